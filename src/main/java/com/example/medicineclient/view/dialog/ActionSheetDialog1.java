/*
 * Reuses the parent's sheet and 1-based numbering but draws each row as a bank logo followed by
 * its name. It queues items through addItem and overrides createItemView. Glide loads each logo
 * from its address, so the image can appear after the row does.
 */
package com.example.medicineclient.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 选择充值银行的底部列表：每个条目左边是银行图标，右边是银行名称。
 * 用法与ActionSheetDialog相同，which同样按添加顺序从1开始。
 */
public class ActionSheetDialog1 extends ActionSheetDialog {

    public ActionSheetDialog1(Context context) {
        super(context);
    }

    /**
     * Returns the subtype so that a chain can go on to this class's addSheetItem overload.
     */
    @Override
    public ActionSheetDialog1 builder() {
        super.builder();
        return this;
    }

    /**
     * @param logoUrl  银行图标地址
     * @param bankName 银行名称
     */
    public ActionSheetDialog1 addSheetItem(String logoUrl, String bankName, SheetItemColor color,
                                           OnSheetItemClickListener listener) {
        addItem(new SheetItem(bankName, logoUrl, color, listener));
        return this;
    }

    @Override
    protected View createItemView(SheetItem item) {
        // The icon is a 28dp square, e.g. 84 pixels at density 3, with a right gap of a third of
        // that (28 pixels) before the name.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Centering the horizontal row keeps the logo and name together in the middle of the
        // full-width row.
        row.setGravity(Gravity.CENTER);

        ImageView logo = new ImageView(context);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(item.logoUrl).into(logo);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        logoParams.rightMargin = iconSize / 3;
        row.addView(logo, logoParams);

        TextView name = new TextView(context);
        name.setText(item.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        name.setTextColor(Color.parseColor(item.color.getName()));
        row.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
