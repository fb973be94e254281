/*
 * Group-order confirmation screen. bindData posts the group item Id and quantity from the intent
 * to the ConfirmGroupOrder endpoint, then fills the buyer details, a horizontal item strip, the
 * totals and up to two payment buttons from the reply. Committing posts the contact, phone and
 * address, which may have been edited, with the same Id and quantity to CreateGroupOrder. On
 * success it resets the stored cart count, broadcasts a cart refresh and records a purchase event.
 * It then opens a recharge screen or a success screen, depending on the chosen payment code. A
 * local receiver, registered in setContentView and removed in onDestroy, stores an incoming
 * StockCode in stockId.
 */
package com.example.medicineclient.model.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.Currency;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.ConfirmGroupOrderBean;
import com.example.medicineclient.bean.ConfirmOrderBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.order.adapter.OrderWriteDrugTuanAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.JEventUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.AlertDialog1;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 确认订单
 **/

public class WriteOrderTuanActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Keeps at most two fraction digits and drops trailing zeros, e.g. 98.5 + 10.0 prints "108.5"
     * and 100.0 prints "100".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
    private RadioGroup radioGroupPayType;
    private RadioButton radiobuttonOnlinePayment, radiobuttonPayDelivery;
    private TextView textviewUnitName;
    private TextView textviewLinkman;
    private TextView textviewPhone;
    private Button buttonCommitOrder;
    private TextView textviewAddess;
    private TextView textviewPayment;
    private TextView textviewTotalMoney;
    private TextView textview_combined;
    private TextView textview_total_postageAmount;
    private LoadingPropressDialog loadingPropressDialog;
    private RecyclerView orderdetailFlowlayout, copon_recyler;
    private LayoutInflater mInflater;
    private LinearLayout lin_conpon;
    /**
     * Payment codes behind the first and second radio button, taken from the first two paymentList
     * entries; submitSuccess compares the chosen one with "002".
     */
    private String radio1Code, radio2Code;
    private NetManager netManager;
    /**
     * Amount plus postage from the confirm reply, sent as the purchase value once an order is
     * created.
     */
    private double totalPrice;
    /**
     * Data of the last successful confirm reply; createOrder fills its request body only when this
     * is non-null.
     */
    private ConfirmGroupOrderBean.DataBean dataEntity;
    /**
     * Read from the intent with a default of -1. bindData leaves a -1 value out of the confirm
     * request, but createOrder sends it as is.
     */
    private int Id = -1;
    private int num = 0;
    /**
     * Entry count of the confirm reply, sent as the item count of the purchase event.
     */
    private int lenght;
    private List<ConfirmGroupOrderBean.DataBean.ListBean> listEntities;
    /**
     * Maps each list entry's getYpmc() value to the constant "ypmc"; equal values collapse into
     * one key. Passed as extra data of the purchase event.
     */
    private Map<String, String> extraMap;

    private TextView just1, just2, just3, just4, just5, just6;
    /**
     * Last StockCode received by the broadcast receiver; stays -1 until one arrives.
     */
    private int stockId = -1;
    private double combinedPrice = 0.00;
    public static final String CONSULTACTION = "com.example.medicineclient.MerchantsThreeActivity";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_write_tuan_order);
        new BackTitleBarUtil(this, "填写订单").setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
        // Registered here so the receiver is live before bindData runs; onDestroy depends on the
        // manager and receiver this sets.
        registReceive();
    }

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLocalBroadcastManager is only assigned in registReceive, so this relies on
        // setContentView having run.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    private void registReceive() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts with this action and a StockCode other than -1 update stockId;
                // -1 is also the default that signals a missing extra.
                if (CONSULTACTION.equals(intent.getAction()) && intent.getIntExtra("StockCode", -1) != -1) {
                    stockId = intent.getIntExtra("StockCode", -1);
                    Log.e("获取到", "onReceive: 获取到的StockCode是" + stockId);
                }
            }
        };
        //获取实例
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(CONSULTACTION);
        //设置接收广播的类型
        intentFilter.addAction(CONSULTACTION);
        //动态注册
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void initView() {
        netManager = new NetManager(this);
        textviewUnitName = (TextView) findViewById(R.id.textview_unit_name);
        textviewLinkman = (TextView) findViewById(R.id.textview_linkman);
        textviewPhone = (TextView) findViewById(R.id.textview_phone);
        textviewAddess = (TextView) findViewById(R.id.textview_addess);
        textviewPayment = (TextView) findViewById(R.id.textview_payment);
        radioGroupPayType = (RadioGroup) findViewById(R.id.radiobutton_pay_type);
        radiobuttonOnlinePayment = (RadioButton) findViewById(R.id.radiobutton_online_payment);
        radiobuttonPayDelivery = (RadioButton) findViewById(R.id.radiobutton_pay_delivery);
        buttonCommitOrder = (Button) findViewById(R.id.button_commit_order);
        textviewTotalMoney = (TextView) findViewById(R.id.textview_total_money);
        textview_total_postageAmount = (TextView) findViewById(R.id.textview_total_postageAmount);
        textview_combined = (TextView) findViewById(R.id.textview_combined);

        mInflater = LayoutInflater.from(this);
        //先隐藏支付方式，拿到支付方式列表后再显示
        radiobuttonOnlinePayment.setVisibility(View.GONE);
        radiobuttonPayDelivery.setVisibility(View.GONE);
        orderdetailFlowlayout = (RecyclerView) findViewById(R.id.orderdetail_flowlayout);
        lin_conpon = (LinearLayout) findViewById(R.id.lin_conpon);
        copon_recyler = (RecyclerView) findViewById(R.id.copon_recyler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal layout makes the selected items scroll in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderdetailFlowlayout.setLayoutManager(linearLayoutManager);
        just1 = (TextView) findViewById(R.id.just1);
        just2 = (TextView) findViewById(R.id.just2);
        just3 = (TextView) findViewById(R.id.just3);
        just4 = (TextView) findViewById(R.id.just4);
        just5 = (TextView) findViewById(R.id.just5);
        just6 = (TextView) findViewById(R.id.just6);
        // All three fields share this activity's onClick, which opens an edit dialog for the
        // tapped text.
        textviewLinkman.setOnClickListener(this);
        textviewPhone.setOnClickListener(this);
        textviewAddess.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        super.bindData();
        if (getIntent() != null) {
            // If an extra is missing, its value becomes -1 and its key stays out of the confirm
            // request.
            Id = getIntent().getIntExtra("Id", -1);
            num = getIntent().getIntExtra("num", -1);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (-1 != Id) {
                jsonObject.put("Id", Id);
            }
            if (-1 != num) {
                jsonObject.put("Number", num);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Avoids attaching a dialog window to an activity that is already finishing.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        NetListener verNetListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes whether or not the reply can be
                // read.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();

                try {
                    ConfirmGroupOrderBean confirmOrderBean = gson.fromJson(response, ConfirmGroupOrderBean.class);
                    if (confirmOrderBean != null) {
                        if (confirmOrderBean.getCode() == 0) {
                            if (confirmOrderBean.getData() != null) {
                                dataEntity = confirmOrderBean.getData();
                                extraMap = new HashMap<>();

                                // A null getList() throws here, and the catch below turns that
                                // into a disabled commit button and a load-failure message.
                                for (int i = 0; i < dataEntity.getList().size(); i++) {
                                    extraMap.put(dataEntity.getList().get(i).getYpmc(), "ypmc");
                                }

                                listEntities = dataEntity.getList();
                                // The coupon area is hidden on every successful load of this
                                // screen.
                                lin_conpon.setVisibility(View.GONE);
                                //描述:添加订单对象
                                List<ConfirmGroupOrderBean.DataBean.ListBean> mOrderInfo = confirmOrderBean.getData().getList();
                                lenght = confirmOrderBean.getData().getList().size();
                                // An adapter is set only for a non-empty list, so an empty order
                                // leaves the strip blank.
                                if (mOrderInfo != null && mOrderInfo.size() > 0) {
                                    OrderWriteDrugTuanAdapter orderWriteDrugAdapter = new OrderWriteDrugTuanAdapter(mOrderInfo, WriteOrderTuanActivity.this);
                                    orderdetailFlowlayout.setAdapter(orderWriteDrugAdapter);
                                }

                                textviewUnitName.setText(confirmOrderBean.getData().getCompany());
                                textviewLinkman.setText(confirmOrderBean.getData().getContacter());
                                textviewPhone.setText(confirmOrderBean.getData().getMobile());
                                textviewAddess.setText(confirmOrderBean.getData().getAddress());
                                textviewTotalMoney.setText("￥" + confirmOrderBean.getData().getAmount());
                                textview_total_postageAmount.setText("￥" + confirmOrderBean.getData().getPostageAmount());
                                Log.e("DECIMAL_FORMAT1",
                                        "CalculationAmount: " + confirmOrderBean.getData().getAmount()
                                                + confirmOrderBean.getData().getPostageAmount());

                                // The sum is formatted and put into the string_total_money
                                // template, which is then parsed as HTML; e.g. amount 98.5 and
                                // postage 10 show 108.5.
                                textview_combined.setText(Html.fromHtml(String.format(
                                        getResources().getString(R.string.string_total_money),
                                        DECIMAL_FORMAT.format(
                                                confirmOrderBean.getData().getAmount() + confirmOrderBean.getData().getPostageAmount()))));

                                // combinedPrice and totalPrice hold the same unformatted sum.
                                combinedPrice = confirmOrderBean.getData().getAmount() + confirmOrderBean.getData().getPostageAmount();

                                totalPrice =confirmOrderBean.getData().getAmount() + confirmOrderBean.getData().getPostageAmount();

                                List<ConfirmGroupOrderBean.DataBean.PaymentListBean> paymentList = confirmOrderBean.getData().getPaymentList();
                                // Only the first two payment methods become buttons; later entries
                                // are ignored. The first one is pre-checked, so a non-empty list
                                // always leaves a button selected.
                                if (paymentList != null && paymentList.size() > 0) {
                                    for (int i = 0; i < paymentList.size(); i++) {
                                        ConfirmGroupOrderBean.DataBean.PaymentListBean paymentListBean = paymentList.get(i);
                                        if (i == 0) {
                                            radiobuttonOnlinePayment.setVisibility(View.VISIBLE);
                                            radiobuttonOnlinePayment.setText("  " + paymentListBean.getText());
                                            radio1Code = paymentListBean.getCode();
                                            radioGroupPayType.check(R.id.radiobutton_online_payment);
                                        } else if (i == 1) {
                                            radiobuttonPayDelivery.setVisibility(View.VISIBLE);
                                            radiobuttonPayDelivery.setText("  " + paymentListBean.getText());
                                            radio2Code = paymentListBean.getCode();
                                        }
                                    }
                                }

                            }
                        } else {
                            // A non-zero code shows the server's error text; the empty-string join
                            // turns a null error into the text "null".
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(WriteOrderTuanActivity.this, confirmOrderBean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading or binding the reply disables the commit button,
                    // so no order can be sent from partly loaded data.
                    buttonCommitOrder.setEnabled(false);
                    ToastAlone.showToast(WriteOrderTuanActivity.this, "订单信息加载失败", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(WriteOrderTuanActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };

        // The listener above gets either the response body or an error string for this confirm
        // request.
        netManager.postRequest(NetUrl.HACK + NetUrl.CONFIRMORDERURL, "ConfirmGroupOrder", jsonObject, verNetListener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonCommitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
    }

    /**
     * Returns true if any coupon is selected and false for an empty list. The loop does not stop
     * at the first match, which does not change the result.
     */
    public boolean reciveArray(List<ConfirmOrderBean.DataBean.CouponListBean> couponList) {
        boolean bool = false;
        for (int i = 0; i < couponList.size(); i++) {
            if (couponList.get(i).isSelect()) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // A new local NetManager hides the field of the same name.
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // Without a loaded confirm reply the body stays empty, but the request is still sent.
            if (dataEntity != null) {
                jsonObject.put("Contacter", textviewLinkman.getText().toString());
                jsonObject.put("Mobile", textviewPhone.getText().toString());
                jsonObject.put("Address", textviewAddess.getText().toString());
                jsonObject.put("Id", Id);
                jsonObject.put("Number", num);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                // Malformed JSON shows a message and ends the callback.
                ReturnBean returnBean;
                try {
                    returnBean = gson.fromJson(response, ReturnBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(WriteOrderTuanActivity.this, "订单提交失败", Toast.LENGTH_SHORT);
                    return;
                }

                // Gson returns null for an empty body, and a null bean leaves the screen as it is
                // without any message.
                if (returnBean != null) {
                    if (returnBean.getCode() == 0) {
                        if (returnBean.getData() != null) {
                            // Success needs both code 0 on the envelope and result 0 in the data;
                            // any other result shows the server's message.
                            if (returnBean.getData().getResult() == 0) {
                                //更新购物车数量
                                DataStore dataStore = new DataStore(WriteOrderTuanActivity.this);
                                dataStore.saveValue("addcartnumberkey", 0);
                                //通知购物车刷新
                                Intent intent = new Intent("com.example.medicineclient.shoppingcartaction");
                                LocalBroadcastManager.getInstance(WriteOrderTuanActivity.this).sendBroadcast(intent);

                                String orderId = returnBean.getData().getOrderId();
                                // submitSuccess calls finish, but finish does not stop this
                                // method, so the purchase event below is still recorded.
                                submitSuccess(orderId);
                                // Reports totalPrice in CNY with lenght as the item count and
                                // extraMap as extra data.
                                JEventUtils.onPurchaseEvent(WriteOrderTuanActivity.this, "", "", totalPrice, true, Currency.CNY, "", lenght, extraMap);

                            } else {
                                ToastAlone.showToast(WriteOrderTuanActivity.this, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(WriteOrderTuanActivity.this, returnBean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(WriteOrderTuanActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.CREATEORDERURL, "CreateGroupOrder", jsonObject, netListener);
    }

    //描述：提交成功
    private void submitSuccess(String orderId) {
        String checkRadioButtonCode = "";
        // With no button checked, the id is -1 and the else branch takes radio2Code. That value is
        // still null when fewer than two payment methods arrived, so the success screen opens.
        int checkRadioButtonId = radioGroupPayType.getCheckedRadioButtonId();
        if (checkRadioButtonId == radiobuttonOnlinePayment.getId()) {
            checkRadioButtonCode = radio1Code;
        } else {
            checkRadioButtonCode = radio2Code;
        }

        // Code "002" opens RechargeActivity with the new OrderId, PayOrderIndex "1" and insert
        // "tuan"; any other code opens OrderConfirmSuccessActivity. Both paths finish this
        // activity.
        if ("002".equals(checkRadioButtonCode)) {
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("OrderId", orderId);
            intent.putExtra("PayOrderIndex", "1");
            intent.putExtra("insert", "tuan");
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(WriteOrderTuanActivity.this, OrderConfirmSuccessActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(final View v) {
        // The tapped view is cast to TextView, so this listener suits only the TextViews
        // registered in initView.
        final AlertDialog1 dialog1 = new AlertDialog1(WriteOrderTuanActivity.this).builder();
        final String aa = ((TextView) v).getText().toString();
        // The dialog's edit field starts with the current text of the tapped view.
        dialog1.setEdit_other_msg(aa);
        dialog1.setTitle("信息修改").setTxtMsgListener1("", null).setTxtOtherTitle("")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // Confirming replaces the tapped field's text with the dialog's input, and
                        // createOrder later reads these texts for the request.
                        final String remarks = dialog1.getRerks();
                        Log.e("getId", "onClick: "+((TextView) v).getText());
                        Log.e("remarks", "onClick: "+remarks);
                        ((TextView) v).setText(remarks);

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the field unchanged and only calls setInitialization on the
                // dialog.
                dialog1.setInitialization();
            }
        }).setCancelable(false).setCanceledOnTouchOutside(false).show();
    }
}
