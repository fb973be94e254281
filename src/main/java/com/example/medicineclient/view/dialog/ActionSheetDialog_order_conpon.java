/*
 * Shows a bottom-anchored, screen-wide dialog that lists the coupons of an order confirmation in a
 * WrapContentListView. The calls must come in order: builder() inflates the layout and creates the
 * dialog, and addSheetItem() stores the coupon list and listener. show() then builds the adapter
 * from those stored values before it displays the dialog. Selections that the adapter reports
 * through its callback are passed unchanged to the caller's OnSheetItemClickListener.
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
import com.example.medicineclient.bean.ConfirmOrderBean;
import com.example.medicineclient.model.user.adapter.WriteOrderCouponListAdapter;
import com.example.medicineclient.view.WrapContentListView;

import java.util.List;

public class ActionSheetDialog_order_conpon {
    private static final String TAG = "ActionSheetDialog_order_conpon";
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private WrapContentListView list;
    private LinearLayout imageButton_cancel;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    private Display display;
    /**
     * Coupons and listener stored by addSheetItem(); they are read only when show() builds the
     * list.
     */
    List<ConfirmOrderBean.DataBean.CouponListBean> conponList;

    OnSheetItemClickListener itemClickListener;

    public ActionSheetDialog_order_conpon(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any setter or show(), since those use the dialog and view fields assigned
     * here.
     */
    public ActionSheetDialog_order_conpon builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_write_conpon_layout, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        list = (WrapContentListView) view.findViewById(R.id.list);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        imageButton_cancel = (LinearLayout) view.findViewById(R.id.imagebutton_cancel);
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
        // Zero offsets with bottom-left gravity keep the window flush with the screen's bottom
        // edge. The minimum width set above makes it span the full screen width.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetDialog_order_conpon setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog_order_conpon setTitleSize(int size) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setTextSize(size);
        return this;
    }

    public ActionSheetDialog_order_conpon setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog_order_conpon setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Only stores the references. The adapter is created later in show(), so the list as it stands
     * at that moment is what gets displayed.
     */
    public ActionSheetDialog_order_conpon addSheetItem(List<ConfirmOrderBean.DataBean.CouponListBean> conponList, OnSheetItemClickListener listener) {
        this.conponList = conponList;
        this.itemClickListener = listener;
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // A null or empty list leaves the list view without an adapter, so the dialog shows only
        // its frame and title.
        if (conponList == null || conponList.size() <= 0) {
            return;
        }
        // 添加条目过多的时候控制高度


        int size = conponList.size();
        // From seven coupons upward, the scroll area's height is fixed to two thirds of the
        // display height; a 1920 px tall display gives 1280 px. With fewer items the layout's own
        // height applies and the list wraps its content.
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() * 2 / 3;
            sLayout_content.setLayoutParams(params);
        }
        // 设置优惠券列表适配器
        WriteOrderCouponListAdapter writeOrderCouponListAdapter = new WriteOrderCouponListAdapter(conponList, context);
        list.setAdapter(writeOrderCouponListAdapter);

        // The adapter's callback is forwarded to the listener given to addSheetItem(), so that
        // listener must be non-null whenever coupons are present.
        writeOrderCouponListAdapter.setCallback(new WriteOrderCouponListAdapter.CollectListener() {
            @Override
            public void onfinish(List<ConfirmOrderBean.DataBean.CouponListBean> data) {
                itemClickListener.onClick(data);
            }
        });

    }

    /**
     * Items are built only on API 16 and above, so on older versions the dialog opens without its
     * list. Each call to show() creates a new adapter.
     */
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setSheetItems();
        }

        // The dialog is not shown while the Activity is finishing, and the cast requires an
        // Activity context.
        if (( (Activity) context).isFinishing()) {
        }else{
            dialog.show();
        }
    }



    /**
     * Receives the coupon list that the adapter's callback reports.
     */
    public interface OnSheetItemClickListener {
        void onClick(List<ConfirmOrderBean.DataBean.CouponListBean> data);
    }

}
