/*
 * Lets the banner widget load its images through Glide, passing the path object unchanged to
 * Glide's load.
 */
package com.example.medicineclient.model.home.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // 用 Glide 加载图片
        Glide.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }
}
