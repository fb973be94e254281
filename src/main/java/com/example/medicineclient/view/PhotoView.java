/*
 * Makes an ImageView zoomable once enable() switches it to matrix scaling. The drawn matrix is
 * baseMatrix, a fit-center fit of the drawable into the padded area, followed by suppMatrix, which
 * collects pinch, double-tap and drag changes. applyMatrix clamps suppMatrix and sets the product
 * as the image matrix. Touch events go to a ScaleGestureDetector and a GestureDetector. The view
 * blocks parent interception from each press until a horizontal drag can no longer move the image.
 * Image, size and scale type changes rebuild the base and drop any zoom.
 */
package com.example.medicineclient.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片。调用enable()后支持双指缩放、双击放大/还原和放大后拖动；
 * 图片未放大或已拖到左右边缘时，横向滑动交给外层的ViewPager翻页。
 * 启用后图片先按FIT_CENTER放在控件中间，再叠加手势产生的缩放和平移。
 */
public class PhotoView extends ImageView {
    /**
     * Zoom limits for gestures, relative to the fit-center size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private boolean zoomEnabled;
    /**
     * Remembered scale type, still returned by getScaleType after enable() switches the real type
     * to MATRIX.
     */
    private ScaleType scaleType;
    private Matrix baseMatrix;
    private Matrix suppMatrix;
    private Matrix drawMatrix;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // setScaleType may already have stored the layout's value during the super constructor, so
        // that value is kept.
        if (scaleType == null) {
            scaleType = super.getScaleType();
        }
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getSuppScale();
                // 限制在1倍到最大倍数之间
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // Compares left edges before and after the clamped translate. If a mostly
                // horizontal drag did not move the image, it is at an edge or fits the width, and
                // the parent may take over the gesture.
                RectF before = getDisplayRect();
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                RectF after = getDisplayRect();
                // 横向已经拖不动（到边或没放大）时让外层处理，比如ViewPager翻页
                if (before != null && after != null && Math.abs(distanceX) > Math.abs(distanceY)
                        && before.left == after.left) {
                    requestParentDisallowIntercept(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin treats float error near 1 as not zoomed. A zoomed image resets;
                // otherwise it zooms 2.5 times around the tap point.
                if (getSuppScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps become normal clicks, since onTouchEvent consumes every event while
                // zoom is enabled.
                return performClick();
            }
        });
    }

    /**
     * 打开缩放手势
     */
    public void enable() {
        zoomEnabled = true;
        // Calls the super setter directly so the stored scaleType still reports the layout's
        // value.
        super.setScaleType(ScaleType.MATRIX);
        resetMatrix();
    }

    @Override
    public void setScaleType(ScaleType type) {
        // 父类构造方法里也会调用，此时本类还没有初始化
        scaleType = type;
        // While zoom is on, the image stays in matrix mode and only the stored value changes.
        if (zoomEnabled) {
            resetMatrix();
        } else {
            super.setScaleType(type);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType != null ? scaleType : super.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomEnabled) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomEnabled) {
            resetMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 先拦下来，拖到边缘时再交给外层
            requestParentDisallowIntercept(true);
        }
        // Both detectors see every event. onScroll skips while a pinch is in progress so both
        // gestures do not move the image at once.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            requestParentDisallowIntercept(false);
        }
        return true;
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * 按FIT_CENTER计算基础矩阵，并清掉手势产生的缩放平移
     */
    private void resetMatrix() {
        // Null while the super constructor runs, because it can call setImageDrawable and
        // setScaleType before init.
        if (baseMatrix == null) {
            return;
        }
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = getDrawable();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a sized drawable and a laid-out view, baseMatrix stays the identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewW > 0 && viewH > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewW, viewH);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getSuppScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // suppMatrix only ever receives equal x and y scales, so the x scale stands for the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片当前在控件中的位置
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 限制平移范围后把矩阵设给图片：图片比控件小的方向居中，比控件大的方向不留空白
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // On each axis, an image no larger than the view is centered, and a larger one is
            // shifted so no gap shows at either edge. For viewW = 100 and an image spanning 10 to
            // 80, dx = 15 - 10 = 5, which moves it to 15 to 85.
            if (rect.width() <= viewW) {
                dx = (viewW - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewW) {
                dx = viewW - rect.right;
            }
            if (rect.height() <= viewH) {
                dy = (viewH - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewH) {
                dy = viewH - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
