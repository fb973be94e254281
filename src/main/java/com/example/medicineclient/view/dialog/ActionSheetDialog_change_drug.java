/*
 * Shows a dialog that compares an original (Y) and a current (N) batch of a drug, with batch
 * number, expiry and unit price per unit (Dw), and lets the user keep the original or switch.
 * Callers construct it with an Activity context, call builder(), add an item with addSheetItem,
 * then call show(). show() copies the item data into one fixed set of text views and wires the two
 * buttons. Because those views are shared, adding several items leaves only the last item's text
 * and listeners in place. The close button reports "nochange" with the original drug id; the
 * change button reports "change" with the new id and only acts when the user is logged in. Both
 * dismiss the dialog.
 */
package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog_change_drug {
    private static final String TAG = "ActionSheetDialog_shop";

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView tv_yph;
    private TextView tv_yyxq;
    private TextView tv_ydj;
    private TextView tv_xph;
    private TextView tv_xyxq;
    private TextView tv_xdj;
    private TextView text_close;
    private TextView text_change;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private Display display;
    private Drawable drawable;

    /**
     * Keeps the default display; builder() sizes the dialog from its width. show() casts the
     * context to Activity.
     */
    public ActionSheetDialog_change_drug(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before the other methods, since they use the views and the dialog assigned here.
     * After the view is attached, its layout params are replaced with a width of 85% of the
     * display, truncated to int; for example 1080 px gives 918 px. The height wraps its content.
     */
    public ActionSheetDialog_change_drug builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_change_drug, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        tv_yph = (TextView) view.findViewById(R.id.tv_yph);
        tv_yyxq = (TextView) view.findViewById(R.id.tv_yyxq);
        tv_ydj = (TextView) view.findViewById(R.id.tv_ydj);
        tv_xph = (TextView) view.findViewById(R.id.tv_xph);
        tv_xyxq = (TextView) view.findViewById(R.id.tv_xyxq);
        tv_xdj = (TextView) view.findViewById(R.id.tv_xdj);
        text_close = (TextView) view.findViewById(R.id.text_close);
        text_change = (TextView) view.findViewById(R.id.text_change);
        txt_title = (TextView) view.findViewById(R.id.txt_title);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Any text set here is overwritten at show() time by the item's title whenever at least one
     * item was added.
     */
    public ActionSheetDialog_change_drug setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * TextView.setTextSize(float) takes scaled-pixel units, so the int is read as sp.
     */
    public ActionSheetDialog_change_drug setTitleSize(int titleSize) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setTextSize(titleSize);
        return this;
    }

    public ActionSheetDialog_change_drug setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog_change_drug setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param Money
     * @param YPh
     * @param YYxq  原有规格有效期
     * @param YDj   单价
     * @param NPh   现有规格批号
     * @param NYxq  有效期
     * @param NDj    单价
     * @param color
     * @param listener
     */
    public ActionSheetDialog_change_drug addSheetItem(String title, String Money, String YPh, String YYxq, String YDj, String NPh,
                                                      String NYxq, String NDj, String YDrugId, String NDrugId, String Dw,
                                                      SheetItemColor color,
                                                      OnSheetItemClickListener listener) {
        // Appends rather than replaces. Every field is logged at error level under TAG before it
        // is stored.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        Log.e(TAG, "addSheetItem:Money--> " + Money);
        Log.e(TAG, "addSheetItem:YPh--> " + YPh);
        Log.e(TAG, "addSheetItem:YYxq--> " + YYxq);
        Log.e(TAG, "addSheetItem:YDj--> " + YDj);
        Log.e(TAG, "addSheetItem:NPh--> " + NPh);
        Log.e(TAG, "addSheetItem:NYxq--> " + NYxq);
        Log.e(TAG, "addSheetItem:NDj--> " + NDj);
        Log.e(TAG, "addSheetItem:YDrugId--> " + YDrugId);
        Log.e(TAG, "addSheetItem:NDrugId--> " + NDrugId);
        Log.e(TAG, "addSheetItem:Dw--> " + Dw);
        // The argument order must match the SheetItem constructor: title, money, the three Y
        // fields, the three N fields, the two drug ids, the unit, the color and the listener.
        sheetItemList.add(new SheetItem(title, Money, YPh, YYxq, YDj, NPh, NYxq, NDj, YDrugId, NDrugId, Dw, color, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // With no items, the text views keep their layout defaults and both buttons have no click
        // listener, so tapping them does nothing.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // 添加条目过多的时候控制高度
        if (size >= 7) {
            // Seven or more items cap the scroll view at one third of the display height, for
            // example 1920 px gives 640 px. The cast requires a LinearLayout parent.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() / 3;
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // Each pass writes into the same views and replaces the button listeners. With two
            // items, the second item's values and listener are the ones left in place.
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            String Title = sheetItem.Title;
            String Money = sheetItem.Money;
            String YPh = sheetItem.YPh;
            String YYxq = sheetItem.YYxq;

            String YDj = sheetItem.YDj;
            String NPh = sheetItem.NPh;
            String NYxq = sheetItem.NYxq;
            String NDj = sheetItem.NDj;
            final String YDrugId = sheetItem.YDrugId;
            final String NDrugId = sheetItem.NDrugId;
            String Dw = sheetItem.Dw;
            SheetItemColor color = sheetItem.color;

            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            // Prices are built as prefix, value, slash, unit; for example YDj "12.5" and Dw "box"
            // give "单价：￥12.5/box". Both prices use the same unit.
            txt_title.setText(Title);
            tv_yph.setText("批号：" + YPh);
            tv_yyxq.setText("有效期：" + YYxq);
            tv_ydj.setText("单价：￥" + YDj + "/" + Dw);
            tv_xph.setText("批号：" + NPh);
            tv_xyxq.setText("有效期：" + NYxq);
            tv_xdj.setText("单价：￥" + NDj + "/" + Dw);
            // Reports the original drug id and closes the dialog without checking login.
            text_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick("nochange", YDrugId);
                    dialog.dismiss();
                }
            });

            // 添加项点击事件
            text_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When BeanApplication.isNotLogin(context) returns true, nothing is reported
                    // and the dialog stays open.
                    if(!BeanApplication.isNotLogin(context)) {
                        listener.onClick("change", NDrugId);
                        dialog.dismiss();
                    }
                }
            });

        }

    }

    /**
     * Calling show again just rewrites the same texts and listeners, so repeated calls add
     * nothing. Item data is applied only on API 16 and above. The dialog is shown only while the
     * Activity is not finishing.
     */
    public void show() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setSheetItems();
        }
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * result is the literal "change" or "nochange"; id is the new or the original drug id to
     * match.
     */
    public interface OnSheetItemClickListener {

        void onClick(String result, String id);

    }

    /**
     * Stores one comparison's data. The constructor parameter NDrguId is stored in the field
     * NDrugId.
     */
    public class SheetItem {
        String Title;
        String Money;
        String YPh;
        String YYxq;

        String YDj;
        String NPh;
        String NYxq;
        String NDj;
        String YDrugId;
        String NDrugId;
        String Dw;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        public SheetItem(String Title, String Money, String YPh, String YYxq, String YDj, String NPh,
                         String NYxq, String NDj, String YDrugId, String NDrguId, String Dw,
                         SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.Title = Title;
            this.Money = Money;
            this.YPh = YPh;
            this.YYxq = YYxq;
            this.YDj = YDj;
            this.NPh = NPh;
            this.NYxq = NYxq;
            this.NDj = NDj;
            this.YDrugId = YDrugId;
            this.NDrugId = NDrguId;
            this.Dw = Dw;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }

    }

    /**
     * Each constant carries a hex color string. Because enum constants are shared singletons,
     * setName changes the value for every user of that constant.
     */
    public enum SheetItemColor {
        Blue("#037BFF"),
        Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
