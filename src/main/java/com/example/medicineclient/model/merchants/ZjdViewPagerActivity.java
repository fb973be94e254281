/*
 * Shows a list of image URLs as swipeable full-screen pages, starting at the position it was
 * given, with a current/total counter. The list and the position arrive as intent extras from
 * ZjdImageAdapter. The page adapter builds one PhotoView per page on demand and removes it when
 * the pager drops that page.
 */
package com.example.medicineclient.model.merchants;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.medicineclient.R;
import com.example.medicineclient.view.PhotoView;

import java.util.ArrayList;

public class ZjdViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener{
    private ViewPager mPager ;
    private TextView textView;
    private String positiona;
    private String[] imgsId;
    private ArrayList<String> stringList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        textView = (TextView) findViewById(R.id.text);

        if (getIntent() != null) {
            stringList = getIntent().getStringArrayListExtra("InstructionsList");
            positiona = getIntent().getStringExtra("position");
        }
        // A non-empty list starts the counter at 1; an empty one shows 0/0 and gives the pager no
        // pages. A missing list is replaced by one empty URL so that the pager still has a page,
        // and the counter keeps the layout's text.
        if (stringList != null && stringList.size()>0) {
            textView.setText("1/"+stringList.size());
        }else if (stringList != null && stringList.size()==0){
            textView.setText("0/"+stringList.size());
        }else{
            stringList = new ArrayList<>();
            stringList.add("");
        }

        mPager = (ViewPager) findViewById(R.id.pager) ;
        mPager.setOnPageChangeListener(this);
        // 15 dp between pages, converted to pixels; at density 2.0 that is 30 px.
        int pixel = (int) (15 * getResources().getDisplayMetrics().density);
        mPager.setPageMargin(pixel);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return stringList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so the check is
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView iv = new PhotoView(ZjdViewPagerActivity.this);
                iv.enable();
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ZjdViewPagerActivity.this)
                        .load(stringList.get(position))
                        .placeholder(R.drawable.logo_tou2)
                        .error(R.drawable.logo_tou2)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(iv);
                container.addView(iv);

                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object) ;
            }
        });
        // The position extra must be a decimal string; ZjdImageAdapter sends one, and without it
        // parseInt throws.
        mPager.setCurrentItem(Integer.parseInt(positiona));

    }
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Pages count from 0, so the third of 5 pages shows 3/5.
     */
    @Override
    public void onPageSelected(int i) {
        textView.setText((i+1)+"/"+stringList.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
