/*
 * Shows a bottom sheet for adding one drug to the cart. addSheetItem records the product details,
 * and show() copies them into the fixed views of the shop layout and wires the quantity buttons.
 * The add-to-cart text then passes the chosen quantity to the item's listener. The layout holds
 * only one set of views, so each item in the list rewrites the same texts and listeners, and the
 * last item added is what the sheet shows and reports. The quantity moves in steps of the minimum
 * purchase amount; it never drops below that amount, and adding never goes above stock.
 */
package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog_shop_drugList {
    private static final String TAG = "ActionSheetDialog_shop_drugList";
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private ImageButton imageButton_cancel;
    private TextView text_gyzz;
    private TextView text_bbgg;
    private TextView text_kc;
    private TextView text_yxq;
    private TextView text_shop;
    private TextView text_close;
    /**
     * Price row, created on first use in setSheetItems and inserted after the expiry row; keeping
     * it lets later calls reuse it instead of adding another.
     */
    private TextView text_price;
    private EditText edt_count;
    private ImageButton btn_add;
    private ImageButton btn_delete;
    private Drawable drawable;
    private boolean showTitle = false;
    /**
     * Created lazily by the first addSheetItem; while it is null or empty, setSheetItems does
     * nothing.
     */
    private List<SheetItem> sheetItemList;
    private Display display;

    public ActionSheetDialog_shop_drugList(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Creates the views and Dialog that the setters, addSheetItem and show() use, so it must run
     * first; the corner cancel button only dismisses.
     */
    public ActionSheetDialog_shop_drugList builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionsheet_shop, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        text_gyzz = (TextView) view.findViewById(R.id.text_gyzz);
        text_bbgg = (TextView) view.findViewById(R.id.text_bbgg);
        text_kc = (TextView) view.findViewById(R.id.text_kc);
        text_yxq = (TextView) view.findViewById(R.id.text_yxq);
        text_close = (TextView) view.findViewById(R.id.text_close);
        text_shop = (TextView) view.findViewById(R.id.text_shop);
        btn_delete = (ImageButton) view.findViewById(R.id.btn_delete);
        btn_add = (ImageButton) view.findViewById(R.id.btn_add);
        edt_count = (EditText) view.findViewById(R.id.edt_count);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        imageButton_cancel = (ImageButton) view
                .findViewById(R.id.imagebutton_cancel);
        imageButton_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Zero offsets with bottom-left gravity pin the sheet to the bottom edge, and the
        // screen-wide minimum width set above makes it full width.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetDialog_shop_drugList setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * Also marks the title as shown and makes it visible; TextView.setTextSize with a plain number
     * uses scaled pixels.
     */
    public ActionSheetDialog_shop_drugList setTitleSize(int size) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setTextSize(size);
        return this;
    }

    public ActionSheetDialog_shop_drugList setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog_shop_drugList setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * minbuynum is both the step for the plus and minus buttons and the smallest quantity. num is
     * the suggested quantity: it is the starting count when it is at least minbuynum, otherwise
     * the count starts at minbuynum. kc is the upper bound on quantity. ypmc and sourceCompany
     * (already wrapped in brackets by the callers) are shown on one line; dj is the unit price
     * and discountPrice, when above 0 and different, the discounted one.
     */
    public ActionSheetDialog_shop_drugList addSheetItem(
            int minbuynum,
            int num,
            boolean isNearly,
            String ypmc,
            String sourceCompany,
            String bzgg,
            String dj,
            String discountPrice, int kc,
            String dw, String yxq,
            SheetItemColor color,
            OnSheetItemClickListener listener
    ) {
        // Name and bracketed source company are joined with no separator into the single top line.
        String gyzz = ypmc + sourceCompany;
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        Log.e(TAG, "addSheetItem:minBuyNum--> " + minbuynum);
        Log.e(TAG, "addSheetItem:Gyzz--> " + gyzz);
        Log.e(TAG, "addSheetItem:Bzgg--> " + bzgg);
        Log.e(TAG, "addSheetItem:Kc--> " + kc);
        Log.e(TAG, "addSheetItem:Dw--> " + dw);
        Log.e(TAG, "addSheetItem:Yxq--> " + yxq);
        // The minimum purchase is stored as BuyNum; the quantity, near-expiry flag and both prices
        // are set afterwards, because the constructor does not take them.
        SheetItem sheetItem = new SheetItem(minbuynum, gyzz, bzgg, kc, dw, yxq, color, listener);
        sheetItem.Num = num;
        sheetItem.IsNearly = isNearly;
        sheetItem.Dj = dj;
        sheetItem.DiscountPrice = discountPrice;
        sheetItemList.add(sheetItem);
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // When no item has been added nothing is bound, and the layout's own texts remain.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        // 添加条目过多的时候控制高度


        int size = sheetItemList.size();
        // From seven items on, the scroll area is capped at a third of the screen height, e.g. 640
        // pixels on a 1920-pixel-high screen.
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() / 3;
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {

            // Values are copied into final locals so that the click listeners below can capture
            // them.
            SheetItem item = sheetItemList.get(i - 1);
            final String Gyzz = item.Gyzz;
            final String Bzgg = item.Bzgg;
            final int Kc = item.Kc;
            final String Dw = item.Dw;
            final String Yxq = item.Yxq;
            final int BuyNum = item.BuyNum;
            SheetItemColor color = item.color;
            final OnSheetItemClickListener listener = item.itemClickListener;
            text_gyzz.setText(Gyzz);
            text_bbgg.setText("规        格:" + Bzgg);
            text_kc.setText("库        存:" + Kc + Dw);
            // Near-expiry items get a marker after the date.
            text_yxq.setText("效        期:" + Yxq + (item.IsNearly ? "（近效期）" : ""));
            // The layout has no price row, so one styled like text_yxq is added right after it.
            if (text_price == null) {
                // Copying size, padding and the item color from the expiry row keeps the new row
                // in line with it. getTextSize returns pixels, so COMPLEX_UNIT_PX sets the same
                // size back unchanged.
                text_price = new TextView(context);
                text_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_yxq.getTextSize());
                text_price.setPadding(text_yxq.getPaddingLeft(), text_yxq.getPaddingTop(),
                        text_yxq.getPaddingRight(), text_yxq.getPaddingBottom());
                text_price.setTextColor(Color.parseColor(color.getName()));
                ViewGroup parent = (ViewGroup) text_yxq.getParent();
                parent.addView(text_price, parent.indexOfChild(text_yxq) + 1);
            }
            // Both prices are parsed as doubles, so a non-numeric string throws here. Both prices
            // appear only when the discounted price is positive and differs from the unit price:
            // 12.5 and 10 show both, while 0 or 12.5 shows the unit price alone.
            double discount = Double.parseDouble(item.DiscountPrice);
            if (discount > 0 && discount != Double.parseDouble(item.Dj)) {
                text_price.setText("单        价:￥" + item.Dj + "    折后价:￥" + item.DiscountPrice);
            } else {
                text_price.setText("单        价:￥" + item.Dj);
            }
            // The close text only dismisses and calls no listener.
            text_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The suggested quantity is used when it reaches the minimum, otherwise the minimum.
            edt_count.setText((item.Num >= BuyNum ? item.Num : BuyNum) + "");
            // Not focusable, so the count changes only through the plus and minus buttons below.
            edt_count.setFocusable(false);
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trim = edt_count.getText().toString();
                    if (!TextUtils.isEmpty(trim)){
                        int sum = Integer.parseInt(trim);

                        // Steps down by BuyNum but never below it. With BuyNum 5, a count of 15
                        // becomes 10, 10 becomes 5, and 8 becomes 5 because 3 would be under the
                        // minimum.
                        int total = sum - BuyNum;
                        if (total - BuyNum > 0) {
                            edt_count.setText(String.valueOf(total));
                        } else {
                            edt_count.setText(BuyNum + "");
                        }
                    }
                }
            });
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trim = edt_count.getText().toString();
                    // An empty field counts as BuyNum, so a press then jumps to two steps.
                    int sum = TextUtils.isEmpty(trim) ? BuyNum : Integer.parseInt(trim);
                    int total = sum + BuyNum;

                    // Steps up by BuyNum only while the result stays within stock. With BuyNum 5
                    // and Kc 12, 5 becomes 10; a press at 10 shows the out-of-stock toast and
                    // leaves 10.
                    if (total <= Kc) {
                        edt_count.setText(total + "");
                    } else {
                        Toast.makeText(context, "库存不足！", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            text_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String trim = edt_count.getText().toString();
                    // An empty or "0" count is refused before any parsing.
                    if (TextUtils.isEmpty(trim) || "0".equals(trim)) {
                        Toast.makeText(context, "购买数量需大于0！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The starting count can come from the suggested quantity and exceed
                        // stock, so stock is checked again here.
                        if (Integer.parseInt(edt_count.getText().toString()) <= Kc) {
                            // The listener gets the quantity rather than a position, and the sheet
                            // closes only after it returns. When BeanApplication.isNotLogin
                            // returns true, nothing more happens here and the sheet stays open.
                            if (!BeanApplication.isNotLogin(context)) {
                                listener.onClick(Integer.parseInt(edt_count.getText().toString()));
                                dialog.dismiss();
                            }
                        } else {
                            Toast.makeText(context, "库存不足！", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


        }
    }

    public void show() {
        // Items are bound only on API 16 and later; below that, the sheet shows the layout
        // unbound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setSheetItems();
        }

        // The context is cast to Activity, so it must be one; nothing is shown while that Activity
        // is finishing.
        if (( (Activity) context).isFinishing()) {
        }else{
            dialog.show();
        }
    }

    /**
     * Hex colors; the chosen one tints the price row.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Changes the enum constant itself, so the new value affects every use of that color.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * One product's display values. The constructor takes the minimum purchase as BuyNum, and
     * addSheetItem fills in Num, IsNearly, Dj and DiscountPrice afterwards.
     */
    public class SheetItem {
        /**
         * Suggested starting quantity, used only when it is at least BuyNum.
         */
        int Num;
        boolean IsNearly;
        String Dj;
        String DiscountPrice;
        String Gyzz;
        String Bzgg;
        int Kc;
        String Dw;
        String Yxq;
        int BuyNum;

        SheetItemColor color;

        OnSheetItemClickListener itemClickListener;

        public SheetItem(int minbuynum, String Gyzz, String Bzgg, int Kc, String Dw, String Yxq, SheetItemColor color
                , OnSheetItemClickListener itemClickListener
        ) {
            this.BuyNum = minbuynum;
            this.Gyzz = Gyzz;
            this.Bzgg = Bzgg;
            this.Kc = Kc;
            this.Dw = Dw;
            this.Yxq = Yxq;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

}
