/*
 * Shows a full-width sheet pinned to the bottom of the screen that lists coupons from
 * DrugDetailsCoponBean through DrugDetailsCouponAdapter in a WrapContentListView. Callers
 * construct it with an Activity context, call builder(), hand over the coupon list and a listener
 * with addSheetItem, then call show(). show() binds the list and, when there are many coupons,
 * caps the scroll area's height. The cancel area closes the dialog.
 */
package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugDetailsCoponBean;
import com.example.medicineclient.model.classify.adapter.DrugDetailsCouponAdapter;
import com.example.medicineclient.view.WrapContentListView;

import java.util.List;

public class ActionSheetDialog_drug_details {
    private static final String TAG = "ActionSheetDialog_order_conpon";

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout imageButton_cancel;
    private WrapContentListView list;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    OnSheetItemClickListener itemClickListener;
    private Display display;
    List<DrugDetailsCoponBean.DataBean.ListBean> conponList;



    public ActionSheetDialog_drug_details(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before the other methods, since they use the views and the dialog it assigns.
     * Bottom-left gravity with zero offsets and a minimum width equal to the display width pin the
     * sheet full-width to the bottom edge.
     */
    public ActionSheetDialog_drug_details builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_write_conpon_layout, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        list = (WrapContentListView) view.findViewById(R.id.list);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        imageButton_cancel=view.findViewById(R.id.imagebutton_cancel);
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
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Makes the title visible with the given text. Call it after builder().
     */
    public ActionSheetDialog_drug_details setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog_drug_details setTitleSize(int titleSize) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setTextSize(titleSize);
        return this;
    }

    public ActionSheetDialog_drug_details setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog_drug_details setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * Replaces any earlier list and listener instead of appending. It keeps the caller's list
     * reference, so later changes the caller makes to that list show up at the next show().
     */
    public ActionSheetDialog_drug_details addSheetItem(List<DrugDetailsCoponBean.DataBean.ListBean> listBeans,
                                                       OnSheetItemClickListener listener) {
         this.conponList=listBeans;
         this.itemClickListener=listener;
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // A null or empty list leaves the list view without an adapter, so the sheet shows no
        // coupons.
        if (conponList == null || conponList.size() <= 0) {
            return;
        }

        // 添加条目过多的时候控制高度
        if (conponList.size() >= 7) {
            // Seven or more coupons cap the scroll view at two thirds of the display height.
            // Multiplying before dividing truncates only once; for example 1920 px gives 1280 px.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() *2/ 3;
            sLayout_content.setLayoutParams(params);
        }

        // Creates a new adapter on every call, so each show() rebinds the current list.
        DrugDetailsCouponAdapter  adapter =new DrugDetailsCouponAdapter(conponList,context);
        list.setAdapter(adapter);

    }

    /**
     * Binds the coupons only on API 16 and above. The dialog is shown only while the Activity is
     * not finishing, and a non-Activity context throws ClassCastException.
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
     * The callback's parameter is a coupon list of the same type that addSheetItem accepts.
     */
    public  interface OnSheetItemClickListener {

        void onClick(List<DrugDetailsCoponBean.DataBean.ListBean> listBeans);
    }

}
