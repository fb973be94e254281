/*
 * Builds a left-to-right, two-color GradientDrawable with rounded corners and a border, taking its
 * colors from color resource ids.
 */
package com.example.medicineclient.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * 圆角渐变背景
 */
public class GradlentUtil {
    private final Context mContext;

    public GradlentUtil(Context context) {
        mContext = context;
    }

    /**
     * @param radius     圆角
     * @param strokeWidth 边框宽度
     * @param startColor 起始颜色资源
     * @param endColor   结束颜色资源
     */
    public GradientDrawable setGradlent(int radius, int strokeWidth, int startColor, int endColor) {
        // startColor and endColor are resource ids, not ARGB values; an id that does not exist
        // makes getColor throw Resources.NotFoundException.
        int start = mContext.getResources().getColor(startColor);
        int end = mContext.getResources().getColor(endColor);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
        // Only the radius is converted from dp to pixels.
        drawable.setCornerRadius(UiUtils.dip2px(radius));
        // strokeWidth is passed on unconverted, as pixels, and the border takes the start color,
        // so it matches the gradient's left edge.
        drawable.setStroke(strokeWidth, start);
        return drawable;
    }
}
