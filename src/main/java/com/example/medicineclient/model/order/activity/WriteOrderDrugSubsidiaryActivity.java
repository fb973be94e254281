/*
 * Shows a read-only list of the drugs in an order. setContentView sets the title bar and creates a
 * loading dialog, and initView finds the list and turns off pull-to-refresh. bindData then reads a
 * parcelable list from the launching intent under "drugList" and binds each entry to a row through
 * CommonAdapter. bindData uses the list view that initView looks up, so it must run after it.
 */
package com.example.medicineclient.model.order.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.PopupWindow;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.base.adapter.CommonAdapter;
import com.example.medicineclient.bean.ConfirmOrderBean;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.DisplayThreeDecimalPlaces;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.example.medicineclient.viewholder.ViewHolder;

import java.util.List;

public class WriteOrderDrugSubsidiaryActivity extends BaseActivity {

    /**
     * Pull-to-refresh wrapper; the rows go into the inner ListView that getRefreshableView
     * returns.
     */
    private PullToRefreshListView listview;
    private String imagePath = "";
    private String ypmc = "";
    private String flag = "false";
    private static final String TAG = "OrderDrugSubsidiaryActi";
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Entries read from the launching intent; stays null when the "drugList" extra is absent.
     */
    private List<ConfirmOrderBean.DataBean.ListBean> listies;

    private PopupWindow popupWindow;
    private View popupWindowView;
    private final int IS_FINISH = 0x1;
    private ProgressDialog mSaveDialog = null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_drug_subsidiary);
        new BackTitleBarUtil(this, "药品详情").setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        //实现滑动不能刷新
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            listies = getIntent().getParcelableArrayListExtra("drugList");
            // A missing or empty list sets no adapter, so the screen just shows no rows.
            if (listies != null && listies.size() > 0) {
                listview.getRefreshableView().setAdapter(new CommonAdapter<ConfirmOrderBean.DataBean.ListBean>(this, listies, R.layout.item_write_order_drug_layout) {
                    @Override
                    public void getView(ViewHolder viewHolder, final ConfirmOrderBean.DataBean.ListBean listBean, int position) {
                        viewHolder.setImageByUrl(R.id.imageview_icon, listBean.getImage());
                        viewHolder.setText(R.id.textview_titel, listBean.getYpmc());
                        viewHolder.setText(R.id.textview_firm_name, listBean.getCdmc());
                        // Only the unit price goes through DisplayThreeDecimalPlaces before the
                        // currency sign is added; the other fields are joined to their labels as
                        // their getters return them.
                        viewHolder.setText(R.id.textview_price, "￥" + DisplayThreeDecimalPlaces.setDecimalFormat(listBean.getDj()));
                        viewHolder.setText(R.id.textview_standard, "规格:" + listBean.getGg());
                        viewHolder.setText(R.id.textview_expiration_date, "效期:" + listBean.getYxq());
                        viewHolder.setText(R.id.textview_ph, "批号:" + listBean.getPh());
                        viewHolder.setText(R.id.textview_dw, "购买数量:" + listBean.getSl());
                    }
                });
            }
        }
    }
}
