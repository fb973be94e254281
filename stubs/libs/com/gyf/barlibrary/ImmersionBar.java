/**
 * Stand-in for ImmersionBar 2.x (not served by Maven): styles an Activity's status bar. init()
 * lets the layout draw under the status bar, colours the bar (transparent unless a colour is
 * given), switches to dark status-bar icons on Android 6+ when asked, pads the content root by
 * the status-bar height when fitsSystemWindows(true), and pads (and, when its height is fixed,
 * heightens) a title bar view so it sits below the bar. Only the members this app calls.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    /** Original top padding and height of each view this class has padded, per Activity. */
    private static final Map<Activity, Map<View, int[]>> PADDED = new WeakHashMap<>();

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private float darkFontAlpha;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("ImmersionBar needs an Activity");
        }
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** For a support Fragment: styles the Activity the fragment is attached to. */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Status bar colour, given as a colour resource id. */
    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    /** Whether the content root keeps clear of the status bar (padded by its height). */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * Dark status-bar icons. Where the system cannot draw dark icons (before Android 6), the bar
     * colour is darkened by {@code statusAlpha} (0..1) instead so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        darkFontAlpha = statusAlpha;
        return this;
    }

    /** A title bar at the top of the layout that should extend under the status bar. */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    /** Applies the settings to the window and views. */
    public void init() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int color = statusBarColor;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkFont) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } else if (darkFont && darkFontAlpha > 0) {
                color = blend(color, Color.BLACK, darkFontAlpha);
            }
            decor.setSystemUiVisibility(flags);
            window.setStatusBarColor(color);
        }
        int statusBarHeight = statusBarHeight();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            pad(content.getChildAt(0), fitsSystemWindows ? statusBarHeight : 0, false);
        }
        if (titleBar != null) {
            pad(titleBar, statusBarHeight, true);
        }
    }

    /** Forgets the views padded for this Activity (call from onDestroy). */
    public void destroy() {
        PADDED.remove(activity);
    }

    /** Sets the view's top padding to its original value plus extra; repeat calls do not add up. */
    private void pad(View view, int extra, boolean growFixedHeight) {
        Map<View, int[]> views = PADDED.get(activity);
        if (views == null) {
            views = new WeakHashMap<>();
            PADDED.put(activity, views);
        }
        int[] original = views.get(view);
        if (original == null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            original = new int[]{view.getPaddingTop(), lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height};
            views.put(view, original);
        }
        view.setPadding(view.getPaddingLeft(), original[0] + extra, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (growFixedHeight && lp != null && original[1] > 0) {
            lp.height = original[1] + extra;
            view.setLayoutParams(lp);
        }
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blend(int color, int with, float ratio) {
        float keep = 1f - ratio;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep + Color.red(with) * ratio),
                (int) (Color.green(color) * keep + Color.green(with) * ratio),
                (int) (Color.blue(color) * keep + Color.blue(with) * ratio));
    }
}
