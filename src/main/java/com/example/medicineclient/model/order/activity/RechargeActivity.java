/*
 * Runs the payment screen for one or more orders. bindData reads the order id, order type and
 * routing extras from the intent, then getData posts them to the financial endpoint and fills two
 * RecyclerViews with the returned pay methods: balance and head-store entries in one list, all
 * others in the second. The adapters' callbacks clear selections in the other list and show a
 * shortfall hint when the balance cannot cover the amount. The pay click collects every entry
 * whose NoSelect flag is true, which here marks a chosen entry, and maps id 7 to ZdDf, id 6 to
 * ZdYwBalance and any other id to number. It then either opens the WeChat mini program for id 21
 * or calls commitData, which posts a PayMoney request and routes by the reply; all of this reads
 * fields that getData fills, so getData must succeed before a payment can be sent.
 */
package com.example.medicineclient.model.order.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.LoginData;
import com.example.medicineclient.bean.RechargeBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.order.adapter.RechargeListAdapter;
import com.example.medicineclient.model.order.adapter.RechargeListAdapter1;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.GradlentUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog1;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mpt.android.stv.Slice;
import com.mpt.android.stv.SpannableTextView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:充值
 */
public class RechargeActivity extends BaseActivity {
    private static final String TAG = "RechargeActivity";
    private Button buttonPay;
    private TextView edittextMoney, tv_OnLinePayDis, e_money;
    private TextView bankName;
    private View selectBank;
    private List<RechargeBean.DataBean.BankTypeBean> bankTypeEntityList;
    private RecyclerView listview, listview1;
    private List<RechargeBean.DataBean.BankTypeBean> bankList1, bankList2;
    /**
     * Amount to pay: the order amount from getData, rounded to two decimals. The adapters, the
     * balance hints and commitData all compare against it.
     */
    private double payNumber = 0.0;
    /**
     * Id of the chosen method that is neither balance (6) nor head-store (7); -1 means none. It is
     * reset on every pay click.
     */
    private int number = -1;
    private LoadingPropressDialog loadingPropressDialog;
    private String OrderId;
    private String insert;
    private String source;
    /**
     * Sent as orderType; bindData replaces this default with the intent extra, which is null when
     * the extra is absent.
     */
    private String PayOrderIndex = "0";
    /**
     * Prints at most two fractional digits and drops trailing zeros, e.g. 19.5 gives "19.5" and
     * 3.456 gives "3.46".
     */
    private final static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
    private SpannableTextView spannableTextView;
    private TextView balance_tips;
    /**
     * Response data kept for the pay click, which reads CanZuHe, ZdDf and ZdYwBalance from it.
     */
    private RechargeBean.DataBean bankDate;
    private IWXAPI api;
    /**
     * ZdDf, CanZuHe and ZdYwBalance are filled on each pay click from bankDate and the current
     * selection, then read by commitData and yeepay.
     */
    private String ZdDf;
    private boolean CanZuHe;
    private String ZdYwBalance;
    private TextView tv_office,tv_balance;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "支付");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // Routes the title bar's back button through onBackPressed, so it follows the same
        // destination rules as the system back key.
        backTitleBarUtil.setbackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void initView() {
        buttonPay = findViewById(R.id.button_pay);
        edittextMoney = findViewById(R.id.edittext_money);
        tv_OnLinePayDis = findViewById(R.id.tv_OnLinePayDis);
        e_money = findViewById(R.id.e_money);
        listview = findViewById(R.id.listview);
        listview1 = findViewById(R.id.listview1);
        loadingPropressDialog = new LoadingPropressDialog(this);
        // Each RecyclerView gets its own LinearLayoutManager, because one LayoutManager instance
        // cannot be attached to two RecyclerViews.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        listview.setLayoutManager(mLinearLayoutManager);
        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(this);
        listview1.setLayoutManager(mLinearLayoutManager1);
        // The balance shortfall hint; the first adapter's callback fills it and toggles its
        // visibility.
        spannableTextView = findViewById(R.id.balance_tips);
    }


    @Override
    protected void onStart() {
        super.onStart();
        GradlentUtil util = new GradlentUtil(this);
        buttonPay.setBackgroundDrawable(util.setGradlent(5, 5, R.color.color_basic_red, R.color.color_basic_red));
    }

    @Override
    public void bindData() {
        // This instance is only used to ask whether WeChat is installed; yeepay creates its own
        // for sending.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID"); //申请的APPID
        if (getIntent() != null) {
            OrderId = getIntent().getStringExtra("OrderId");
            // Overwrites the "0" default, so PayOrderIndex becomes null if the caller passed no
            // such extra.
            PayOrderIndex = getIntent().getStringExtra("PayOrderIndex");
            Log.e(TAG, "bindData: " + PayOrderIndex);
            // insert and source are only set when the extra is non-empty; otherwise they stay
            // null, and onBackPressed falls through to its default route.
            if (getIntent().getStringExtra("insert") != null) {
                if (getIntent().getStringExtra("insert").length() > 0)
                    insert = getIntent().getStringExtra("insert");
            }
            if (getIntent().getStringExtra("source") != null) {
                if (getIntent().getStringExtra("source").length() > 0)
                    source = getIntent().getStringExtra("source");
            }
            getData(OrderId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to the group-order list for insert "tuan", to the order detail for source
        // "OrderDerdetailActivity", otherwise to home. Every branch finishes this screen, so back
        // never returns here.
        if (insert != null && insert.equals("tuan")) {
            startActivity(new Intent(this, TuanOrderLIstActivity.class));
            finish();
        } else if (source != null && source.equals("OrderDerdetailActivity")) {
            Log.e(TAG, "onBackPressed: " + OrderId);
            Intent intent = new Intent(this, OrderDerdetailActivity.class);
            // OrderId must be a decimal integer on this path, since parseInt throws otherwise.
            intent.putExtra("_id", Integer.parseInt(OrderId));
            // CLEAR_TOP brings an existing detail screen in the task to the front and removes the
            // screens above it, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class).addFlags(HomeActivity.TAB_ORDER));
            finish();
        }


    }

    private void getData(String OrderId) {
        // The body carries OrderIds and orderType. A JSONException is only printed, and the
        // request is still sent.
        JSONObject movieJsonObject = new JSONObject();
        try {
            movieJsonObject.put("OrderIds", OrderId);
            movieJsonObject.put("orderType", PayOrderIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetManager manager = new NetManager(this);
        NetListener requestCallBack = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.d("=====", "onResponse() called with response = [" + response + "]");
                // Dismissed first, so every early return below leaves no spinner on screen.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    RechargeBean rechargeBean = gson.fromJson(response, RechargeBean.class);
                    // Gson yields null for an empty response body, and then nothing is shown.
                    if (rechargeBean == null) {
                        return;
                    }
                    int code = rechargeBean.getCode();
                    // A non-zero code only shows the server's error text. The lists stay empty, so
                    // the pay click does nothing.
                    if (code != 0) {
                        ToastAlone.showToast(RechargeActivity.this, rechargeBean.getError().toString(), Toast.LENGTH_SHORT);
                    } else {
                        if (rechargeBean.getData() == null) {
                            return;
                        }
                        bankDate = rechargeBean.getData();
                        bankTypeEntityList = rechargeBean.getData().getBankType();
                        // Rounds through a float to two decimals, e.g. 19.996 times 100 is 1999.6,
                        // rounds to 2000, and shows as "20.0".
                        float orderAmount = (float) rechargeBean.getData().getOrderAmount();
                        //保留两位小数,四舍五入
                        double orderMoney = Math.round(orderAmount * 100) / 100.0;
                        // This text is overwritten in both branches below, so edittextMoney ends
                        // up showing the original amount while e_money shows the payable amount.
                        edittextMoney.setText(orderMoney + "");

                        if (rechargeBean.getData().isIsHasDis()) {
                            float oriAmount = (float) (rechargeBean.getData().getOriAmount());
                            // The discount is shown through doubleTrans1, so 9.0 reads as "9" and
                            // 9.5 as "9.5".
                            tv_OnLinePayDis.setText("在线支付享" + doubleTrans1(rechargeBean.getData().getOnLinePayDis()) + "折优惠");
                            edittextMoney.setText(Math.round(oriAmount * 100) / 100.0 + "");
                        } else {
                            float oriAmount = (float) (rechargeBean.getData().getOriAmount());
                            tv_OnLinePayDis.setVisibility(View.GONE);
                            edittextMoney.setText(Math.round(oriAmount * 100) / 100.0 + "");
                        }
                        e_money.setText(orderMoney + "");
                        // Every later balance comparison uses this value, and it is also handed to
                        // both adapters.
                        payNumber = orderMoney;

                        bankList1 = new ArrayList<>();
                        bankList2 = new ArrayList<>();
                        // Entries named exactly "总店代付" or starting with "余额支付" go to bankList1
                        // (upper list); all others go to bankList2. Both lists hold the same
                        // objects as bankTypeEntityList, so flags set through them are what the
                        // pay click later reads.
                        for (int i = 0; i < bankTypeEntityList.size(); i++) {
                            RechargeBean.DataBean.BankTypeBean bankTypeEntity = bankTypeEntityList.get(i);
                            if (bankTypeEntity.getBankName().equals("总店代付")) {
                                bankList1.add(bankTypeEntity);
                            } else if (bankTypeEntity.getBankName().startsWith("余额支付")) {
                                bankList1.add(bankTypeEntity);
                            } else {
                                bankList2.add(bankTypeEntity);
                            }
                        }

                        final RechargeListAdapter adapter = new RechargeListAdapter(bankList1, rechargeBean.getData(), RechargeActivity.this, payNumber);
                        listview.setAdapter(adapter);
                        final RechargeListAdapter1 adapter1 = new RechargeListAdapter1(bankList2, rechargeBean.getData(), RechargeActivity.this, payNumber);
                        listview1.setAdapter(adapter1);
                        adapter.setmCallBack(new RechargeListAdapter.CallBack() {
                            @Override
                            public void setSelect(RechargeBean.DataBean.BankTypeBean bankTypeEntity) {
                                Log.e(TAG, "setSelect1: 我选择的支付方式有--" + bankTypeEntity.getBankName());

                                // Choosing in the upper list clears every selection in the lower
                                // list and refreshes each row.
                                for (int i = 0; i < bankList2.size(); i++) {
                                    bankList2.get(i).setNoSelect(false);
                                    adapter1.notifyItemChanged(i);
                                }

                                // The hint runs only for the balance entry (id 6) whose flag is
                                // false when the callback fires. The balance is parsed from the
                                // text between parentheses in its name, so that text must be
                                // numeric or Double.valueOf throws.
                                if (!bankTypeEntity.getNoSelect() && bankTypeEntity.getBankId() == 6) { //用户此时已经选中了余额支付
                                    Double PayBalance = Double.valueOf(Utils.getInsideString(bankTypeEntity.getBankName() + "", "(", ")"));
                                    // Example: name "余额支付(30.5)" with payNumber 50 shows a red
                                    // "19.5元" shortfall. When the balance covers the amount, the
                                    // hint's visibility is left as it was.
                                    if (!(PayBalance >= payNumber)) {
                                        spannableTextView.reset();
                                        spannableTextView.addSlice(new Slice.Builder("余额不足，还差").build());
                                        spannableTextView.addSlice(new Slice.Builder(DECIMAL_FORMAT.format(payNumber - PayBalance) + "元").textColor(Color.parseColor("#e84341")).build());
                                        spannableTextView.addSlice(new Slice.Builder("，差额将会从你选择的其它支付方式进行支付").build());
                                        spannableTextView.display();
                                        spannableTextView.setVisibility(View.VISIBLE);
                                    }
                                    Log.e(TAG, "displayTips: 我点击余额支付了");
                                } else {
                                    // Any other upper-list choice hides the shortfall hint.
                                    spannableTextView.setVisibility(View.GONE);
                                    Log.e(TAG, "displayTips: 我点击其它支付了");
                                }


                            }

                        });

                        adapter1.setmCallBack(new RechargeListAdapter1.CallBack() {
                            @Override
                            public void setSelect(RechargeBean.DataBean.BankTypeBean bankTypeEntity) {
                                Log.e(TAG, "setSelect2: 我选择的支付方式有--" + bankTypeEntity.getBankName());

                                // If the balance entry alone covers payNumber, every upper-list
                                // selection is cleared, since the lower-list choice then pays
                                // without combining.
                                for (int i = 0; i < bankTypeEntityList.size(); i++) {
                                    RechargeBean.DataBean.BankTypeBean Entity = bankTypeEntityList.get(i);
                                    Log.e(TAG, "Entity.getBankId():-- " + Entity.getBankId());
                                    if (Entity.getBankId() == 6 && Double.valueOf(Utils.getInsideString(Entity.getBankName() + "", "(", ")")) >= payNumber) {
                                        Log.e(TAG, "setSelect:  //大于支付金额");
                                        /*选择所有的选项中获取不选中*/
                                        for (int i1 = 0; i1 < bankList1.size(); i1++) {
                                            bankList1.get(i1).setNoSelect(false);
                                            adapter.notifyItemChanged(i1);
                                        }
                                    }
                                }
                                // Then every upper-list entry except balance is cleared, so a
                                // partial balance may stay combined with the lower-list choice
                                // while head-store pay cannot.
                                for (int i = 0; i < bankList1.size(); i++) {
                                    if (!(bankList1.get(i).getBankId() == 6)) {
                                        bankList1.get(i).setNoSelect(false);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                                // Any choice other than id 14 re-enables the pay button and
                                // restores its label. This undoes the disabled state set when
                                // WeChat is missing.
                                if (bankTypeEntity.getBankId() != 14) {
                                    buttonPay.setClickable(true);
                                    buttonPay.setText("支付");
                                }


                            }

                        });


                    }

                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged; the spinner is already gone, and the lists
                    // stay empty.
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(RechargeActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // The spinner is only shown while the activity is not finishing, so no dialog window is
        // attached to a closing screen.
        if (!this.isFinishing()) {
            loadingPropressDialog.show();
        }
        // Posted with action "PayOrderIndex"; the reply is handled by requestCallBack above.
        manager.postRequest(NetUrl.HACK + NetUrl.FINANCIAL, "PayOrderIndex", movieJsonObject, requestCallBack);

    }

    /**
     * Prints whole numbers without a fraction, e.g. 8.0 gives "8", while 8.5 stays "8.5".
     */
    public static String doubleTrans1(double num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // This relies on getData having filled bankTypeEntityList and bankDate. Before a
        // successful response there is no list, and a click does nothing.
        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bankTypeEntityList == null) {
                    return;
                }
                // Ids of all flagged entries, as strings, in bankTypeEntityList order.
                List<String> ZuHeNumber = new ArrayList<>(); //存放选中的支付方式ID
                for (int i = 0; i < bankTypeEntityList.size(); i++) {
                    if (bankTypeEntityList.get(i).getNoSelect()) {    //如果存在一个是等于trur,那么我就存入到list里面
                        Log.e(TAG, "onClick: 2019年5月24日11:58:34");
                        ZuHeNumber.add(bankTypeEntityList.get(i).getBankId() + "");
                    }
                }
                if (ZuHeNumber.size() > 0) {

                    Log.e(TAG, "onClick: " + ZuHeNumber.size());
                    CanZuHe = bankDate.isCanZuHe();
                    Log.e(TAG, "onClick: " + CanZuHe);
                    // Cleared before scanning, so a choice from an earlier click cannot carry into
                    // this one.
                    ZdDf = null;
                    ZdYwBalance = null;
                    number = -1;
                    // Id 7 takes ZdDf from the response, and id 6 takes the balance as text. Any
                    // other id goes to number, so if two such ids are flagged, the later one in
                    // the list wins.
                    for (int a = 0; a < ZuHeNumber.size(); a++) {
                        Log.e(TAG, "onClick: " + ZuHeNumber.get(a));
                        if (ZuHeNumber.get(a).equals("7")) {

                            ZdDf = bankDate.getZdDf();

                        } else if (ZuHeNumber.get(a).equals("6")) {
                            ZdYwBalance = bankDate.getZdYwBalance() + "";
                        } else {
                            number = Integer.parseInt(ZuHeNumber.get(a));
                        }
                    }

                    // Id 21 goes to the WeChat mini program when WeChat is installed. Otherwise
                    // the button is disabled until a lower-list choice other than 14 re-enables
                    // it.
                    if (number == 21) { //微信支付
                        if (api.isWXAppInstalled()) {
                            buttonPay.setClickable(true);
                            buttonPay.setText("支付");
                            yeepay();
                        } else {
                            ToastAlone.showToast(RechargeActivity.this, "未安装微信,请安装后再进行支付.或使用其他支付方式", Toast.LENGTH_SHORT);
                            buttonPay.setClickable(false);
                            buttonPay.setText("未安装微信请安装后再进行支付");
                        }
                    } else {
                        // All other selections, including balance or head-store alone, are sent to
                        // the server.
                        commitData();
                    }
                } else {
                    ToastAlone.showToast(RechargeActivity.this, "请选择支付方式后再进行支付!", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * description: 微信支付页面
     */
    private void yeepay() {
        String userName = "YOUR_MINI_PROGRAM_ID"; //微信小程序的原始id;
        //申请的APPID
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        Log.e(TAG, "yeepay: " + PayOrderIndex);
        LoginData mLoginData = LoginDataSPUtils.getLoginInfo(this);
        req.userName = userName;  // 填小程序原始id

        // The page path carries the order id, bank 21, ZdDf, ZdYwBalance, order type, key and
        // session id. An unchosen ZdDf or ZdYwBalance is concatenated as the literal text "null".
        req.path = "pages/money/yeepay?OrderId=" + OrderId + "&BankId=21&ZdDf=" + ZdDf + "&ZdYwBalance=" + ZdYwBalance + "&orderType=" + PayOrderIndex + "&keyStr=" + mLoginData.getKeyStr() + "&sessionId=" + Session.getInstance().sessionid; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // Hands off to WeChat; no result is handled on this screen.
        api.sendReq(req);

    }

    /**
     * Lists every pay method in an action sheet. Choosing one sets number to its id and enables
     * paying, except WeChat when it is not installed.
     */
    private void showBank() {
        ActionSheetDialog1 dialog = new ActionSheetDialog1(this).builder();
        dialog.setTitle("请选择充值银行").setCancelable(true).setCanceledOnTouchOutside(false);
        for (int i = 0; i < bankTypeEntityList.size(); i++) {
            dialog.addSheetItem(bankTypeEntityList.get(i).getLogoUrl(), bankTypeEntityList.get(i).getBankName(), ActionSheetDialog1.SheetItemColor.Red, new ActionSheetDialog1.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Subtracts one from which to index the list, so the sheet's item numbers are
                    // taken as one-based.
                    bankName.setText(bankTypeEntityList.get(which - 1).getBankName());
                    number = bankTypeEntityList.get(which - 1).getBankId();
                    //微信支付
                    if (bankTypeEntityList.get(which - 1).getBankName().equals("微信支付")) {
                        //微信支付
                        if (api.isWXAppInstalled()) {
                            buttonPay.setClickable(true);
                            buttonPay.setText("支付");
                        } else {
                            ToastAlone.showToast(RechargeActivity.this, "未安装微信,请安装后再进行支付.或使用其他支付方式", Toast.LENGTH_SHORT);
                            buttonPay.setClickable(false);
                            buttonPay.setText("未安装微信请安装后再进行支付");
                        }

                    } else {
                        buttonPay.setClickable(true);
                        buttonPay.setText("支付");
                    }
                }
            });
        }

        dialog
                .show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void commitData() {
        loadingPropressDialog.show();

        NetManager manager = new NetManager(this);
        JSONObject movieJsonObject = new JSONObject();
        try {
            Log.e(TAG, "commitData:ZdDf--> " + ZdDf);


            // Head-store pay takes precedence: when ZdDf is non-empty, BankId 7 is sent and the
            // balance branch is skipped.
            if (ZdDf != null && ZdDf.length() > 0) { //总店代付
                movieJsonObject.put("ZdDf", ZdDf);
                movieJsonObject.put("BankId", 7);
            } else if (ZdYwBalance != null && ZdYwBalance.length() > 0) {
                //余额类
                Log.e(TAG, "commitData:number--> " + number);
                // Balance alone cannot cover the amount, e.g. balance "30.0", payNumber 50 and
                // number -1, so the request is dropped with a toast. That dismiss undoes the show
                // above.
                if (payNumber > (Double.parseDouble(ZdYwBalance)) && number == -1) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(RechargeActivity.this, "请选择其它的支付方式进行组合支付", Toast.LENGTH_SHORT);
                    return;
                }
                // Without combined payment the balance is sent as BankId 6; with it, the balance
                // goes as ZdYwBalance and BankId comes from number.
                if (!CanZuHe) {
                    movieJsonObject.put("BankId", 6);
                } else {
                    movieJsonObject.put("ZdYwBalance", ZdYwBalance);
                }
            }

            // A chosen other method overwrites any BankId put above, e.g. head-store plus method
            // 22 sends BankId 22 alongside ZdDf.
            if (number != -1) {
                movieJsonObject.put("BankId", number);
            }

            // Reads the order id from the intent again, which is the same extra bindData stored in
            // OrderId.
            movieJsonObject.put("OrderIds", getIntent().getStringExtra("OrderId"));
            movieJsonObject.put("orderType", PayOrderIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener requestCallBack = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                LogCatUtils.d("====", "onResponse() called with response = [" + response + "]");
                try {
                    // The reply is parsed by hand; any missing key throws a JSONException, which
                    // is only logged after the spinner is dismissed.
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("Code");
                    String Error = object.getString("Error");
                    if (code == 0) {
                        //成功
                        JSONObject data = object.getJSONObject("Data");
                        if (data == null) {
                            return;
                        }
                        int result = data.getInt("Result");
                        boolean isPost = data.getBoolean("IsPost");
                        String postParameter = data.getString("PostParameter");
                        String payType = data.getString("PayType");
                        String payUrl = data.getString("PayUrl");


                        if (result == 1) {
                            // Post-type replies open the web view with PostParameter. Type "zddf"
                            // only shows PostParameter as a message and closes this screen.
                            if (isPost) {
                                if (!payType.equals("zddf")) {
                                    startActivity(new Intent(RechargeActivity.this, RechargeWebViewActivity.class)
                                            .putExtra("payurl", payUrl)
                                            .putExtra("PostParameter", postParameter)
                                            .putExtra("PayType", payType));
                                } else {
                                    //不需要开启Activity
                                    ToastAlone.showToast(RechargeActivity.this, postParameter, Toast.LENGTH_SHORT);
                                    finish();
                                }
                            } else {
                                // For a non-post reply with method 22, an Alipay handler must
                                // exist before the web view opens. Without one, a toast is shown
                                // and this screen stays.
                                if (number == 22) { //支付宝支付
                                    if (checkAliPayInstalled(RechargeActivity.this)) {
                                        startActivity(new Intent(RechargeActivity.this, RechargeWebViewActivity.class)
                                                .putExtra("payurl", payUrl)
                                                .putExtra("BankId", number)
                                                .putExtra("PayType", payType));
                                        finish();
                                    } else {
                                        ToastAlone.showToast(RechargeActivity.this, "未检测到支付宝，请使用其它支付方式", Toast.LENGTH_LONG);
                                        return;
                                    }
                                } else {
                                    startActivity(new Intent(RechargeActivity.this, RechargeWebViewActivity.class)
                                            .putExtra("payurl", payUrl)
                                            .putExtra("BankId", number)
                                            .putExtra("PayType", payType));
                                }
                            }
                            // Type "yue" is handled after the branch above has run: its message is
                            // shown, then the group-order list or home opens, matching
                            // onBackPressed's routes.
                            if (payType.equals("yue")) {
                                if (insert != null && insert.equals("tuan")) {
                                    ToastAlone.showToast(RechargeActivity.this, postParameter, Toast.LENGTH_SHORT);
                                    startActivity(new Intent(RechargeActivity.this, TuanOrderLIstActivity.class));
                                    finish();
                                } else {
                                    ToastAlone.showToast(RechargeActivity.this, postParameter, Toast.LENGTH_SHORT);
                                    startActivity(new Intent(RechargeActivity.this, HomeActivity.class).addFlags(HomeActivity.TAB_ORDER));
                                    finish();
                                }
                            }

                        } else { //失败
                            // On a failed result only type "yue" shows its message; other types
                            // end silently.
                            if (payType.equals("yue")) {
                                ToastAlone.showToast(RechargeActivity.this, postParameter, Toast.LENGTH_SHORT);
                            }
                        }


                    } else {
                        // A non-zero Code shows the server's Error text.
                        ToastAlone.showToast(RechargeActivity.this, Error, Toast.LENGTH_SHORT);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(RechargeActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        if (!this.isFinishing()) {
            loadingPropressDialog.show();
        }
        // Posted with action "PayMoney"; the reply is routed by requestCallBack above.
        manager.postRequest(NetUrl.HACK + NetUrl.FINANCIAL, "PayMoney", movieJsonObject, requestCallBack);
    }

    /**
     * 检测支付宝是否安装
     */
    public static boolean checkAliPayInstalled(Context context) {

        // Resolves a VIEW intent for the alipays scheme; a non-null component means some installed
        // app can handle it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


}
