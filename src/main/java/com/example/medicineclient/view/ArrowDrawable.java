/*
 * Draws one or two small filled triangles inside a square drawable: an up triangle above and a
 * down triangle below, each in its own color. Callers set the colors with setColors, which
 * triggers a redraw. draw then builds each triangle in a shared Path and fills it with a shared
 * Paint, skipping any triangle whose color is 0. Alpha and color filter go to that same Paint, so
 * they affect both triangles.
 */
package com.example.medicineclient.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 排序标签和下拉菜单标签右边的小三角。可以只画向上或向下的一个，也可以上下两个都画，
 * 颜色为0的三角不画。
 */
class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int size;
    private int upColor;
    private int downColor;

    /**
     * @param size 宽高，单位px
     */
    ArrowDrawable(int size) {
        this.size = size;
        paint.setStyle(Paint.Style.FILL);
        // Bounds default to size by size because setCompoundDrawables uses the bounds a drawable
        // already has.
        setBounds(0, 0, size, size);
    }

    /**
     * 设置上下两个三角的颜色，0表示不画
     */
    void setColors(int upColor, int downColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        boolean both = upColor != 0 && downColor != 0;
        // 两个都画时各占上下半边，只画一个时居中
        float triH = both ? h * 0.4f : h * 0.5f;
        float gap = h * 0.1f;
        if (upColor != 0) {
            float bottom = both ? b.top + h / 2f - gap / 2f : b.top + (h + triH) / 2f;
            // The one Path is reused for both triangles, so it must be reset before each one is
            // built.
            path.reset();
            path.moveTo(b.left, bottom);
            path.lineTo(b.left + w, bottom);
            path.lineTo(b.left + w / 2f, bottom - triH);
            path.close();
            paint.setColor(upColor);
            canvas.drawPath(path, paint);
        }
        if (downColor != 0) {
            float top = both ? b.top + h / 2f + gap / 2f : b.top + (h - triH) / 2f;
            path.reset();
            path.moveTo(b.left, top);
            path.lineTo(b.left + w, top);
            path.lineTo(b.left + w / 2f, top + triH);
            path.close();
            paint.setColor(downColor);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
