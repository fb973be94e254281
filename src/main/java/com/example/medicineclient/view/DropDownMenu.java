/*
 * Builds a vertical layout: a 44dp tab bar, a 1px line, and a container that fills the rest.
 * setDropDownMenu fills the bar with tabs separated by dividers. It stacks the content view, a
 * translucent mask and a frame holding every popup view in the container, in that order so the
 * popups draw on top. Clicking a tab runs switchMenu, which shows that tab's popup with the mask
 * and highlights the tab, or closes the menu if that tab is already open; clicking the mask also
 * closes it. current_tab_position is the open tab's child index in the bar, and its popup sits at
 * half that index.
 */
package com.example.medicineclient.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;

import java.util.List;

/**
 * 下拉筛选菜单：上面一排标签，下面是内容区。点击标签在内容区上方展开对应的筛选视图并盖上半透明遮罩，
 * 再点同一标签或点遮罩收起。
 * 标签栏里标签和分隔线交替排列，所以第n个标签的下标是2n（0、2、4、6），setTabTexts等按这个下标访问。
 */
public class DropDownMenu extends LinearLayout {
    /**
     * 标签栏，标签和分隔线交替
     */
    private LinearLayout tabMenuView;
    /**
     * 内容区，依次放内容视图、遮罩和弹出视图
     */
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * 当前展开的标签在标签栏里的下标，-1表示没有展开
     */
    private int current_tab_position = -1;

    private int textSelectedColor;
    private int textUnselectedColor;
    /**
     * Tab text size in sp, applied to tabs as they are created.
     */
    private int menuTextSize = 14;

    public DropDownMenu(Context context) {
        super(context);
        init(context);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        textSelectedColor = ContextCompat.getColor(context, R.color.drop_down_selected);
        textUnselectedColor = ContextCompat.getColor(context, R.color.drop_down_unselected);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        View underLine = new View(context);
        underLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(underLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        // Zero height with weight 1 lets the container take whatever height remains under the bar
        // and the line.
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * 初始化菜单
     *
     * @param tabTexts    标签文字
     * @param popupViews  每个标签对应的弹出视图，顺序与tabTexts一致
     * @param contentView 菜单下面的内容视图
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clearing both parents and the open position lets this be called again to rebuild the
        // menu from scratch.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        current_tab_position = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            // Only the last tab gets no trailing divider, which keeps every tab at an even child
            // index.
            addTab(tabTexts.get(i), i == tabTexts.size() - 1);
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        // The 0x88 alpha makes the gray mask partly transparent, so the content stays visible
        // under an open popup.
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // popupViews must follow tab order, because popup i/2 is paired with tab i. A view still
        // attached elsewhere is detached first, since a view can have only one parent.
        for (View popupView : popupViews) {
            if (popupView.getParent() instanceof ViewGroup) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text, boolean last) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextSize);
        tab.setTextColor(textUnselectedColor);
        tab.setText(text);
        tab.setPadding(dp(5), 0, dp(5), 0);
        ArrowDrawable arrow = new ArrowDrawable(dp(8));
        // Closed tabs show only the down triangle in the unselected color; setTabSelected switches
        // to the up triangle while the tab is open.
        arrow.setColors(0, textUnselectedColor);
        tab.setCompoundDrawablePadding(dp(3));
        tab.setCompoundDrawables(null, null, arrow, null);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (!last) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            LayoutParams params = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = dp(12);
            params.bottomMargin = dp(12);
            tabMenuView.addView(divider, params);
        }
    }

    /**
     * 点击标签：展开它对应的弹出视图，已展开的再点一次收起
     */
    private void switchMenu(View target) {
        // Steps by 2 to skip dividers. Every other tab is deselected and its popup hidden, so at
        // most one popup is visible. With three tabs the children are tab, divider, tab, divider,
        // tab, and popups 0, 1 and 2 match indices 0, 2 and 4.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            TextView tab = (TextView) tabMenuView.getChildAt(i);
            View popupView = popupMenuViews.getChildAt(i / 2);
            if (target == tab) {
                // Clicking the tab that is already open closes the whole menu.
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    popupMenuViews.setVisibility(VISIBLE);
                    maskView.setVisibility(VISIBLE);
                    popupView.setVisibility(VISIBLE);
                    current_tab_position = i;
                    setTabSelected(tab, true);
                }
            } else {
                setTabSelected(tab, false);
                popupView.setVisibility(GONE);
            }
        }
    }

    private void setTabSelected(TextView tab, boolean selected) {
        tab.setTextColor(selected ? textSelectedColor : textUnselectedColor);
        // The cast holds because addTab gives every tab an ArrowDrawable as its right drawable.
        ArrowDrawable arrow = (ArrowDrawable) tab.getCompoundDrawables()[2];
        if (selected) {
            arrow.setColors(textSelectedColor, 0);
        } else {
            arrow.setColors(0, textUnselectedColor);
        }
    }

    /**
     * 收起菜单
     */
    public void closeMenu() {
        // Does nothing when no tab is open. The open popup stays VISIBLE inside the hidden frame;
        // switchMenu sets each popup's visibility again on the next open.
        if (current_tab_position != -1) {
            setTabSelected((TextView) tabMenuView.getChildAt(current_tab_position), false);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            current_tab_position = -1;
        }
    }

    /**
     * 设置当前展开的标签的文字，需在closeMenu()之前调用
     */
    public void setTabText(String text) {
        // Ignored when no tab is open, so calling it after closeMenu changes nothing.
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setText(text);
        }
    }

    /**
     * 设置当前展开的标签的文字大小（sp），需在closeMenu()之前调用
     */
    public void setTabTextSize(int size) {
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * 设置标签栏里下标为index的标签的文字，index为0、2、4、6（中间是分隔线）
     */
    public void setTabTexts(String text, int index) {
        ((TextView) tabMenuView.getChildAt(index)).setText(text);
    }

    /**
     * 设置标签栏里下标为index的标签的文字大小（sp），index为0、2、4、6
     */
    public void setTabTextSizes(int size, int index) {
        ((TextView) tabMenuView.getChildAt(index)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private int dp(int value) {
        // Converts dp to pixels for the current display density, truncating any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
