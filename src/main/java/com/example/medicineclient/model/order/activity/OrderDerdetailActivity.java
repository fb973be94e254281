/*
 * Shows one order's details and lets the user confirm receipt or pay for it. The order id comes
 * from the launching intent and is posted to the order service as a "GetOrderDetail" request. The
 * response fills the amount, status and contact fields, the drug list, one clickable row per
 * waybill number and one per invoice link. The single bottom button is hidden at start and is
 * shown by the response handler as either "confirm receipt", which calls AffirmTake, or "pay
 * order", which opens RechargeActivity. The details are requested again on every onResume and
 * onNewIntent, so they reflect changes made on the screens this one opens.
 */
package com.example.medicineclient.model.order.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.OrderDerdetailBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.order.adapter.OrderDetailDrugAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.GradlentUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDerdetailActivity extends BaseFragmentActivity {
    private static final String TAG="OrderDerdetailActivity";
    private RecyclerView orderdetailFlowlayout;
    private LayoutInflater mInflater;
    //其他
    private TextView tv_OrderId, tv_Remark, tv_BuyTime, tv_Supplier, tv_Status, tv_Amount, tv_DiscountAmount, tv_PostageAmount, tv_TotalAmount, tv_PayAmount, tv_ReturnAmount, tv_PayStatus;
    //联系人信息
    private TextView tv_Email, tv_ZipCode, tv_Address, tv_Mobile, tv_Contacter, tv_Comnapy;
    private Button buttonProductionOrder;//支付
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Read once from the "_id" extra in bindData; the refreshes in onResume and onNewIntent and
     * the "more" link all reuse this stored value.
     */
    private int orderId;
    /**
     * Recomputed on every detail response as amount plus postage; only used to fill
     * tv_TotalAmount.
     */
    private double The_total_amount;//总金额
    private TextView textviewContactInformationShow;//联系人

    private LinearLayout lin_express, lin_invoice;//物流信息，开票信息
    private View lin_line;

    private LinearLayout lin_ExpressNumber;//运单号
    /**
     * Survives refreshes: a response with an empty or null Dzfp list leaves the previous list in
     * place, so the invoice rows built from it are rebuilt again.
     */
    private List<String> invoiceList = new ArrayList<>();//开票信息

    private TextView tv_more;

    @Override
    public void setContentView() {
        // The layout must be set before initView runs its findViewById calls, and the loading
        // dialog is created here because getDatas shows it.
        setContentView(R.layout.activity_orderdetail);

        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle(getResources().getString(R.string.string_order_information));
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);

        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        tv_more = (TextView) findViewById(R.id.tv_more);
        lin_ExpressNumber = (LinearLayout) findViewById(R.id.lin_ExpressNumber);
        lin_line = findViewById(R.id.lin_line);
        lin_express = (LinearLayout) findViewById(R.id.lin_express);
        //联系人
        tv_Email = (TextView) findViewById(R.id.tv_Email);
        tv_ZipCode = (TextView) findViewById(R.id.tv_ZipCode);
        tv_Address = (TextView) findViewById(R.id.tv_Address);
        tv_Mobile = (TextView) findViewById(R.id.tv_Mobile);
        tv_Contacter = (TextView) findViewById(R.id.tv_Contacter);
        tv_Comnapy = (TextView) findViewById(R.id.tv_Comnapy);

        //其他
        tv_Remark = (TextView) findViewById(R.id.tv_Remark);
        tv_PayStatus = (TextView) findViewById(R.id.tv_PayStatus);
        tv_ReturnAmount = (TextView) findViewById(R.id.tv_ReturnAmount);
        tv_PayAmount = (TextView) findViewById(R.id.tv_PayAmount);
        tv_TotalAmount = (TextView) findViewById(R.id.tv_TotalAmount);
        tv_PostageAmount = (TextView) findViewById(R.id.tv_PostageAmount);
        tv_Amount = (TextView) findViewById(R.id.tv_Amount);
        tv_DiscountAmount = (TextView) findViewById(R.id.tv_DiscountAmount);
        tv_Status = (TextView) findViewById(R.id.tv_Status);
        tv_BuyTime = (TextView) findViewById(R.id.tv_BuyTime);
        tv_Supplier = (TextView) findViewById(R.id.tv_Supplier);
        tv_OrderId = (TextView) findViewById(R.id.tv_OrderId);
        orderdetailFlowlayout = (RecyclerView) findViewById(R.id.orderdetail_flowlayout);
        buttonProductionOrder = (Button) findViewById(R.id.button_production_order);
        // The button starts hidden and is only shown by a detail response whose IsTake or
        // IsDisPlay flag is true.
        buttonProductionOrder.setVisibility(View.GONE);
        mInflater = LayoutInflater.from(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Drug items scroll sideways in a single row rather than stacking vertically.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        orderdetailFlowlayout.setLayoutManager(linearLayoutManager);

        lin_invoice = (LinearLayout) findViewById(R.id.lin_invoice);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the button's red gradient background each time the activity becomes visible;
        // the two 5 arguments and the two colours are passed as given to GradlentUtil.
        Drawable dr = new GradlentUtil(OrderDerdetailActivity.this).setGradlent(5, 5, R.color.color_basic_red, R.color.color_basic_red);
        buttonProductionOrder.setBackgroundDrawable(dr);
    }

    @Override
    public void bindData() {
        super.bindData();
        if (getIntent() != null) {
            // Bundle.getInt returns 0 when the "_id" extra is absent, so a missing extra requests
            // order 0.
            orderId = getIntent().getExtras().getInt("_id");// 获取传递进来的值,
            getDatas(orderId);
        }

    }

    /**
     * 获取订单详情
     *
     * @param OrderId
     */
    private void getDatas(final int OrderId) {
        // The dialog is only shown while the activity is not finishing, but both response
        // callbacks dismiss it unconditionally.
        if (!this.isFinishing()) {
            loadingPropressDialog.show();

        }
        NetManager manager = new NetManager(this);

        // The request body is {"OrderId": id}; put only throws for non-finite numbers, so the
        // catch does not run for an int.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", OrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();

                // Gson maps the whole JSON reply onto OrderDerdetailBean; a null result (for
                // example an empty reply) makes the handler do nothing beyond dismissing the
                // dialog.
                Gson gson = new GsonBuilder().serializeNulls().create();
                final OrderDerdetailBean bean = gson.fromJson(response, OrderDerdetailBean.class);
                if (bean != null) {
                    // Code 0 means success; any other code shows the server's error text as a
                    // toast and leaves the screen unchanged.
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            if(bean.getData().getOrderInfo()!=null){
                                final OrderDerdetailBean.DataBean.OrderInfoBean orderInfoBean = bean.getData().getOrderInfo();
                                // Example: amount 100.0 and postage 8.5 give a total of 108.5,
                                // shown as "￥108.5". Discount and returned amounts are displayed
                                // but not subtracted.
                                The_total_amount = orderInfoBean.getAmount() + orderInfoBean.getPostageAmount();
                                tv_Remark.setText(orderInfoBean.getRemark());
                                tv_PayStatus.setText(orderInfoBean.getPayStatus());
                                tv_ReturnAmount.setText("￥" + orderInfoBean.getReturnAmount());
                                tv_PayAmount.setText("￥" + orderInfoBean.getPayAmount());//支付金额
                                tv_TotalAmount.setText("￥" + The_total_amount);//总金额
                                tv_PostageAmount.setText("￥" + orderInfoBean.getPostageAmount());//邮费，运费
                                tv_Amount.setText("￥" + orderInfoBean.getAmount());
                                tv_DiscountAmount.setText("￥" + orderInfoBean.getDiscountAmount());
                                tv_Status.setText(orderInfoBean.getStatus());
                                tv_BuyTime.setText(orderInfoBean.getBuyTime());
                                tv_Supplier.setText(orderInfoBean.getSupplier());
                                // Appending "" turns the numeric order id into text so setText
                                // gets a string rather than a resource id.
                                tv_OrderId.setText(orderInfoBean.getOrderId() + "");

                                // 物流信息 运单号
                                if (orderInfoBean.getExpressNumberList() != null && orderInfoBean.getExpressNumberList().size() > 0) {
                                    // These sections are only ever made visible here; nothing in
                                    // this class hides them again when a later response has no
                                    // waybill numbers.
                                    lin_line.setVisibility(View.VISIBLE);
                                    lin_express.setVisibility(View.VISIBLE);
                                    // Clearing first keeps the rows from piling up, because
                                    // onResume and onNewIntent rerun this handler on the same
                                    // views.
                                    lin_ExpressNumber.removeAllViews();
                                    for (int i = 0; i < orderInfoBean.getExpressNumberList().size(); i++) {
                                        TextView tvExpressNumber = new TextView(OrderDerdetailActivity.this);
                                        // 查看物流
                                        tvExpressNumber.setTextSize(16);
                                        tvExpressNumber.setHeight(75);
                                        // Whichever branch runs, the row text is the yundan format
                                        // string filled with the 1-based position and the waybill
                                        // number prefixed by a space with any newlines removed,
                                        // then parsed as HTML. Example: the second of three
                                        // numbers "SF123" becomes position "2" and " SF123".
                                        if (orderInfoBean.getExpressNumberList().size() == 1) {
                                            tvExpressNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.yundan), (i + 1) + "", (" " + orderInfoBean.getExpressNumberList().get(i)).replace("\n", ""))));
                                        } else if (orderInfoBean.getExpressNumberList().size() > 1) {
                                            if (i == 0) {
                                                tvExpressNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.yundan), (i + 1) + "", (" " + orderInfoBean.getExpressNumberList().get(i)).replace("\n", ""))));

                                            } else if (i == orderInfoBean.getExpressNumberList().size() - 1) {
                                                tvExpressNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.yundan), (i + 1) + "", (" " + orderInfoBean.getExpressNumberList().get(i)).replace("\n", ""))));

                                            } else {
                                                tvExpressNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.yundan), (i + 1) + "", (" " + orderInfoBean.getExpressNumberList().get(i)).replace("\n", ""))));

                                            }
                                        }
                                        // The listener runs later, so it needs a final copy of the
                                        // loop index to fetch the number for this particular row.
                                        final int finalI = i;
                                        tvExpressNumber.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The waybill number is passed as the
                                                // "LogisticsNumber" extra so the logistics screen
                                                // can look it up; concatenating with "" makes it a
                                                // String extra.
                                                startActivity(new Intent(OrderDerdetailActivity.this, InquiryLogisticsActivity.class).putExtra("LogisticsNumber", "" + orderInfoBean.getExpressNumberList().get(finalI)));
                                            }
                                        });
                                        lin_ExpressNumber.addView(tvExpressNumber);
                                    }
                                }

                                // 开票信息
                                if (orderInfoBean.getDzfp() != null && orderInfoBean.getDzfp().size() > 0) {
                                    // Only a non-empty Dzfp list replaces invoiceList; otherwise
                                    // the list from an earlier response is kept.
                                    invoiceList = orderInfoBean.getDzfp();
                                }

                                if (invoiceList != null && invoiceList.size() > 0) {
                                    lin_invoice.setVisibility(View.VISIBLE);
                                    // Same reason as the waybill rows: each refresh rebuilds the
                                    // invoice rows from scratch.
                                    lin_invoice.removeAllViews();
                                    for (int i = 0; i < invoiceList.size(); i++) {
                                        TextView tvInvoice = new TextView(OrderDerdetailActivity.this);
                                        // 查看发票
                                        tvInvoice.setTextSize(13);
                                        tvInvoice.setHeight(56);
                                        tvInvoice.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                                        // setFlags replaces every paint flag with the underline
                                        // flag, which is why anti-aliasing is switched back on in
                                        // the next line.
                                        tvInvoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                                        tvInvoice.getPaint().setAntiAlias(true);

                                        // The row text is the invoice format string filled with
                                        // the 1-based position. When there are several invoices,
                                        // the first and last positions get three trailing spaces,
                                        // e.g. "1   " and "3   " for three invoices, while middle
                                        // ones and a lone invoice get just the number.
                                        if (invoiceList.size() == 1) {
                                            tvInvoice.setText(Html.fromHtml(String.format(getResources().getString(R.string.invoice), (i + 1) + "")));
                                        } else if (invoiceList.size() > 1) {
                                            if (i == 0) {
                                                tvInvoice.setText(Html.fromHtml(String.format(getResources().getString(R.string.invoice), (i + 1) + "   ")));
                                            } else if (i == invoiceList.size() - 1) {
                                                tvInvoice.setText(Html.fromHtml(String.format(getResources().getString(R.string.invoice), (i + 1) + "   ")));
                                            } else {
                                                tvInvoice.setText(Html.fromHtml(String.format(getResources().getString(R.string.invoice), (i + 1) + "")));
                                            }
                                        }
                                        final int finalI = i;
                                        tvInvoice.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the invoice URL stored at this row's index
                                                // in a web view titled "电子发票"; the list is read at
                                                // click time, so it uses whatever invoiceList holds
                                                // then.
                                                startActivity(new Intent(OrderDerdetailActivity.this, InvoiceWebviewActivity.class).putExtra("Title", "电子发票").putExtra("Url", "" + invoiceList.get(finalI)));

                                            }
                                        });
                                        lin_invoice.addView(tvInvoice);
                                    }
                                }

                                // 确认收货
                                if (orderInfoBean.isIsTake()) {
                                    // The button starts hidden (set in initView) and is only shown
                                    // here or by the IsDisPlay block. This branch sets the
                                    // confirm-receipt text.
                                    buttonProductionOrder.setVisibility(View.VISIBLE);
                                    // The click sends the id this request was made with, not the
                                    // id in the response.
                                    buttonProductionOrder.setText("确认收货");
                                    buttonProductionOrder.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AffirmTake(OrderId);

                                        }
                                    });
                                } else {
                                    // Hiding here matters on refresh: after receipt is confirmed
                                    // the button disappears unless the IsDisPlay block below shows
                                    // it again.
                                    buttonProductionOrder.setVisibility(View.GONE);
                                }
                            }

                            // The adapter is only replaced when the list is non-empty, so an empty
                            // list leaves any earlier adapter showing its items. The order id is
                            // handed to the adapter along with the items.
                            List<OrderDerdetailBean.DataBean.ListBean> datas = bean.getData().getList();
                            if (datas != null && datas.size() > 0) {
                                OrderDetailDrugAdapter orderDetailDrugAdapter = new OrderDetailDrugAdapter(datas, OrderDerdetailActivity.this,OrderId);
                                orderdetailFlowlayout.setAdapter(orderDetailDrugAdapter);
                            }

                            if(bean.getData().getContacterInfo()!=null){
                                OrderDerdetailBean.DataBean.ContacterInfoBean contacterInfoBean = bean.getData().getContacterInfo();
                                String ZipCode = " ";
                                String Email = " ";
                                // TextUtils.isEmpty treats null and "" alike, so a missing zip
                                // code or email is shown as a single space instead of being left
                                // blank.
                                ZipCode = !TextUtils.isEmpty(contacterInfoBean.getZipCode()) ? contacterInfoBean.getZipCode() : " ";
                                Email = !TextUtils.isEmpty(contacterInfoBean.getEmail()) ? contacterInfoBean.getEmail() : " ";
                                tv_Email.setText(Email);
                                tv_ZipCode.setText(ZipCode);
                                tv_Address.setText(contacterInfoBean.getAddress());
                                tv_Mobile.setText(contacterInfoBean.getMobile());
                                tv_Contacter.setText(contacterInfoBean.getContacter());
                                tv_Comnapy.setText(contacterInfoBean.getComnapy());
                            }


                            // 支付状态
                            LogCatUtils.e(TAG, "onResponse: " + bean.getData().isIsDisPlay());
                            // This check runs after the IsTake block, so when both flags are true
                            // the button ends up as "pay order" with the payment listener.
                            if (bean.getData().isIsDisPlay()) {
                                LogCatUtils.e(TAG, "onResponse1233");
                                buttonProductionOrder.setVisibility(View.VISIBLE);
                                buttonProductionOrder.setText("支付订单");
                                buttonProductionOrder.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // All extras are Strings: the order id from the response,
                                        // payment index "0", and this class's name as "source" for
                                        // the recharge screen to read.
                                        startActivity(new Intent(OrderDerdetailActivity.this, RechargeActivity.class).putExtra("OrderId", "" + bean.getData().getOrderInfo().getOrderId()).putExtra("PayOrderIndex", "0").putExtra("source", "OrderDerdetailActivity"));
                                    }
                                });
                            }
                        }
                    } else {
                        // Appending "" turns a null error into the text "null" rather than passing
                        // null to the toast.
                        ToastAlone.showToast(OrderDerdetailActivity.this, bean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network or server failures only dismiss the dialog and toast the message; the
                // fields keep their previous content.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(OrderDerdetailActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The endpoint is NetUrl.HACK joined with ORDERLISTURL, and the method name
        // "GetOrderDetail" picks the operation there; the same endpoint serves AffirmTake.
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetOrderDetail", jsonObject, listener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent: ");
        // The new intent's extras are not read; the order id stored from the first intent is used
        // again.
        getDatas(orderId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Refreshing on each resume makes the screen show the order's new state after returning
        // from payment or the logistics and invoice screens.
        getDatas(orderId);
    }

    /**
     * 确认收货
     *
     * @param OrderId
     */
    private void AffirmTake(int OrderId) {
        // Confirms receipt of the order with the same loading-dialog and {"OrderId": id} request
        // pattern as getDatas.
        if (!this.isFinishing()) {
            loadingPropressDialog.show();
        }
        NetManager manager = new NetManager(this);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", OrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();

                Gson gson = new GsonBuilder().serializeNulls().create();
                final ReturnBean bean = gson.fromJson(response, ReturnBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            // Result 1 opens the confirmation screen with state 4 and any other
                            // result opens it with state 5. Both close this screen, so the back
                            // button does not return to the old details.
                            if (bean.getData().getResult() == 1) {
                                startActivity(new Intent(OrderDerdetailActivity.this, OrderConfirmActivity1.class).putExtra("state", 4));
                                finish();
                            } else {
                                startActivity(new Intent(OrderDerdetailActivity.this, OrderConfirmActivity1.class).putExtra("state", 5));
                                finish();
                            }
                        }
                    } else {
                        ToastAlone.showToast(OrderDerdetailActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(OrderDerdetailActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Uses the same endpoint as the detail request, with "AffirmTake" as the method name.
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "AffirmTake", jsonObject, listener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        //更多
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored order id as an int extra and "flag" as the String "true", not
                // a boolean.
                startActivity(new Intent(OrderDerdetailActivity.this, OrderDrugSubsidiaryActivity.class).putExtra("orderId", orderId).putExtra("flag", "true"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes a plain activity; finish is called again
        // afterwards.
        super.onBackPressed();
        finish();
    }
}
