/*
 * Shows the view's image clipped to a circle. Every image setter and each size change turns the
 * current drawable into a Bitmap. setupShader then builds a BitmapShader whose matrix scales the
 * bitmap to cover the padded content area and centers it. onDraw draws a single circle with that
 * shader, its diameter the shorter side of the content area, so image parts outside the circle are
 * never drawn. When there is no drawable, the shader is cleared and nothing is drawn.
 */
package com.example.medicineclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按居中裁剪铺满后画成圆形
 */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Bitmap bitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No drawable means nothing is drawn, not even an empty circle.
        if (bitmap == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, bitmapPaint);
    }

    private void initBitmap() {
        bitmap = getBitmapFromDrawable(getDrawable());
        setupShader();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a plain color, are rendered at the view's
        // size. The size is at least 1 by 1 so createBitmap always gets positive dimensions.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }

    /**
     * 把图片按居中裁剪的方式缩放到控件内容区域
     */
    private void setupShader() {
        // 父类构造方法设置布局里的图片时，本类的字段还没有初始化，等onSizeChanged再处理
        if (bitmapPaint == null) {
            return;
        }
        if (bitmap == null) {
            bitmapPaint.setShader(null);
            invalidate();
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the content area is empty, so the shader is left unchanged until
        // onSizeChanged calls this again.
        if (width <= 0 || height <= 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying. A wider image is scaled to the content
        // height and shifted left to center it; a taller one is scaled to the width and shifted
        // up. For a 200×100 bitmap in a 100×100 area, scale = 1 and dx = -50, so the middle 100
        // columns show.
        if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
            scale = height / bitmap.getHeight();
            dx = (width - bitmap.getWidth() * scale) / 2f;
        } else {
            scale = width / bitmap.getWidth();
            dy = (height - bitmap.getHeight() * scale) / 2f;
        }
        shaderMatrix.setScale(scale, scale);
        // Padding is added after scaling so the shader lines up with the circle that onDraw
        // centers inside the padding.
        shaderMatrix.postTranslate(dx + getPaddingLeft(), dy + getPaddingTop());
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        invalidate();
    }
}
