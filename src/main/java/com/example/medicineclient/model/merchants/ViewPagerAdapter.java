/*
 * Pages through a caller-built list of ImageViews, one page per view. When a page is instantiated,
 * it takes the image URL from the view's tag, caches it per position in pageUrls, and loads it
 * with Glide. Tapping a page opens ViewPagerActivity with the whole imageUrls list and the tapped
 * index. setPrimaryItem reports the current position to an optional OnCallPoint registered through
 * requstPoint.
 */
package com.example.medicineclient.model.merchants;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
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
import com.example.medicineclient.utils.LogCatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The page count comes from this list. imageUrls is only handed to the viewer on tap.
     */
    private ArrayList<ImageView> imageList;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private OnCallPoint onCallPoint;
    private List<?> imageUrls;
    /**
     * Maps a position to the URL last read from that view's tag.
     */
    private SparseArray<String> pageUrls = new SparseArray<>();

    public ViewPagerAdapter(Context context, ArrayList<ImageView> imageList, List<?> imageUrls) {
        this.imageList = imageList;
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        LogCatUtils.e("sos", "setPrimaryItem: " + position);
        // ViewPager calls setPrimaryItem on each of its updates, so the callback can fire several
        // times with the same position. With no listener registered, nothing is reported.
        if (onCallPoint != null) {
            onCallPoint.callBack(position);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = imageList.get(position);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The caller passes each image URL in the view's tag. The tag is cleared after reading, so
        // the URL is kept per position for later instantiations of the same view.
        Object tag = view.getTag();
        // Only String tags are cached. When the same position is created again, the tag is already
        // null and the cached URL is used. A view that was never tagged yields a null url.
        if (tag instanceof String) {
            pageUrls.put(position, (String) tag);
        }
        String url = pageUrls.get(position);
        view.setTag(null);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.logo_tou2)
                .error(R.drawable.logo_tou2);
        // Both callbacks return false, so Glide still applies its own placeholder and error
        // drawables.
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(view);


        view.setTag(null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The key matches what ViewPagerActivity reads. The position goes as a string,
                // which the viewer parses back to an int.
                bundle.putStringArrayList("InstructionsList", (ArrayList<String>) imageUrls);
                context.startActivity(new Intent(context, ViewPagerActivity.class).putExtras(bundle).putExtra("position", position + ""));
            }
        });
        try {
            // The view is inserted at index 0. Any exception from adding it is printed, and the
            // view is still returned as the page key.
            container.addView(imageList.get(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogCatUtils.e("destroyItem", "显示的是: " + position);
        container.removeView((View) object);
    }

    public void requstPoint(OnCallPoint onCallPoint) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.onCallPoint = onCallPoint;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself, so identity is enough to match a page.
        return arg0 == arg1;
    }

    public interface OnCallPoint {
        void callBack(final int position);
    }
}
