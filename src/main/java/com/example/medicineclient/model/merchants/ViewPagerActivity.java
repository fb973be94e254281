/*
 * Full-screen image viewer for the URL list passed as "InstructionsList". It opens at the index
 * given in the string extra "position". An anonymous adapter builds one PhotoView per URL and
 * loads it with Glide. onPageSelected keeps a "current/total" counter in textView in step with the
 * pager. The adapter and the counter both read stringList.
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

import java.util.ArrayList;

public class ViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;

    private String[] imgsId;
    private ArrayList<String> stringList;
    private TextView textView;
    private String positiona;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        textView = (TextView) findViewById(R.id.text);
        if (getIntent() != null) {
            stringList = getIntent().getStringArrayListExtra("InstructionsList");
            positiona = getIntent().getStringExtra("position");


        }
        // Sets the starting counter. A null list is replaced by a single empty entry so getCount
        // never sees null; in that case the counter keeps its layout text.
        if (stringList != null && stringList.size() > 0) {
            textView.setText("1/" + stringList.size());
        } else if (stringList != null && stringList.size() == 0) {
            textView.setText("0/" + stringList.size());
        } else {
            stringList = new ArrayList<>();
            stringList.add("");
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setOnPageChangeListener(this);
        //紧邻的两个图片之间的边距
        float density = getResources().getDisplayMetrics().density;
        // Converts 15 dp to pixels. For example, density 3.0 gives 45 px, and the cast truncates
        // any fraction.
        int margin = (int) (15 * density);
        mPager.setPageMargin(margin);

        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return stringList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;

            }


            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                com.example.medicineclient.view.PhotoView imageView = new com.example.medicineclient.view.PhotoView(ViewPagerActivity.this);
                imageView.enable();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ViewPagerActivity.this).load(stringList.get(position)).placeholder(R.drawable.logo_tou2).error(R.drawable.logo_tou2).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
                // The view is its own page key, which matches isViewFromObject; destroyItem
                // removes the same view.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The string index is parsed after the adapter is set. For example, "2" opens the third
        // image.
        mPager.setCurrentItem(Integer.parseInt(positiona));
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Converts the zero-based page to a one-based count, so page 0 of 5 shows "1/5".
        textView.setText(arg0 + 1 + "/" + stringList.size());
    }
}
