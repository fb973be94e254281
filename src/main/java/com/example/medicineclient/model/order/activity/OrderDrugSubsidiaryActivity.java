/*
 * Shows the drugs of one order, or of a given set of drug ids, in a list with pull-to-refresh
 * turned off, one row per drug with price, spec, expiry, batch, quantity and quality-document
 * buttons. bindData reads the intent extras, shows the loading dialog and sends one of two
 * requests through the getDatas overloads. The shared listener parses the reply with Gson and
 * installs a CommonAdapter whose getView binds each row. Row taps open DrugClassifgActivity, a
 * detail sheet from showQXInfo, ZjdImageActivity with all document images, or OpenImageView with a
 * single image. The fields zjdListBeanList and ypmc are rewritten on every row bind, so they hold
 * the last bound row's values.
 */
package com.example.medicineclient.model.order.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.base.adapter.CommonAdapter;
import com.example.medicineclient.bean.OrderDrugSubsidiaryBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.merchants.ZjdImageActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog_drug_info_qx;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.example.medicineclient.viewholder.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情查看
 */
public class OrderDrugSubsidiaryActivity extends BaseActivity {
    private static final String TAG = "OrderDrugSubsidiaryActi";
    private PullToRefreshListView listview;
    private LoadingPropressDialog loadingPropressDialog;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private List<OrderDrugSubsidiaryBean.DataBean.ListBean.ZjdListBean> zjdListBeanList;
    private String ypmc = "";
    /**
     * Defaults to "false", but bindData overwrites it with the "flag" extra, which may be null;
     * only the exact string "true" shows the second row button.
     */
    private String flag = "false";
    private final int IS_FINISH = 1;
    private ProgressDialog mSaveDialog = null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_drug_subsidiary);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "药品详情");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // Created here so that bindData can show it and the listener can dismiss it on either
        // reply.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // DISABLED turns off pull-to-refresh in both directions, so the list only changes when the
        // single request sent from bindData answers.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            // Bundle.getInt returns 0 when "orderId" is absent, so an order-id request can still
            // go out with id 0 when no drug ids are passed either.
            int orderId = getIntent().getExtras().getInt("orderId");
            flag = getIntent().getStringExtra("flag");
            LogCatUtils.e(TAG, "bindData:" + flag);
            // When this array is present it wins over orderId at the dispatch below, whatever
            // orderId holds.
            String[] arrDrugIds = getIntent().getExtras().getStringArray("arrDrugIds");
            // Skips showing the dialog over an activity that is already closing, where attaching a
            // new window can fail.
            if (!isFinishing()) {
                loadingPropressDialog.show();
            }
            NetListener netListener = new NetListener() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing so the dialog closes on every reply, including ones
                    // that fail to parse or carry an error code.
                    loadingPropressDialog.dismiss();
                    // serializeNulls only affects writing JSON; for this fromJson call, fields
                    // missing from the reply simply stay null.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    try {
                        OrderDrugSubsidiaryBean subsidiaryBean = gson.fromJson(response, OrderDrugSubsidiaryBean.class);
                        if (subsidiaryBean != null) {
                            // A code of 0 is the only path that fills the list; any other code
                            // shows the server's error text, which becomes the text "null" when
                            // getError returns null, because of the string concatenation.
                            if (subsidiaryBean.getCode() == 0) {
                                if (subsidiaryBean.getData() != null) {

                                    final List<OrderDrugSubsidiaryBean.DataBean.ListBean> list = subsidiaryBean.getData().getList();
                                    // A null or empty list installs no new adapter, so the
                                    // ListView keeps whatever it showed before, which is nothing
                                    // on first load.
                                    if (list != null && list.size() > 0) {

                                        listview.getRefreshableView().setAdapter(new CommonAdapter<OrderDrugSubsidiaryBean.DataBean.ListBean>(
                                                OrderDrugSubsidiaryActivity.this, list, R.layout.item_order_drug_subsidiary) {
                                            @Override
                                            public void getView(ViewHolder holder, final OrderDrugSubsidiaryBean.DataBean.ListBean item, int position) {
                                                holder.setImageByUrl(R.id.imageview_icon, item.getImage());
                                                holder.setText(R.id.textview_name, item.getYpmc());
                                                holder.setText(R.id.textview_state, item.getCdmc());
                                                holder.setText(R.id.textview_price, "￥" + item.getDj());
                                                // Shows the same Dj value as textview_price, drawn
                                                // with a strike-through line by the next call.
                                                holder.setText(R.id.textview_ydj_price, "￥" + item.getDj());
                                                holder.setTextFlags(R.id.textview_ydj_price, Paint.STRIKE_THRU_TEXT_FLAG);
                                                holder.setText(R.id.textview_norms, "规格:" + item.getGg());
                                                holder.setText(R.id.textview_yxq, "效期:" + item.getYxq());
                                                holder.setText(R.id.textview_ph, "批号:" + item.getPh());
                                                holder.setText(R.id.textview_purchase_quantity, "购买数量:" + item.getSl() + item.getDw());

                                                // With flag "true" the second button keeps its
                                                // layout state and gets a click handler; any other
                                                // flag, including null, hides it.
                                                if (flag != null && flag.equals("true")) {
                                                    // The stored CustomerType is read again on click
                                                    // rather than cached, so each read uses the
                                                    // DataStore value current at that moment. Example:
                                                    // with CustomerType 4 the label changes and a tap
                                                    // opens showQXInfo; any other value keeps the layout
                                                    // label, and a tap opens DrugClassifgActivity with
                                                    // Ypmc, Cdmc and Gg.
                                                    if (new DataStore(OrderDrugSubsidiaryActivity.this).getDataValue("CustomerType") == 4) {
                                                        ((Button) holder.getView(R.id.button2)).setText("查看明细");
                                                    }
                                                    holder.setOnclick(R.id.button2, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (new DataStore(OrderDrugSubsidiaryActivity.this).getDataValue("CustomerType") == 4) {
                                                                showQXInfo(item);
                                                            } else {
                                                                Intent intent = new Intent(OrderDrugSubsidiaryActivity.this, DrugClassifgActivity.class);
                                                                intent.putExtra("Ypmc", item.getYpmc());
                                                                intent.putExtra("Cdmc", item.getCdmc());
                                                                intent.putExtra("Gg", item.getGg());
                                                                startActivity(intent);
                                                            }

                                                        }
                                                    });
                                                } else {
                                                    holder.setVisiable(R.id.button2, View.GONE);
                                                }
                                                /**
                                                 * 质检单
                                                 */
                                                zjdListBeanList = new ArrayList<>();
                                                if (item.getZjdList() != null && item.getZjdList().size() > 0) {
                                                    Log.e(TAG, "getZjdList()--> " + item.getPh() + "getZjdList" + item.getZjdList().size());
                                                    zjdListBeanList = item.getZjdList();
                                                }
                                                ypmc = item.getYpmc();
                                                Log.e(TAG, "getView:ypmc--> " + ypmc);

                                                /**
                                                 * 显示质检单
                                                 */
                                                if (zjdListBeanList != null && zjdListBeanList.size() > 0) {
                                                    // Built per row and captured by the click listener
                                                    // below, so each row's button sends its own URLs
                                                    // even though zjdListBeanList is reassigned by later
                                                    // rows.
                                                    final List<String> imagePathListList = new ArrayList<>();
                                                    //讲质检单地址放入图片预备缓存
                                                    for (int i = 0; i < zjdListBeanList.size(); i++) {
                                                        //预先下载图片
                                                        Glide.with(mContext).load(zjdListBeanList.get(i).getSrc()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).preload();
                                                        imagePathListList.add(zjdListBeanList.get(i).getSrc());
                                                    }
                                                    if (imagePathListList.size() > 0) {
                                                        for (int i = 0; i < imagePathListList.size(); i++) {
                                                            Log.e(TAG, "质检单地址" + imagePathListList.get(i));
                                                        }
                                                    }
                                                    holder.setVisiable(R.id.button3, View.VISIBLE);
                                                    holder.setOnclick(R.id.button3, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Log.e(TAG, "getOrderDetailId: " + item.getOrderDetailId());
                                                            Bundle bundle = new Bundle();
                                                            // The cast holds because the list was created as an
                                                            // ArrayList above.
                                                            bundle.putStringArrayList("InstructionsList", (ArrayList<String>) imagePathListList);
                                                            Intent intent = new Intent(OrderDrugSubsidiaryActivity.this, ZjdImageActivity.class);
                                                            intent.putExtra("Ypmc", item.getYpmc());
                                                            // OrderDetailId is only attached when it is
                                                            // non-empty, so the viewer receives no such extra
                                                            // for a null or blank id.
                                                            if (item.getOrderDetailId() != null && item.getOrderDetailId().length() > 0) {
                                                                intent.putExtra("OrderDetailId", item.getOrderDetailId());
                                                            }
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                } else {
                                                    // This hiding is not final: the zjd check further
                                                    // down sets button3's visibility again for every
                                                    // row.
                                                    holder.setVisiable(R.id.button3, View.GONE);
                                                    // 没有质检单列表时，按钮（有 Zjd 时显示）看 Zjd 这一张大图
                                                    holder.setOnclick(R.id.button3, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            startActivity(new Intent(OrderDrugSubsidiaryActivity.this, OpenImageView.class)
                                                                    .putExtra("imagePath", item.getZjd()).putExtra("Ypmc", item.getYpmc()));
                                                        }
                                                    });
                                                }
                                                /**
                                                 * 判断是否成交
                                                 */
                                                String TradeDesc = item.getTradeDesc();
                                                // Null hides the trade marker; an empty string shows
                                                // one drawable, and any other text shows the other.
                                                if (TradeDesc == null) {
                                                    holder.setVisiable(R.id.textview_Whether_the_transaction, View.GONE);
                                                } else {
                                                    holder.setVisiable(R.id.textview_Whether_the_transaction, View.VISIBLE);
                                                    if (TradeDesc.equals("")) {
                                                        holder.setImageResource(R.id.textview_Whether_the_transaction, R.drawable.yichengjiao);
                                                    } else {
                                                        holder.setImageResource(R.id.textview_Whether_the_transaction, R.drawable.weichengjiao);
                                                    }
                                                }
                                                /**
                                                 * 是否隐藏质检单按钮
                                                 */
                                                String zjd = item.getZjd();
                                                // Runs last, so button3's visibility depends only on
                                                // zjd, while its click target was chosen earlier by
                                                // the document list. Example: a row with an empty
                                                // zjdList and zjd "a.jpg" is hidden above, shown
                                                // here, and opens OpenImageView; a row with a filled
                                                // zjdList and an empty zjd is shown above and hidden
                                                // here.
                                                if (zjd != null && zjd.length() > 0) {
                                                    holder.setVisiable(R.id.button3, View.VISIBLE);
                                                } else {
                                                    holder.setVisiable(R.id.button3, View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                ToastAlone.showToast(OrderDrugSubsidiaryActivity.this, subsidiaryBean.getError() + "", Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A malformed reply is only logged; the dialog is already gone and the
                        // list stays unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    loadingPropressDialog.dismiss();
                    // Shows the error text passed by NetManager as a short toast, after the dialog
                    // is closed.
                    ToastAlone.showToast(OrderDrugSubsidiaryActivity.this, error.toString(), Toast.LENGTH_SHORT);
                }
            };
            // A non-null arrDrugIds selects the drug-id request; otherwise the order-id request is
            // sent, even with the default id 0.
            if (arrDrugIds != null) {
                getDatas(arrDrugIds, netListener);
            } else {
                getDatas(orderId, netListener);
            }
        }
    }

    /**
     * Builds the action-sheet dialog, titles it, lets a touch outside or back cancel it, fills it
     * from the row item and shows it; in this class it is reached only from rows whose stored
     * CustomerType is 4.
     */
    private void showQXInfo(OrderDrugSubsidiaryBean.DataBean.ListBean item) {
        final ActionSheetDialog_drug_info_qx sheetDialog = new ActionSheetDialog_drug_info_qx(this).builder();
        sheetDialog.setTitle("产品明细")
                .setCancelable(true)
                .setTitleSize(17)
                .setCanceledOnTouchOutside(true);
        sheetDialog.setDialogData(item);
        sheetDialog.show();
    }

    /**
     * Sends {"OrderId": orderId} to the order-list URL under the method name
     * "GetOrderDrugDetails"; the listener from bindData handles the reply.
     */
    private void getDatas(int orderId, NetListener postListener) {
        NetManager manager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, and the request is still sent with the body built so
        // far.
        try {
            jsonObject.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetOrderDrugDetails", jsonObject, postListener);
    }

    /**
     * Copies the ids in order into a JSON array under "DrugIdArray" and posts it to the
     * confirm-order URL as "GetDrugDetails"; an empty array still sends a request with an empty
     * JSON array.
     */
    private void getDatas(String[] OrderDetailIds, NetListener postListener) {
        NetManager manager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < OrderDetailIds.length; i++) {
                jsonArr.put(OrderDetailIds[i]);
            }
            jsonObject.put("DrugIdArray", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        manager.postRequest(NetUrl.HACK + NetUrl.CONFIRMORDERURL, "GetDrugDetails", jsonObject, postListener);
    }
}
