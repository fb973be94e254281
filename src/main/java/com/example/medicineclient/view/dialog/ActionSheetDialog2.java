/*
 * Shows a full-width sheet pinned to the bottom of the screen, with one inflated row per added
 * item; each row has a name, an info text and a tappable image. Callers construct it with an
 * Activity context, call builder() to inflate the views and create the Dialog, optionally call
 * setTitle, setCancelable or setCanceledOnTouchOutside, add rows with addSheetItem, then call
 * show(). show() rebuilds the rows from the collected list. Tapping a row image reports the row's
 * zero-based position to that item's listener, but only when BeanApplication.isNotLogin(context)
 * returns false.
 */
package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog2 {
    private static final String TAG = "ActionSheetDialog2";

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private Display display;
    private Drawable drawable;
    private TextView coupon_number;
    private ImageView image_view;
    private TextView textView8;
    private View lin;
    private TextView textView20;
    private TextView textview21;
    private ImageView imageview;


    /**
     * Keeps the default display because builder() and setSheetItems take the screen width and
     * height from it. The context must be an Activity, since show() casts it to one.
     */
    public ActionSheetDialog2(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before every other method, because setTitle, the cancel setters, setSheetItems and
     * show all use the views and the dialog assigned here and would throw NullPointerException
     * without them.
     */
    public ActionSheetDialog2 builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet1, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        // The click handler reads the dialog field only when tapped, so it can use the dialog that
        // is created further down in this method.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lLayout_content.setBackgroundColor(context.getResources().getColor(R.color.white));
        txt_title.setBackgroundColor(context.getResources().getColor(R.color.white));
        txt_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x/y offsets puts the window flush against the bottom edge.
        // Together with the minimum width set to the display width, the sheet spans the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Sets showTitle, which changes how setSheetItems picks row backgrounds: with a title, the
     * first row gets the middle background instead of the top one. Call it before show().
     */
    public ActionSheetDialog2 setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog2 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog2 setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * Creates the list lazily and appends to it, so the call order sets the row order, and
     * duplicate entries become duplicate rows. New rows appear only on the next show(). The
     * constructor takes the id first, so productName and id are passed in swapped order.
     */
    public ActionSheetDialog2 addSheetItem(String productName, String id, String information, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(id, productName, information, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    public void setSheetItems(final int type) {
        // If no item was ever added, or the list is empty, no rows are inflated and the content
        // area stays empty.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // 添加条目过多的时候控制高度
        if (size >= 3) {
            // With three or more rows, the scroll view is capped at one third of the display
            // height (for example 1920 px gives 640 px). Fewer rows keep their layout height. The
            // cast requires the scroll view's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = display.getHeight() / 3;
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // i counts from 1 so the background checks can compare it with size directly; i - 1 is
            // the list index.
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            String productName = sheetItem.number1;
            String information = sheetItem.condition;
             final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            // 按顺序添加条目
            LayoutInflater inflater = LayoutInflater.from(context);
            View view1 = inflater.inflate(R.layout.item_coupon_list, null);
            // These fields are reassigned on every pass, so after the loop they refer only to the
            // last row.
            coupon_number = view1.findViewById(R.id.coupon_number);
            image_view = view1.findViewById(R.id.image_view);
            textView8 = view1.findViewById(R.id.textView8);
            textView20 = view1.findViewById(R.id.textview20);
            textview21=view1.findViewById(R.id.textview21);
            final int index = i;
            textView20.setVisibility(View.VISIBLE);
            textview21.setVisibility(View.VISIBLE);

            coupon_number.setText(productName);
            textView8.setText(information);
            // Background choice: a single row gets bottom with a title and single without. With
            // several rows and a title, every row but the last gets middle and the last gets
            // bottom. Without a title the pattern is top, middle, bottom. For example, three rows
            // without a title give top, middle, bottom; with a title they give middle, middle,
            // bottom.
            if (size == 1) {
                if (showTitle) {
                    view1.setBackgroundResource(R.drawable.actionsheet_bottom_selector);

                } else {
                    view1.setBackgroundResource(R.drawable.actionsheet_single_selector);

                }
            } else {
                if (showTitle) {
                    if (i >= 1 && i < size) {
                        view1.setBackgroundResource(R.drawable.actionsheet_middle_selector);

                    } else {
                        view1.setBackgroundResource(R.drawable.actionsheet_bottom_selector);

                    }
                } else {
                    if (i == 1) {
                        view1.setBackgroundResource(R.drawable.actionsheet_top_selector);

                    } else if (i < size) {
                        view1.setBackgroundResource(R.drawable.actionsheet_middle_selector);

                    } else {
                        view1.setBackgroundResource(R.drawable.actionsheet_bottom_selector);

                    }

                }
            }

            image_view.setBackgroundResource(R.drawable.coupon_06);
            image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When logged in, the listener gets the zero-based position, the view is
                    // tagged with that same position, and the image switches from coupon_06 to
                    // coupon_05. Nothing here switches other rows back.
                    if(!BeanApplication.isNotLogin(context)) {

                        listener.onClick(index - 1);
                        v.setTag(index - 1);
                        v.setBackgroundResource(R.drawable.coupon_05);
                    }
                }
            });

            lLayout_content.addView(view1);

        }

    }

    /**
     * Clears the content before rebuilding, so calling show again does not duplicate rows. Rows
     * are built only on API 16 and above. The dialog is shown only while the Activity is not
     * finishing, and a non-Activity context throws ClassCastException here.
     */
    public void show() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lLayout_content.removeAllViews();
            setSheetItems(-1);
        }
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * which is the zero-based position of the tapped row in the order the items were added.
     */
    public  interface OnSheetItemClickListener {

         void onClick(int which);

    }

    /**
     * Holds one row's data: number1 is shown as the row name and condition as its info text.
     */
    public class SheetItem {
        String couponId;
        String number1;
        String condition;
        OnSheetItemClickListener itemClickListener;

        public SheetItem(String id, String couponNumber, String couponCondition, OnSheetItemClickListener listener) {
            this.couponId=id;
            this.number1=couponNumber;
            this.condition =couponCondition;
            this.itemClickListener = listener;
        }

    }

}
