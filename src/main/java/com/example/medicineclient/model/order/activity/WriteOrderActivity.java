/*
 * Android screen that loads, shows and submits an order for the drugs whose ids arrive in the
 * "idArray" intent extra. bindData posts those ids to the confirm-order endpoint, and its response
 * fills the contact fields, the drug list, the coupon section, up to two payment options and the
 * total. The coupon dialog hands the chosen coupons to setConponData, which redraws the total
 * after discounts. The commit button calls createOrder, which posts the contact texts, remark,
 * coupon picks and drug ids; on success it resets the cart count and submitSuccess picks the next
 * screen from the chosen payment code. dataEntity, conponList and the payment codes stay unset
 * until the confirm response arrives, and the later handlers read them.
 */
package com.example.medicineclient.model.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.Currency;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.ConfirmOrderBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.order.adapter.OrderWriteDrugAdapter;
import com.example.medicineclient.model.user.adapter.WriteOrderCouponAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.JEventUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog_order_conpon;
import com.example.medicineclient.view.dialog.AlertDialog1;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *  填写订单
 */
public class WriteOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Prints at most two decimals and drops trailing zeros, using DecimalFormat's default
     * HALF_EVEN rounding: 110.5 gives "110.5", 110.0 gives "110", and 3.456 gives "3.46".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
    private TextView textviewUnitName;
    private TextView textviewLinkman;
    private TextView textviewPhone;
    private TextView textviewAddess;
    private TextView textviewCode;
    private TextView textviewEmail;
    private TextView textviewPayment;
    private RadioGroup radioGroupPayType;
    private RadioButton radiobuttonOnlinePayment;
    private RadioButton radiobuttonPayDelivery;
    private EditText edittextRemark;
    private Button buttonCommitOrder;
    private TextView textviewTotalMoney;
    private TextView textview_total_postageAmount;
    private TextView textview_combined;
    private NetManager netManager;
    /**
     * Data block of the confirm-order response. It is null until a response with code 0 and
     * non-null data arrives; createOrder adds its fields to the request only when this is set.
     */
    private ConfirmOrderBean.DataBean dataEntity;
    private LoadingPropressDialog loadingPropressDialog;
    private LayoutInflater mInflater;
    private RecyclerView orderdetailFlowlayout;
    private TextView tv_more;
    private RecyclerView copon_recyler;
    private LinearLayout lin_conpon;
    /**
     * Coupons from the confirm response. The isSelect flags on its items decide which discounts
     * are subtracted and which entries createOrder fills in.
     */
    private List<ConfirmOrderBean.DataBean.CouponListBean> conponList;
    private TextView tv_getConpon;
    /**
     * Drug rows from the confirm response, passed to the drug detail screen when "more" is tapped.
     */
    private List<ConfirmOrderBean.DataBean.ListBean> listEntities;
    private TextView just1, just2, just3, just4, just5, just6;
    /**
     * Payment code of the first payment entry, tied to the online-payment radio button; radio2Code
     * holds the second entry's code for the other button.
     */
    private String radio1Code;
    private String radio2Code;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Local broadcast action this screen listens for to receive a StockCode.
     */
    public static final String CONSULTACTION = "com.example.medicineclient.MerchantsThreeActivity";
    private BroadcastReceiver mReceiver;
    /**
     * -1 means no StockCode has been received yet; the receiver overwrites it only with a value
     * other than -1.
     */
    private int stockId = -1;

    /**
     * Amount plus postage from the confirm response. CalculationAmount subtracts the selected
     * coupon discounts from this base.
     */
    private double combinedPrice = 0;
    /**
     * Drug ids read from the intent and sent in both the confirm and the create request.
     */
    private String[] idArray = null;
    // 精准转化
    private Map<String, String> extraMap;
    /**
     * Number of drug rows in the confirm response, reported as the quantity in the purchase event.
     */
    private int lenght;
    /**
     * Amount plus postage before any coupon, reported as the price in the purchase event.
     */
    private double totalPrice;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_write_order);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the
        // focused remark field stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "填写订单");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
        // The receiver is registered while the layout is being set up; onDestroy unregisters it
        // through mLocalBroadcastManager, so it relies on this call having run.
        registReceive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    private void registReceive() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The extra is read twice: a missing StockCode yields the default -1 and leaves
                // stockId unchanged.
                if (CONSULTACTION.equals(intent.getAction())) {
                    if (intent.getIntExtra("StockCode", -1) != -1) {
                        stockId = intent.getIntExtra("StockCode", -1);
                        Log.e("获取到", "onReceive: " + "获取到的StockCode是" + stockId);
                    }
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter(CONSULTACTION);
        filter.addAction(CONSULTACTION);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void initView() {
        netManager = new NetManager(this);
        textviewUnitName = (TextView) findViewById(R.id.textview_unit_name);
        textviewLinkman = (TextView) findViewById(R.id.textview_linkman);
        textviewPhone = (TextView) findViewById(R.id.textview_phone);
        textviewAddess = (TextView) findViewById(R.id.textview_addess);
        textviewCode = (TextView) findViewById(R.id.textview_code);
        textviewEmail = (TextView) findViewById(R.id.textview_email);
        textviewPayment = (TextView) findViewById(R.id.textview_payment);
        radioGroupPayType = (RadioGroup) findViewById(R.id.radiobutton_pay_type);
        radiobuttonOnlinePayment = (RadioButton) findViewById(R.id.radiobutton_online_payment);
        radiobuttonPayDelivery = (RadioButton) findViewById(R.id.radiobutton_pay_delivery);
        edittextRemark = (EditText) findViewById(R.id.edittext_remark);
        buttonCommitOrder = (Button) findViewById(R.id.button_commit_order);
        textviewTotalMoney = (TextView) findViewById(R.id.textview_total_money);
        textview_total_postageAmount = (TextView) findViewById(R.id.textview_total_postageAmount);
        textview_combined = (TextView) findViewById(R.id.textview_combined);
        mInflater = LayoutInflater.from(this);
        // Both payment buttons start hidden; the confirm response shows one button per payment
        // entry, up to two.
        radiobuttonOnlinePayment.setVisibility(View.GONE);
        radiobuttonPayDelivery.setVisibility(View.GONE);
        tv_more = (TextView) findViewById(R.id.tv_more);
        orderdetailFlowlayout = (RecyclerView) findViewById(R.id.orderdetail_flowlayout);
        lin_conpon = (LinearLayout) findViewById(R.id.lin_conpon);

        copon_recyler = (RecyclerView) findViewById(R.id.copon_recyler);
        tv_getConpon = (TextView) findViewById(R.id.tv_getConpon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The drug list scrolls horizontally.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderdetailFlowlayout.setLayoutManager(linearLayoutManager);

        just1 = (TextView) findViewById(R.id.just1);
        just2 = (TextView) findViewById(R.id.just2);
        just3 = (TextView) findViewById(R.id.just3);
        just4 = (TextView) findViewById(R.id.just4);
        just5 = (TextView) findViewById(R.id.just5);
        just6 = (TextView) findViewById(R.id.just6);
        textviewLinkman.setOnClickListener(this);
        textviewPhone.setOnClickListener(this);
        // For customer type 4 the address loses its drawable and gets no click listener, so it
        // cannot be edited. For every other type it opens the same edit dialog as the other
        // contact fields through onClick.
        int customerType = new DataStore(this).getDataValue("CustomerType");
        if (customerType == 4) {
            textviewAddess.setCompoundDrawables(null, null, null, null);
        } else {
            textviewAddess.setOnClickListener(this);
        }
        textviewCode.setOnClickListener(this);
        textviewEmail.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Cleared before reading the intent so that a rebind without the extra sends no stale ids.
        idArray = null;
        if (getIntent() != null) {
            idArray = getIntent().getStringArrayExtra("idArray");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Without ids the request body stays an empty JSON object.
            if (idArray != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < idArray.length; i++) {
                    jsonArray.put(idArray[i]);
                }
                jsonObject.put("DrugIdArray", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is shown only while the activity is not finishing, because showing a
        // dialog on a closing window fails.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the dialog closes whatever the response contains.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                // Any exception while parsing or filling the views shows a message and disables
                // the commit button.
                try {
                    ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                    if (confirmOrderBean != null) {
                        if (confirmOrderBean.getCode() == 0) {
                            if (confirmOrderBean.getData() != null) {
                                dataEntity = confirmOrderBean.getData();

                                // Keys are the drug names from getYpmc, each mapped to the
                                // constant "ypmc". Two drugs with the same name share one entry.
                                extraMap = new HashMap<>();
                                for (int i = 0; i < dataEntity.getList().size(); i++) {
                                    extraMap.put(dataEntity.getList().get(i).getYpmc(), "ypmc");
                                }
                                listEntities = dataEntity.getList();
                                conponList = dataEntity.getCouponList();
                                if (conponList != null && conponList.size() > 0) {
                                    lin_conpon.setVisibility(View.VISIBLE);
                                } else {
                                    lin_conpon.setVisibility(View.GONE);
                                }
                                List<ConfirmOrderBean.DataBean.ListBean> orderlist = confirmOrderBean.getData().getList();
                                // Counts the drug rows for the purchase event's quantity.
                                lenght = orderlist.size();
                                if (orderlist != null && orderlist.size() > 0) {
                                    OrderWriteDrugAdapter orderWriteDrugAdapter = new OrderWriteDrugAdapter(orderlist, WriteOrderActivity.this);
                                    orderdetailFlowlayout.setAdapter(orderWriteDrugAdapter);

                                }

                                textviewUnitName.setText(confirmOrderBean.getData().getCompany());
                                textviewLinkman.setText(confirmOrderBean.getData().getContacter());
                                textviewPhone.setText(confirmOrderBean.getData().getMobile());
                                textviewAddess.setText(confirmOrderBean.getData().getAddress());
                                textviewCode.setText(confirmOrderBean.getData().getZipCode());
                                textviewEmail.setText(confirmOrderBean.getData().getEmail());
                                textviewTotalMoney.setText("￥" + confirmOrderBean.getData().getAmount());
                                textview_total_postageAmount.setText("￥" + confirmOrderBean.getData().getPostageAmount());
                                Log.e("DECIMAL_FORMAT1", "CalculationAmount: " + confirmOrderBean.getData().getAmount() + confirmOrderBean.getData().getPostageAmount());
                                // The total is amount plus postage passed through DECIMAL_FORMAT
                                // into the string_total_money format and rendered as HTML. For
                                // example, an amount of 100.5 with postage of 10 shows "110.5".
                                textview_combined.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_money), DECIMAL_FORMAT.format(confirmOrderBean.getData().getAmount() + confirmOrderBean.getData().getPostageAmount()) + "")));
                                // Both fields hold the same sum. combinedPrice is the base for
                                // coupon recalculation, while totalPrice goes to the purchase
                                // event and is never reduced by coupons.
                                combinedPrice = confirmOrderBean.getData().getAmount() + confirmOrderBean.getData().getPostageAmount();
                                totalPrice = confirmOrderBean.getData().getAmount() + confirmOrderBean.getData().getPostageAmount();
                                List<ConfirmOrderBean.DataBean.PaymentListBean> listBeans = confirmOrderBean.getData().getPaymentList();
                                // Only the first two payment entries are used. Entry 0 fills the
                                // online button and is checked by default, entry 1 fills the
                                // delivery button, and any later entries are ignored.
                                if (listBeans != null && listBeans.size() > 0) {
                                    for (int i = 0; i < listBeans.size(); i++) {
                                        ConfirmOrderBean.DataBean.PaymentListBean p = listBeans.get(i);
                                        if (i == 0) {
                                            radiobuttonOnlinePayment.setVisibility(View.VISIBLE);
                                            radiobuttonOnlinePayment.setText("  " + p.getText());
                                            radio1Code = p.getCode();
                                            radioGroupPayType.check(R.id.radiobutton_online_payment);
                                        } else if (i == 1) {
                                            radiobuttonPayDelivery.setVisibility(View.VISIBLE);
                                            radiobuttonPayDelivery.setText("  " + p.getText());
                                            radio2Code = p.getCode();
                                        }

                                    }
                                }
                            }
                        } else {
                            // Non-zero code: shows the server's error text; views keep their
                            // layout defaults.
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(WriteOrderActivity.this, confirmOrderBean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Disabling the commit button stops an order from being sent after the screen
                    // failed to load.
                    buttonCommitOrder.setEnabled(false);
                    ToastAlone.showToast(WriteOrderActivity.this, "订单信息加载失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // Network or transport failure: shows the error text and leaves the form as it is.
                ToastAlone.showToast(WriteOrderActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The endpoint is NetUrl.HACK joined with CONFIRMORDERURL, and the request is tagged
        // "ConfirmOrder".
        netManager.postRequest(NetUrl.HACK + NetUrl.CONFIRMORDERURL, "ConfirmOrder", jsonObject, netListener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonCommitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createOrder();
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The cast lets the rows travel as a parcelable list, which requires the list to
                // be an ArrayList of Parcelable items.
                bundle.putParcelableArrayList("drugList", (ArrayList<? extends Parcelable>) listEntities);
                startActivity(new Intent(WriteOrderActivity.this, WriteOrderDrugSubsidiaryActivity.class).putExtras(bundle));
            }
        });
        tv_getConpon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCouponDialog();
            }
        });
        edittextRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the remark field focusable again when it is tapped.
                edittextRemark.setFocusable(true);
            }
        });
    }

    /**
     * Builds the coupon action sheet. Items are added only when coupons exist, so with none the
     * sheet shows just its title. The picked list goes to setConponData.
     */
    private void showCouponDialog() {
        ActionSheetDialog_order_conpon actionSheetDialog = new ActionSheetDialog_order_conpon(WriteOrderActivity.this);
        actionSheetDialog.builder().setTitle("优惠券").setCancelable(true).setCanceledOnTouchOutside(true);
        if (conponList != null && conponList.size() > 0) {
            actionSheetDialog.addSheetItem(conponList, new ActionSheetDialog_order_conpon.OnSheetItemClickListener() {
                @Override
                public void onClick(List<ConfirmOrderBean.DataBean.CouponListBean> list) {
                    setConponData(list);

                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Adds up the discounts of every selected coupon and shows combinedPrice minus that sum. For
     * example, a base of 110.5 with selected coupons of 5 and 10 shows "95.5".
     */
    private void CalculationAmount() {
        double conponAmount = 0;
        if (conponList != null && conponList.size() > 0) {
            for (int i = 0; i < conponList.size(); i++) {
                if (conponList.get(i).isSelect()) {
                    conponAmount += conponList.get(i).getDiscount();
                }
            }
        }
        Log.e("conponAmount", "CalculationAmount: " + conponAmount);

        Log.e("DECIMAL_FORMAT2", "CalculationAmount: " + DECIMAL_FORMAT.format(combinedPrice - conponAmount));
        textview_combined.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_money), (DECIMAL_FORMAT.format(combinedPrice - conponAmount)) + "")));

    }

    /**
     * Shows the passed coupons in a horizontal list and recomputes the total from dataEntity's
     * amount plus postage, which is the same base as combinedPrice. If no coupon is selected the
     * total stays at the undiscounted sum.
     */
    private void setConponData(List<ConfirmOrderBean.DataBean.CouponListBean> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WriteOrderActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        copon_recyler.setLayoutManager(linearLayoutManager);
        WriteOrderCouponAdapter orderCouponAdapter = new WriteOrderCouponAdapter(list, WriteOrderActivity.this);
        copon_recyler.setAdapter(orderCouponAdapter);
        double conponAmount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                conponAmount += list.get(i).getDiscount();
            }
        }
        textview_combined.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_money), (DECIMAL_FORMAT.format(dataEntity.getAmount() + dataEntity.getPostageAmount() - conponAmount)) + "")));

    }

    /**
     * Returns true when at least one coupon in the list is selected. It scans the whole list
     * without stopping early, and an empty list gives false.
     */
    public boolean reciveArray(List<ConfirmOrderBean.DataBean.CouponListBean> list) {
        boolean isSelect = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                isSelect = true;
            }
        }
        return isSelect;
    }

    /***
     * 下订单
     *
     */
    private void createOrder() {
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // One entry per coupon in list order: "stockCode,id" for a selected coupon and "" for
            // any other, so positions line up with conponList. For example, three coupons with
            // only the second selected (stock 7, id 42) give ["", "7,42", ""]. With no coupons the
            // array is a single "".
            JSONArray couponArray = new JSONArray();
            if (conponList != null && conponList.size() > 0) {
                for (int i = 0; i < conponList.size(); i++) {
                    if (conponList.get(i).isSelect()) {
                        couponArray.put("" + conponList.get(i).getStockCode() + "," + conponList.get(i).getId());
                    } else {
                        couponArray.put("");
                    }
                }
            } else {
                couponArray.put("");
            }

            JSONArray jsonArray = new JSONArray();
            if (idArray != null) {
                for (int i = 0; i < idArray.length; i++) {
                    jsonArray.put(idArray[i]);
                }
            }

            // When the confirm response never set dataEntity, the body stays an empty object but
            // the request is still sent.
            if (dataEntity != null) {
                jsonObject.put("CouponArray", couponArray);
                // Sends the current text of each view, which may have been changed through the
                // edit dialog in onClick.
                jsonObject.put("Contacter", textviewLinkman.getText().toString());
                jsonObject.put("ZipCode", textviewCode.getText().toString());
                jsonObject.put("Mobile", textviewPhone.getText().toString());
                jsonObject.put("Email", textviewEmail.getText().toString());
                jsonObject.put("Remark", edittextRemark.getText().toString());
                jsonObject.put("Address", textviewAddess.getText().toString());
                jsonObject.put("DrugIdArray", jsonArray);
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
                ReturnBean returnBean;
                try {
                    returnBean = gson.fromJson(response, ReturnBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(WriteOrderActivity.this, "订单提交失败", Toast.LENGTH_SHORT);
                    return;
                }
                if (returnBean != null) {
                    if (returnBean.getCode() == 0) {
                        if (returnBean.getData() != null) {
                            // A result of 0 means the order was created; any other value shows the
                            // server's message.
                            if (returnBean.getData().getResult() == 0) {//成功
                                // Resets the stored cart count to 0 and broadcasts the
                                // shopping-cart action so its listeners clear the cart.
                                new DataStore(WriteOrderActivity.this).saveValue("addcartnumberkey", 0);
                                //清空
                                Intent intent1 = new Intent("com.example.medicineclient.shoppingcartaction");
                                LocalBroadcastManager.getInstance(WriteOrderActivity.this).sendBroadcast(intent1);
                                String orderId = returnBean.getData().getOrderId();
                                // submitSuccess calls finish, but finish does not stop this
                                // method, so the purchase event below is still recorded.
                                submitSuccess(orderId);
                                // promotions"",product_name"",price" totalPrice,isSuccess "" currency 交易币种  "",quantity lenght,extraInfo extraMap
                                JEventUtils.onPurchaseEvent(WriteOrderActivity.this, "", "", totalPrice, true, Currency.CNY, "", lenght, extraMap);
                            } else {
                                ToastAlone.showToast(WriteOrderActivity.this, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        // Non-zero top-level code: shows the server's error text.
                        ToastAlone.showToast(WriteOrderActivity.this, returnBean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(WriteOrderActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.CREATEORDERURL, "CreateOrder", jsonObject, netListener);
    }


    /***
     *提交订单成功跳转
     */
    private void submitSuccess(String orderId) {
        String code;
        // Uses the first entry's code only when the online button is checked. In every other case,
        // including nothing checked, radio2Code is used, which stays null when the response had a
        // single payment entry.
        if (radioGroupPayType.getCheckedRadioButtonId() == radiobuttonOnlinePayment.getId()) {
            code = radio1Code;
        } else {
            code = radio2Code;
        }
        // Code "002" opens RechargeActivity with the order id and PayOrderIndex "0"; any other
        // code, or null, opens the success screen. Both paths finish this screen, so back does not
        // return to the filled form.
        if (code != null && code.equals("002")) {
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("OrderId", orderId);
            intent.putExtra("PayOrderIndex", "0");
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, OrderConfirmSuccessActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(final View v) {
        // Shared by the contact, phone, zip code, email and (for non-type-4 customers) address
        // views, so the cast to TextView holds for every view that registers it. The dialog is
        // prefilled with the clicked view's current text.
        final AlertDialog1 dialog = new AlertDialog1(this).builder();
        dialog.setEdit_other_msg(((TextView) v).getText().toString());
        dialog.setTitle(
                "信息修改").setTxtMsgListener1(
                "", null).setTxtOtherTitle("").setPositiveButton(
                "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirm the dialog's text replaces the clicked view's text, which
                        // createOrder later sends.
                        String remarks = dialog.getRerks();
                        Log.e("getId", "onClick: " + ((TextView) v).getText());
                        Log.e("remarks", "onClick: " + remarks);
                        ((TextView) v).setText(remarks);
                    }
                }).setNegativeButton(
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel resets the dialog and leaves the view unchanged. The dialog
                        // cannot be dismissed by back or an outside touch, so one of the two
                        // buttons must be used.
                        dialog.setInitialization();
                    }
                }).setCancelable(false).setCanceledOnTouchOutside(
                false).show();
    }
}
