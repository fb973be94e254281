/*
 * Shows one merchant's profile, looked up by a stock code. onCreate binds the views and reads the
 * integer "StockCode" extra. Only when that extra is present does it call getData. getData posts
 * {"StockCode": id} through NetManager, and the listener fills the header and four optional
 * sections (description, postage, invoice, bank) from the parsed MerchantsInfoBean. A section is
 * shown only when its key field is non-empty. Leaving by back always goes to HomeActivity.
 */
package com.example.medicineclient.model.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.MerchantsInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsinfoTwoActivity extends AppCompatActivity {
    private static final String TAG = "MerchantsActivity";
    public static final String CONSULTACTION="com.example.medicineclient.MerchantsActivity";
    private NetManager manager;
    private TextView tv_stockName, tv_drugSize, tv_search;
    private LinearLayout lin;
    private LinearLayout lin_IsProvideInvoice;
    private LinearLayout lin_Postageinfo;
    private LinearLayout lin_Describe;
    private TextView tv_Describe, tv_Invoice;
    private TextView tv_PostageTypeInfo, tv_MinOrderAmount;
    private LinearLayout lin_bankInfo;
    private TextView tv_BankAccountName, tv_BankAccount, tv_BankName, tv_SubBank;
    /**
     * Holds the stock code from the launching intent. It stays 0 when the extra is missing, and in
     * that case no request is sent.
     */
    private int stockId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_info_two);
        BackTitleBarUtil toolbar = new BackTitleBarUtil(this);
        toolbar.setTitle("商家介绍");
        toolbar.setImageButtonRightViVisibility(View.GONE);//隐藏
        manager = new NetManager(this);
        lin = findViewById(R.id.lin);
        tv_stockName = findViewById(R.id.tv_stockName);
        tv_drugSize = findViewById(R.id.tv_drugSize);
        tv_search = findViewById(R.id.tv_search);

        lin_bankInfo = findViewById(R.id.lin_bankInfo);
        lin_IsProvideInvoice = findViewById(R.id.lin_IsProvideInvoice);//发票
        lin_Postageinfo = findViewById(R.id.lin_Postageinfo);
        lin_Describe = findViewById(R.id.lin_Describe);
        tv_Describe = findViewById(R.id.tv_Describe);
        tv_PostageTypeInfo = findViewById(R.id.tv_PostageTypeInfo);
        tv_MinOrderAmount = findViewById(R.id.tv_MinOrderAmount);
        tv_BankAccountName = findViewById(R.id.tv_BankAccountName);
        tv_BankAccount = findViewById(R.id.tv_BankAccount);
        tv_BankName = findViewById(R.id.tv_BankName);
        tv_SubBank = findViewById(R.id.tv_SubBank);
        tv_Invoice = findViewById(R.id.tv_nvoice);
        // Pads the title container for the status bar. The matching ImmersionBar state is released
        // in onDestroy.
        ImmersionBar.with(this).titleBar(lin).init();
        if (getIntent() != null) {
            // The default of -1 marks a missing extra. Any other value, including 0, is sent to
            // the server.
            if (getIntent().getIntExtra("StockCode", -1) != -1) {
                Log.e(TAG, "6666: " + getIntent().getIntExtra("StockCode", -1));

                stockId = getIntent().getIntExtra("StockCode", -1);
                getData(stockId);
            }

        }
    }

    private void getData(int StockId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // put with an int value and a literal key does not throw in org.json, so the catch
            // only satisfies the checked exception.
            jsonObject.put("StockCode", StockId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener response = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.sss("response", response);
                Gson gson = new GsonBuilder().serializeNulls().create();
                MerchantsInfoBean merchantsInfoBean = gson.fromJson(response, MerchantsInfoBean.class);

                // Only code 0 with a data object updates the screen. Any other reply leaves the
                // layout defaults as they are and shows no message.
                if (merchantsInfoBean.getCode() == 0 && merchantsInfoBean.getData() != null) {

                    MerchantsInfoBean.DataBean bean = merchantsInfoBean.getData();
                    // The stock name is only overwritten when it is non-empty, so an empty name
                    // keeps the layout's text.
                    if (bean.getStockName() != null && bean.getStockName().length() > 0) {
                        tv_stockName.setText(bean.getStockName());
                    }
                    // -1 means no count is given. A value such as 120 is shown as "120".
                    if (bean.getMaxDrugNumber() != -1) {
                        tv_drugSize.setText(bean.getMaxDrugNumber() + "");
                    }
                    if (bean.getDescribe() != null && bean.getDescribe().length() > 0) {
                        lin_Describe.setVisibility(View.VISIBLE);
                        tv_Describe.setText("商家介绍:" + bean.getDescribe());
                    } else {
                        lin_Describe.setVisibility(View.GONE);
                    }
                    if (bean.getPostageTypeInfo() != null && bean.getPostageTypeInfo().length() > 0) {
                        lin_Postageinfo.setVisibility(View.VISIBLE);
                        tv_PostageTypeInfo.setText("包邮类型:" + bean.getPostageTypeInfo());
                        // The minimum order amount is only considered inside the postage section.
                        // When postage info is empty, the whole section is hidden whatever the
                        // amount.
                        if (bean.getMinOrderAmount() != null && bean.getMinOrderAmount().length() > 0) {
                            tv_MinOrderAmount.setText("最小订单金额:￥" + bean.getMinOrderAmount());
                        } else {
                            // Only the amount line is hidden here; the postage type line stays
                            // visible.
                            tv_MinOrderAmount.setVisibility(View.GONE);
                        }
                    } else {
                        lin_Postageinfo.setVisibility(View.GONE);
                    }
                    // The literal "不提供" hides the invoice section, just as an empty value does.
                    // Any other text is shown verbatim.
                    if (bean.getIsProvideInvoice() != null && bean.getIsProvideInvoice().length() > 0) {
                        if (bean.getIsProvideInvoice().equals("不提供")) {
                            lin_IsProvideInvoice.setVisibility(View.GONE);
                        } else {
                            lin_IsProvideInvoice.setVisibility(View.VISIBLE);
                            tv_Invoice.setText(bean.getIsProvideInvoice());
                        }

                    } else {
                        lin_IsProvideInvoice.setVisibility(View.GONE);
                    }
                    // The bank section is keyed on the account name. Account number, bank and
                    // sub-bank lines are each hidden on their own when they are empty.
                    if (bean.getBankAccountName() != null && bean.getBankAccountName().length() > 0) {
                        lin_bankInfo.setVisibility(View.VISIBLE);
                        tv_BankAccountName.setText("对公账户:" + bean.getBankAccountName());
                        if (bean.getBankAccount() != null && bean.getBankAccount().length() > 0) {
                            tv_BankAccount.setText("对公卡号:" + bean.getBankAccount());
                        } else {
                            tv_BankAccount.setVisibility(View.GONE);
                        }
                        if (bean.getBankName() != null && bean.getBankName().length() > 0) {
                            tv_BankName.setText("开  户  行:" + bean.getBankName());
                        } else {
                            tv_BankName.setVisibility(View.GONE);
                        }
                        if (bean.getSubBank() != null && bean.getSubBank().length() > 0) {
                            tv_SubBank.setText("开户行支行名称:" + bean.getSubBank());
                        } else {
                            tv_SubBank.setVisibility(View.GONE);
                        }


                    } else {
                        lin_bankInfo.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onErrorResponse(String error) {
                // The error text from NetManager is shown as a short toast, and the views are left
                // unchanged.
                ToastAlone.showToast(MerchantsinfoTwoActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The endpoint is NetUrl.HACK plus NetUrl.SOURCECOMPANY, with the method name
        // "GetSourceCompanyInfo". The listener above handles both outcomes.
        manager.postRequest(NetUrl.HACK + NetUrl.SOURCECOMPANY, "GetSourceCompanyInfo", jsonObject, response);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first. HomeActivity is then started, so back from here
        // always lands there.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that was set up in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
