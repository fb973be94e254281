/**
 * Stand-in for QBadgeView (BadgeView by qstumn, not served by Maven): a small red badge drawn
 * over a corner of a target view. The badge is a TextView, so its text is the number or text
 * shown. A target that is a FrameLayout gets the badge as its top-most child; any other target is
 * wrapped in a FrameLayout that takes its place in the parent. Text null or number 0 hides the
 * badge, an empty text (or a negative number) shows a plain dot. Only the members this app calls.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QBadgeView extends TextView {

    private static final int BADGE_COLOR = 0xFFE84341;

    private View target;
    private CharSequence badgeText;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private final GradientDrawable background = new GradientDrawable();

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine(true);
        background.setColor(BADGE_COLOR);
        background.setCornerRadius(dp(9));
        setBackground(background);
        setVisibility(GONE);
        setShowShadow(true);
        applyText();
    }

    /**
     * Shows the badge over {@code targetView}, which must already be in a layout. Binding the
     * same target again keeps the current badge.
     */
    public QBadgeView bindTarget(View targetView) {
        if (targetView == null) {
            throw new IllegalArgumentException("target view is null");
        }
        if (targetView == target && getParent() != null) {
            return this;
        }
        unbind();
        ViewParent parent = targetView.getParent();
        if (targetView instanceof FrameLayout) {
            ((FrameLayout) targetView).addView(this, badgeParams());
        } else if (parent instanceof BadgeContainer) {
            // Already wrapped for an earlier badge.
            ((BadgeContainer) parent).addView(this, badgeParams());
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            group.removeViewAt(index);
            FrameLayout container = new BadgeContainer(getContext());
            if (group instanceof RelativeLayout) {
                // Siblings place themselves relative to the target's id: the wrapper takes it.
                container.setId(targetView.getId());
            }
            container.addView(targetView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, badgeParams());
            if (params != null) {
                group.addView(container, index, params);
            } else {
                group.addView(container, index);
            }
        } else {
            throw new IllegalStateException("the target view must be inside a layout");
        }
        target = targetView;
        bringToFront();
        return this;
    }

    /** Shows a number: 1..99 as is, over 99 as "99+", 0 hides the badge, a negative shows a dot. */
    public QBadgeView setBadgeNumber(int badgeNum) {
        if (badgeNum == 0) {
            badgeText = null;
        } else if (badgeNum < 0) {
            badgeText = "";
        } else if (badgeNum > 99) {
            badgeText = "99+";
        } else {
            badgeText = String.valueOf(badgeNum);
        }
        applyText();
        return this;
    }

    /** Shows a text; null hides the badge and an empty text shows a plain dot. */
    public QBadgeView setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        applyText();
        return this;
    }

    /** Which corner of the target the badge sits in, e.g. Gravity.END | Gravity.TOP. */
    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            setLayoutParams(params);
        }
        return this;
    }

    /** Whether the badge casts a shadow. */
    public QBadgeView setShowShadow(boolean showShadow) {
        setElevation(showShadow ? dp(2) : 0);
        return this;
    }

    /** Hides the badge (fading it out when {@code animate}). */
    public void hide(boolean animate) {
        badgeText = null;
        if (animate && getVisibility() == VISIBLE && isAttachedToWindow()) {
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (badgeText == null) {
                        applyText();
                    }
                }
            });
        } else {
            applyText();
        }
    }

    private void applyText() {
        animate().cancel();
        setAlpha(1f);
        if (badgeText == null) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setText(badgeText);
        int pad = badgeText.length() == 0 ? 0 : dp(4);
        setPadding(pad, 0, pad, 0);
        int size = badgeText.length() == 0 ? dp(8) : dp(16);
        setMinWidth(size);
        setMinimumWidth(size);
        setMinHeight(size);
        setMinimumHeight(size);
        setVisibility(VISIBLE);
    }

    private void unbind() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        target = null;
    }

    private FrameLayout.LayoutParams badgeParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, badgeGravity);
        int offset = dp(1);
        params.setMargins(offset, offset, offset, offset);
        return params;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** The FrameLayout that takes a non-FrameLayout target's place to hold it and its badge. */
    private static final class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
