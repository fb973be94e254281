/*
 * Pages through a caller-supplied list of ImageViews, loading each image with Glide from a URL
 * String the caller stores as that view's tag. instantiateItem first copies every tag not yet
 * collected into arrayList, so the full URL list survives after the tags are cleared for Glide.
 * Tapping an image opens ViewPagerActivity with that list and the tapped position. setPrimaryItem
 * reports the current page to an optional OnCallPoint set through requstPoint.
 */
package com.example.medicineclient.model.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.medicineclient.R;
import com.example.medicineclient.model.merchants.ViewPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "ViewPagerAdapter";
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<ImageView> imageList;
    private ArrayList<String> arrayList;

    /**
     * The list is held by reference, so the page count follows its current size.
     */
    public ViewPagerAdapter(Context cxt, ArrayList<ImageView> list) {
        imageList = list;
        this.context = cxt;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is its ImageView, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (imageList != null && imageList.size() > 0) {
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            // Starts at arrayList.size(), so each tag is copied only once. With three views, the
            // first call collects indices 0 to 2 and later calls copy nothing. Each tag must be a
            // String or the cast throws.
            for (int i = arrayList.size(); i < imageList.size(); i++) {
                arrayList.add(((String) imageList.get(i).getTag()));
            }
            Log.e(TAG, "instantiateItem: " + arrayList.size());
        }
        ImageView imageView = imageList.get(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The URI is read from arrayList, collected before any tag is cleared. Glide uses the
        // target view's tag itself and throws if it holds another object.
        String uri = arrayList.get(position);
        imageView.setTag(null);
        // Both the placeholder and the error state use the same drawable.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.logo_tou2)
                .error(R.drawable.logo_tou2);
        // Both callbacks return false, so Glide goes on to set the loaded image or the error
        // drawable on the view as usual.
        Glide.with(context).load(uri).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
        imageView.setTag(null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sends the whole URL list and the position as a String, for example "2" for the
                // third page.
                bundle.putStringArrayList("InstructionsList", arrayList);
                context.startActivity(new Intent(context, ViewPagerActivity.class)
                        .putExtras(bundle).putExtra("position", position + ""));
            }
        });
        // Added at index 0. addView throws IllegalStateException if the view already has a parent,
        // and that exception is logged rather than crashing the pager.
        try {
            container.addView(imageList.get(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in imageList and is added again when its page comes
        // back.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        // ViewPager can call this repeatedly for the same page, so the callback may receive the
        // same position more than once.
        if (onCallPoint != null) {
            onCallPoint.callBack(position);
        }
        super.setPrimaryItem(container, position, object);
    }

    public static interface OnCallPoint {
        void callBack(int position);
    }

    /**
     * Stays null until requstPoint is called, and page reports are skipped until then.
     */
    private OnCallPoint onCallPoint;

    public void requstPoint(OnCallPoint onCallPoint) {
        this.onCallPoint = onCallPoint;
    }
}
