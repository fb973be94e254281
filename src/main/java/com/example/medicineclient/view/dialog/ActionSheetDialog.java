/*
 * Builds a full-width choice list pinned to the bottom of the screen on a plain Dialog. builder()
 * inflates the layout and creates the window, the setters configure it, and addSheetItem queues
 * SheetItem entries in a list. No item rows exist until show(): it turns the list into rows
 * through setSheetItems and the overridable createItemView hook, then displays the dialog. A row
 * click dismisses the dialog first, then passes the row's 1-based position to that item's own
 * listener. builder() must run before any setter or show(), because they all use the views and
 * dialog it creates.
 */
package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.medicineclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表。先调用builder()，再设置标题、添加条目，最后show()。
 * 点击条目后对话框关闭，并回调该条目的监听，which是条目的序号，按添加顺序从1开始。
 */
public class ActionSheetDialog {
    /**
     * Protected so that subclasses can build their own row views with it.
     */
    protected final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    /**
     * Set by setTitle and read in setSheetItems to choose the row backgrounds; once set it stays
     * true.
     */
    private boolean showTitle = false;
    /**
     * Items in the order they were added; the entry at list position i is reported as which = i +
     * 1.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();
    /**
     * Default display, used for the full-width minimum and to cap the list height.
     */
    private final Display display;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called first, since it creates the views and Dialog that every other method uses;
     * the cancel row it wires only dismisses and calls no listener.
     */
    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数，贴在屏幕底部
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the window to the bottom-left corner.
        // Together with the screen-wide minimum width of the view, the sheet covers the whole
        // bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目文字
     * @param color    文字颜色
     * @param listener 点击回调，which为条目序号（从1开始）
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // A null logo address marks a text-only entry; ActionSheetDialog1 queues entries that have
        // one.
        sheetItemList.add(new SheetItem(strItem, null, color, listener));
        return this;
    }

    /**
     * Lets subclasses queue their own entries into the same list, so they share the 1-based
     * numbering of which.
     */
    protected void addItem(SheetItem item) {
        sheetItemList.add(item);
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // Clearing first means a second show() rebuilds the rows instead of adding a second copy.
        lLayout_content.removeAllViews();
        int size = sheetItemList.size();
        // With no items, only the title and the cancel row appear.
        if (size == 0) {
            return;
        }
        // 添加条目过多的时候控制高度
        if (size >= 7) {
            // From seven items on, the scroll area is fixed at half the screen height and the rest
            // scrolls; for example, on a 1920-pixel-high screen it becomes 960 pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }
        // Each row is 45dp high, converted to pixels with the current density, e.g. 135 pixels at
        // density 3.
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                context.getResources().getDisplayMetrics());
        // 循环添加条目，i从1开始，也就是回调里的which
        for (int i = 1; i <= size; i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            View itemView = createItemView(sheetItem);
            // 有标题时第一条接在标题下面，条目的圆角背景按位置选择
            if (size == 1) {
                // Traced cases: three items without a title get top, middle, bottom. With a title,
                // the first item skips the top shape, so the rows read middle, middle, bottom. A
                // single item gets the bottom shape under a title, or the fully rounded single
                // shape on its own.
                itemView.setBackgroundResource(showTitle ? R.drawable.actionsheet_bottom_selector
                        : R.drawable.actionsheet_single_selector);
            } else if (i == 1 && !showTitle) {
                itemView.setBackgroundResource(R.drawable.actionsheet_top_selector);
            } else if (i < size) {
                itemView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
            } else {
                itemView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs; index is the 1-based
                    // position captured for this row.
                    dialog.dismiss();
                    sheetItem.itemClickListener.onClick(index);
                }
            });
            lLayout_content.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    /**
     * 生成一个条目的视图，默认是一行居中的文字
     */
    protected View createItemView(SheetItem item) {
        // Default row: one centered 18sp line whose color is parsed from the enum's hex string.
        TextView textView = new TextView(context);
        textView.setText(item.name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(item.color.getName()));
        return textView;
    }

    public void show() {
        // Rows are built only here, so every item added after builder() and before show() appears.
        setSheetItems();
        // Activity正在结束时不显示，避免窗口已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public enum SheetItemColor {
        /**
         * Hex strings handed to Color.parseColor when a row is drawn.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * which为被点条目的序号，按添加顺序从1开始
         */
        void onClick(int which);
    }

    /**
     * One queued entry; logoUrl is null for plain text items and set for ActionSheetDialog1's bank
     * rows.
     */
    protected static class SheetItem {
        final String name;
        final String logoUrl;
        final SheetItemColor color;
        final OnSheetItemClickListener itemClickListener;

        SheetItem(String name, String logoUrl, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.logoUrl = logoUrl;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
