/*
 * Shows a bottom-anchored, screen-wide dialog with the details of one order line item taken from
 * an OrderDrugSubsidiaryBean list entry. The constructor reads the default display. builder() must
 * run next, because it inflates the layout, looks up every view field and creates the Dialog that
 * all later calls use. The optional title and cancel setters and setDialogData() then fill that
 * view, and show() displays it unless the host Activity is finishing. setDialogData() switches the
 * labels and the visible rows between two sets, depending on the entry's product type.
 */
package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.OrderDrugSubsidiaryBean;

import java.text.DecimalFormat;

public class ActionSheetDialog_drug_info_qx {
    private static final String TAG = "ActionSheetDialog_drug_info_qx";
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private ScrollView sLayout_content;
    private LinearLayout lLayout_content;
    private LinearLayout imagebutton_cancel;
    private TextView text_ypmc;
    private TextView text_cdmc;
    private TextView text_price;
    private TextView text_gg;
    private TextView text_yxq;
    private TextView tvname;
    private LinearLayout lin_qx_product_name;
    private TextView tvSpec;
    private TextView tvDrugOwner;
    private LinearLayout lin_qx_pact_gg;
    private TextView tvDrugType;
    private LinearLayout lin_qx_drug_type;
    private TextView tvProductionLicenseNo;
    private TextView textview_permitNo_Tip;
    private LinearLayout  textview_EnterpriseLicenceNo_Tip;
    private TextView tvDw;
    private TextView tvCreateTime;
    private TextView tvStatus;
    private TextView tvSl;
    private TextView tvPh;
    private TextView tvTotalAmount;
    private TextView tvEnterpriseLicenseNo;
    private TextView label_batch_number;
    private TextView label_DrugOwner_Tip;
    private TextView label_gg;

    /**
     * Default display, read once in the constructor; builder() uses its width as the dialog's
     * minimum width.
     */
    private Display display;


    /**
     * The context is later cast to Activity in show(), so it must be an Activity.
     */
    public ActionSheetDialog_drug_info_qx(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout, binds each view field and creates the dialog, then returns this so
     * setters can be chained. Any other method called before this one reaches unassigned view and
     * dialog fields.
     */
    public ActionSheetDialog_drug_info_qx builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionsheet_drug_info_qx, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        text_ypmc = (TextView) view.findViewById(R.id.textview_qx_drug_name);
        text_cdmc = (TextView) view.findViewById(R.id.textview_origin_name);
        text_price = (TextView) view.findViewById(R.id.textview_dj);
        text_gg = (TextView) view.findViewById(R.id.textview_norms);
        text_yxq = (TextView) view.findViewById(R.id.textview_validity);
        tvname = (TextView) view.findViewById(R.id.textview_qx_product_name);
        lin_qx_product_name = (LinearLayout) view.findViewById(R.id.lin_qx_product_name);
        tvDrugOwner = (TextView) view.findViewById(R.id.textview_DrugOwner);
        tvSpec = (TextView) view.findViewById(R.id.textview_qx_pact_gg);
        lin_qx_pact_gg = (LinearLayout) view.findViewById(R.id.lin_qx_pact_gg);
        tvDrugType = (TextView) view.findViewById(R.id.textview_qx_drug_type);
        lin_qx_drug_type = (LinearLayout) view.findViewById(R.id.lin_qx_drug_type);
        tvCreateTime = (TextView) view.findViewById(R.id.textview_sale_date);
        tvProductionLicenseNo = (TextView) view.findViewById(R.id.textview_permitNo);
        textview_permitNo_Tip = (TextView) view.findViewById(R.id.textview_permitNo_Tip);
        tvTotalAmount = (TextView) view.findViewById(R.id.textview_total_amount);
        tvStatus = (TextView) view.findViewById(R.id.textview_status);
        tvEnterpriseLicenseNo = (TextView) view.findViewById(R.id.textview_EnterpriseLicenceNo);
        textview_EnterpriseLicenceNo_Tip = (LinearLayout) view.findViewById(R.id.textview_EnterpriseLicenceNo_Tip);

        tvDw = (TextView) view.findViewById(R.id.textview_dw);
        tvSl = (TextView) view.findViewById(R.id.textview_sl);
        tvPh = (TextView) view.findViewById(R.id.textview_batch_number);
        label_batch_number =(TextView) view.findViewById(R.id.label_batch_number);
        label_DrugOwner_Tip = (TextView) view.findViewById(R.id.label_DrugOwner_Tip);
        label_gg = (TextView) view.findViewById(R.id.label_gg);

        // The close area here and the image button below both dismiss the same dialog. Their
        // listeners read the dialog field only at click time, and it is assigned further down in
        // this method, before the dialog can be shown.
        imagebutton_cancel = (LinearLayout) view.findViewById(R.id.imagebutton_cancel);
        imagebutton_cancel
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        ImageButton imagebutton_btn_cancel =  (ImageButton) view.findViewById(R.id.imagebutton_btn_cancel);
        imagebutton_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window localWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the window to the bottom edge of the
        // screen. Together with the screen-width minimum width set above, this makes it span the
        // screen like an action sheet.
        localWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = localWindow.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        localWindow.setAttributes(layoutParams);

        return this;
    }

