/*
 * Builds a merchant detail fragment from two requests keyed by the same stock code. getData posts
 * GetSourceCompanyInfo, and on success it shows or hides each section depending on whether the
 * matching field is non-empty. The sections are the description, postage and minimum order,
 * invoice, bank account and coupon list. getRecommendedData posts SearchDrug with paging and
 * ordering fields and fills a two-column drug grid, or hides that section. Both calls start from
 * initView once the views are found, so onAttach must already have built the dialog and network
 * managers. The stock code comes from setArguments, and onCreate reads it back from the Bundle.
 */
package com.example.medicineclient.model.merchants;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.MerchantsInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.user.adapter.MerchantsgetCouponAdapter;
import com.example.medicineclient.model.user.adapter.MerchantsgetDrugAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsInfoActivity extends BaseFragment {
    private Context mContext;
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;
    private RecyclerView recycler_list, recommended_recycler;
    private NetManager netManager;
    /**
     * OrderType defaults to 0 and OrderBy to 5; both go unchanged into every SearchDrug body.
     */
    int OrderType;
    int OrderBy = 5;
    private PullToRefreshListView mListview;
    private View footer;
    private View footer1;
    private ViewSwitcher viewswitcherOrder;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    public static final String CONSULTACTION = "com.example.medicineclient.MerchantsThreeActivity";
    /**
     * Set only via setArguments and kept in the arguments Bundle, so a re-created fragment restores it.
     */
    private int stockId = 0;//企业编码
    /**
     * With page 1 and pageSize 5, the one SearchDrug request sent here asks for the first five
     * results.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * Holds the list from the last successful SearchDrug reply; the drug adapter is built from it.
     */
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private static final String TAG = "MerchantsInfoActivity";
    private boolean isLast = false;

    private LinearLayout lin_recommended, lin_conpon, lin_bankInfo, lin_IsProvideInvoice, lin_Postageinfo, lin_Describe;
    private TextView tv_Describe, tv_PostageTypeInfo, tv_MinOrderAmount, tv_BankAccountName, tv_BankAccount, tv_BankName, tv_SubBank, tv_Invoice;

    /**
     * Two NetManagers are created: manager carries the company-info request and netManager the
     * SearchDrug request. The host context is cast to Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
        netManager = new NetManager((Activity) mContext);
        manager = new NetManager((Activity) mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockId = getArguments().getInt("_stockId", stockId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_info_merchants, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recommended_recycler = view.findViewById(R.id.recommended_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recommended_recycler.setLayoutManager(layoutManager);
        // Keeps the recommended grid from taking focus.
        recommended_recycler.setFocusable(false);
        lin_recommended = view.findViewById(R.id.lin_recommended);
        recycler_list = view.findViewById(R.id.conpon_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        //设置为横向滑动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_list.setLayoutManager(linearLayoutManager);
        lin_conpon = view.findViewById(R.id.lin_conpon);

        lin_bankInfo = view.findViewById(R.id.lin_bankInfo);
        lin_IsProvideInvoice = view.findViewById(R.id.lin_IsProvideInvoice);
        lin_Postageinfo = view.findViewById(R.id.lin_Postageinfo);
        lin_Describe=view.findViewById(R.id.lin_Describe);
        tv_Describe=view.findViewById(R.id.tv_Describe);
        tv_PostageTypeInfo = view.findViewById(R.id.tv_PostageTypeInfo);
        tv_MinOrderAmount = view.findViewById(R.id.tv_MinOrderAmount);
        tv_BankAccountName = view.findViewById(R.id.tv_BankAccountName);
        tv_BankAccount = view.findViewById(R.id.tv_BankAccount);
        tv_BankName = view.findViewById(R.id.tv_BankName);
        tv_SubBank = view.findViewById(R.id.tv_SubBank);
        tv_Invoice = view.findViewById(R.id.tv_nvoice);
        // Both requests leave back to back. Only getData shows the dialog, but either reply
        // dismisses it, so the dialog can close when the first of the two replies arrives.
        getData(stockId);
        getRecommendedData(stockId);
    }

    /**
     * Returns this for chaining. The code is written both to the field and to the Bundle under
     * "_stockId", which onCreate reads back.
     */
    public MerchantsInfoActivity setArguments(String string, int stockcode) {
        Bundle arguments = new Bundle();
        arguments.putString("_type", string);
        arguments.putInt("_stockId", stockcode);
        setArguments(arguments);
        this.stockId = stockcode;
        Log.e(TAG, "setArguments:2019年6月21日17:12:42 " + stockId);
        return this;
    }

    private void getData(int stockcode) {
        loadingPropressDialog.show();
        JSONObject body = new JSONObject();
        try {
            body.put("StockCode", stockcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.sss("response", response);
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                MerchantsInfoBean user = gson.fromJson(response, MerchantsInfoBean.class);
                // Only code 0 with non-null data updates the sections. Any other reply only closes
                // the dialog.
                if (user.getCode() == 0 && user.getData() != null) {
                    //设置加载到item的数据
                    MerchantsInfoBean.DataBean datamessage = user.getData();
                    // Each section is shown only when its field is non-null and has at least one
                    // character. An empty string hides it just as null does.
                    if (datamessage.getDescribe() != null && datamessage.getDescribe().length() > 0) {
                        lin_Describe.setVisibility(View.VISIBLE);
                        tv_Describe.setText(""+datamessage.getDescribe());
                    } else {
                        lin_Describe.setVisibility(View.GONE);
                    }
                    // lin_Postageinfo is shared by postage and minimum order, so it stays visible
                    // if either one has text. Example: no postage but an amount of "100" hides the
                    // container at first, and the next block shows it again. Postage alone keeps
                    // it visible while tv_MinOrderAmount is hidden.
                    if (datamessage.getPostageTypeInfo() != null && datamessage.getPostageTypeInfo().length() > 0) {
                        lin_Postageinfo.setVisibility(View.VISIBLE);
                        tv_PostageTypeInfo.setVisibility(View.VISIBLE);
                        tv_PostageTypeInfo.setText("包邮类型:" + datamessage.getPostageTypeInfo());
                    } else {
                        lin_Postageinfo.setVisibility(View.GONE);
                    }
                    if (datamessage.getMinOrderAmount() != null && datamessage.getMinOrderAmount().length() > 0) {
                        tv_MinOrderAmount.setText("最小订单金额:￥" + datamessage.getMinOrderAmount());
                        lin_Postageinfo.setVisibility(View.VISIBLE);
                    } else {
                        tv_MinOrderAmount.setVisibility(View.GONE);
                    }
                    if (datamessage.getIsProvideInvoice() != null && datamessage.getIsProvideInvoice().length() > 0) {
                        // The exact text "不提供" hides the invoice section; any other non-empty
                        // value is shown as received.
                        if (datamessage.getIsProvideInvoice().equals("不提供")) {
                            lin_IsProvideInvoice.setVisibility(View.GONE);
                        } else {
                            lin_IsProvideInvoice.setVisibility(View.VISIBLE);
                            tv_Invoice.setText(datamessage.getIsProvideInvoice());
                        }
                    } else {
                        lin_IsProvideInvoice.setVisibility(View.GONE);
                    }
                    // The bank account name decides whether the whole bank block shows. The
                    // account number, bank name and branch are hidden one by one only inside that
                    // block.
                    if (datamessage.getBankAccountName() != null && datamessage.getBankAccountName().length() > 0) {
                        lin_bankInfo.setVisibility(View.VISIBLE);
                        tv_BankAccountName.setText("对公账户:" + datamessage.getBankAccountName());
                        if (datamessage.getBankAccount() != null && datamessage.getBankAccount().length() > 0) {
                            tv_BankAccount.setText("对公卡号:" + datamessage.getBankAccount());
                        } else {
                            tv_BankAccount.setVisibility(View.GONE);
                        }
                        if (datamessage.getBankName() != null && datamessage.getBankName().length() > 0) {
                            tv_BankName.setText("开  户  行:" + datamessage.getBankName());
                        } else {
                            tv_BankName.setVisibility(View.GONE);
                        }
                        if (datamessage.getSubBank() != null && datamessage.getSubBank().length() > 0) {
                            tv_SubBank.setText("开户行支行名称:" + datamessage.getSubBank());
                        } else {
                            tv_SubBank.setVisibility(View.GONE);
                        }
                    } else {
                        lin_bankInfo.setVisibility(View.GONE);
                    }

                    // A new coupon adapter is built for each successful reply and set on the
                    // horizontal list. Without coupons, the whole coupon section is hidden.
                    if (datamessage.getList() != null && datamessage.getList().size() > 0) {
                        List<MerchantsInfoBean.DataBean.ListBean> listBeans = datamessage.getList();
                        MerchantsgetCouponAdapter merchantsAdapter = new MerchantsgetCouponAdapter(listBeans, mContext);
                        recycler_list.setAdapter(merchantsAdapter);
                    } else {
                        lin_conpon.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, error.toString(), 0);
            }
        };
        String Url = NetUrl.HACK + NetUrl.SOURCECOMPANY;
        manager.postRequest(Url, "GetSourceCompanyInfo", body, listener);
    }


    /**
     * The body carries the stock code, the page, the page size and the two ordering fields; each
     * group sits in its own try, so one failed put leaves the other groups in the body.
     */
    private void getRecommendedData(int stockcode) {
        JSONObject body = new JSONObject();
        try {
            body.put("StockCode", stockcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.put("Page", page);
            body.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            body.put("OrderBy", OrderBy);
            body.put("OrderType", OrderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "responsesss: " + response);
                loadingPropressDialog.dismiss();
                // Parsing and view updates sit inside one try. A reply Gson cannot read, or a
                // failure while updating views, is printed to the log instead of being thrown from
                // the listener.
                try {
                    DrugClassifgBean bean = new Gson().fromJson(response, DrugClassifgBean.class);
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            list = bean.getData().getList();
                            // An empty or missing drug list hides the recommended section and sets
                            // isLast.
                            if (list == null || list.size() <= 0) {
                                lin_recommended.setVisibility(View.GONE);
                                isLast = true;
                            } else {
                                lin_recommended.setVisibility(View.VISIBLE);
                                // Each successful reply with drugs gets a fresh adapter over the
                                // new list.
                                MerchantsgetDrugAdapter drugAdapter = new MerchantsgetDrugAdapter(list, mContext);
                                recommended_recycler.setAdapter(drugAdapter);
                            }
                        } else {
                            lin_recommended.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero code hides the section and toasts the server's error text,
                        // prefixed with "" so a null shows as "null".
                        lin_recommended.setVisibility(View.GONE);
                        ToastAlone.showToast((Activity) mContext, "" + bean.getError(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, error.toString(), 0);
            }
        };
        // SearchDrug goes to a different NetUrl path than the company-info request, through the
        // second NetManager.
        String url = NetUrl.HACK + NetUrl.SEEKURL;
        netManager.postRequest(url, "SearchDrug", body, listener);
    }


    /**
     * getArguments is null until a Bundle has been set, so call this only after setArguments.
     */
    public String getCategoryType() {
        String categoryType = getArguments().getString("_type", "");
        return categoryType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