    public ActionSheetDialog_drug_info_qx setTitle(String title) {
        // The title view is made visible only here and in setTitleSize. Without either call, its
        // visibility stays as the layout defines it.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog_drug_info_qx setTitleSize(int size) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setTextSize(size);
        return this;
    }

    public ActionSheetDialog_drug_info_qx setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog_drug_info_qx setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * Copies the entry's fields into the bound views, so builder() must have run first. Values
     * joined with an empty string are shown in their plain string form, with no formatting
     * applied.
     */
    public void setDialogData(OrderDrugSubsidiaryBean.DataBean.ListBean bean) {
        text_ypmc.setText(bean.getYpmc());
        text_cdmc.setText(bean.getCdmc());
        text_price.setText(bean.getDj()+"");

        text_gg.setText(bean.getGg());
        text_yxq.setText(bean.getYxq());
        tvDrugOwner.setText(bean.getDrugOwner());
        tvProductionLicenseNo.setText(bean.getProductionLicenseNo());

        tvDw.setText(bean.getDw());
        tvCreateTime.setText(bean.getCreateTime());
        // Any status other than 1 to 4 falls through to the unpaid text. This covers 0 and any
        // unexpected code, so a status of 7 also shows 未付款.
        int status = bean.getStatus();// 0:未付款 1：已付款 2：已成交  3. 退款中 4. 已退货
        String statusText = "";
        if (status == 1) {
            statusText = "已付款";
        } else if (status == 2) {
            statusText = "已成交";
        } else if (status == 3) {
            statusText = "退款中";
        } else if (status == 4) {
            statusText = "已退货";
        } else {
            statusText = "未付款";
        }
        tvStatus.setText(statusText);
        tvSl.setText(bean.getSl()+"");
        tvPh.setText(bean.getPh());
        // The total gets the yuan sign prepended and no rounding, so a total of 25.5 shows as
        // ￥25.5.
        tvTotalAmount.setText("￥"+bean.getTotalAmount());

        // Product type 1 relabels the owner, spec, batch and permit rows and shows the enterprise
        // licence row. Every other type shows the product name, package spec and drug type rows
        // and uses the approval-number labels. Rows are only ever set VISIBLE here and never
        // hidden, so whatever is hidden before this call depends on the layout's initial state.
        if (bean.getProductType() == 1) {
            label_DrugOwner_Tip.setText("注册人/备案人:");
            label_gg.setText("规格/型号:");
            label_batch_number.setText("批号/序列号:");
            textview_permitNo_Tip.setText("注册证/备案凭证:");
            textview_EnterpriseLicenceNo_Tip.setVisibility(View.VISIBLE);
            tvEnterpriseLicenseNo.setText(bean.getEnterpriseLicenseNo());
        } else {
            lin_qx_product_name.setVisibility(View.VISIBLE);
            tvname.setText(bean.getName());
            label_DrugOwner_Tip.setText("上市许可持有人:");
            label_gg.setText("规格:");
            lin_qx_pact_gg.setVisibility(View.VISIBLE);
            tvSpec.setText(bean.getSpec());
            lin_qx_drug_type.setVisibility(View.VISIBLE);
            tvDrugType.setText(bean.getDrugType());
            label_batch_number.setText("批号:");
            textview_permitNo_Tip.setText("批准文号:");
        }

    }


    /**
     * Skips showing while the host Activity is finishing, because adding a dialog window to a
     * finishing Activity can fail with a bad window token. The cast requires the context to be an
     * Activity.
     */
    public void show() {

        if (( (Activity) context).isFinishing()) {
        }else{
            dialog.show();
        }
    }



}
