/*
 * Loads three lists into one SupplierSearchSideBar and opens a merchant screen for whichever entry
 * is tapped. Loading is a chain of POST requests. getHotData fetches recommended suppliers, its
 * success calls getData for the stock list, and that success calls GetSuppliersData for a second
 * supplier list. Each response is mapped into ContactSortModel items and passed to its own setter
 * on the side bar. A tap on any list stores the entry in the shared name/id/firstname/number
 * fields and calls getDatasss, which reads the company's ClassIfy from the server to choose which
 * activity to start.
 */
package com.example.medicineclient.SearchSidebar;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.fragment.BaseFragment;
import com.example.medicineclient.bean.LogisticsMessagsBean;
import com.example.medicineclient.bean.MerchantsInfoBean;
import com.example.medicineclient.bean.StockBean;
import com.example.medicineclient.bean.SupplierSideBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.merchants.MerchantsFourActivity;
import com.example.medicineclient.model.merchants.MerchantsThreeActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商查询
 */

public class SupplierQueryFragment extends BaseFragment {

    /**
     * Tag for the Log.e traces written at the start of each request method.
     */
    private static final String TAG = "SupplierQueryFragment";

    /**
     * Stock entries built in getData. The list is cleared before each refill, so reloading after
     * the fragment is shown again does not append duplicates.
     */
    private List<SupplierSearchSideBar.ContactSortModel> mMembers = new ArrayList<SupplierSearchSideBar.ContactSortModel>();

    /**
     * Supplier entries built from the getHotData response and handed to setSupplierMembers.
     */
    private List<SupplierSearchSideBar.ContactSortModel> supplier_mMembers = new ArrayList<SupplierSearchSideBar.ContactSortModel>();

    /**
     * Supplier entries built from the GetSuppliersData response and handed to
     * setSupplierMembersTwo.
     */
    private List<SupplierSearchSideBar.ContactSortModel> supplier_mMembersTwo = new ArrayList<SupplierSearchSideBar.ContactSortModel>();

    /**
     * Raw stock list from the last successful StockBean response; each response replaces it rather
     * than merging.
     */
    private List<StockBean.DataBean.ListBean> dataBeanList;

    /**
     * Raw list from the recommended-supplier response in getHotData.
     */
    private List<SupplierSideBean.DataBean.ListBean> supplierDataBeanList;

    /**
     * Raw list from the GetSuppliersData response, kept apart from supplierDataBeanList because
     * both requests post to the same URL.
     */
    private List<SupplierSideBean.DataBean.ListBean> supplierDataBeanListTwo;

    private List<LogisticsMessagsBean.DataEntity.ListEntity> logisticsList;

    /**
     * name, id, firstname and number describe the last tapped entry; each tap handler writes all
     * four before calling getDatasss.
     */
    private String name = "";

    /**
     * Stays -2 until the first tap. After that it holds Integer.parseInt of the entry's string ID,
     * so a non-numeric code would throw NumberFormatException inside the tap handler.
     */
    private int id = -2;

    private String firstname = "";

    /**
     * Drug count for supplier entries; tapping a stock entry sets it to "".
     */
    private String number = "";

    private String tag = "";

    //是否在前台显示的标志
    public static boolean isForeground;

    /**
     * ClassIfy from the last GetSourceCompanyInfo response; only "1" and "0" are matched when
     * choosing an activity.
     */
    private String ClassIfy;

    /**
     * Created in setContentView so it already exists when initData triggers getHotData, the only
     * place it is shown.
     */
    private LoadingPropressDialog loadingPropressDialog;

    /**
     * Receives all three lists and their tap callbacks.
     */
    private SupplierSearchSideBar mSortBarFilter;

    @Override
    public void setContentView(ViewGroup container) {
        // The dialog is built here, not in initView, so that any request path that dismisses it
        // finds a non-null instance.
        rootView = mInflater.inflate(R.layout.supplier_main_activity, container, false);

        loadingPropressDialog = new LoadingPropressDialog(mActivity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible reloads: the status bar styling is re-applied and the
        // whole request chain starts again, so the lists reflect current server data each time the
        // tab returns.
        if (!hidden) {
            ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
            getHotData();
        }
    }

    @Override
    public void initView() {
        // The layout's lv_contact view must be a SupplierSearchSideBar, or this cast fails.
        mSortBarFilter = (SupplierSearchSideBar) rootView.findViewById(R.id.lv_contact);
    }

    @Override
    public void initData() {
        // Same styling and load as onHiddenChanged, so the first display and later re-displays
        // behave alike.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
        getHotData();
    }

    /**
     * Second step of the chain. It is called only from getHotData's success path and does not show
     * the dialog itself; it only dismisses the one getHotData opened.
     */
    private void getData() {
        Log.e(TAG, "getData: ");
        NetManager netManager = new NetManager(mActivity);
        Gson gson = new Gson();
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                StockBean stockBean = gson.fromJson(response, StockBean.class);
                // Gson returns null for an empty response body, in which case nothing is shown or
                // updated.
                if (stockBean != null) {
                    int code = stockBean.getCode();
                    // Code 0 means success. A non-zero code shows the server's error text. A
                    // success with null data updates nothing and shows no message.
                    if (code == 0) {
                        if (stockBean.getData() != null) {
                            dataBeanList = stockBean.getData().getList();
                            // Starts the third request before this list is mapped; that result is
                            // applied in its own callback.
                            GetSuppliersData();
                            mMembers.clear();
                            Uri imageUri = Uri.parse("android.resource://"
                                    + getResources().getResourcePackageName(R.mipmap.icon_search) + "/"
                                    + getResources().getResourceTypeName(R.mipmap.icon_search) + "/"
                                    + getResources().getResourceEntryName(R.mipmap.icon_search));
                            // Example: an entry with StockCode "305" becomes a model whose ID is
                            // "305", and a tap later parses that to the int 305 for the lookup
                            // request.
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                SupplierSearchSideBar.ContactSortModel companyModel = new SupplierSearchSideBar.ContactSortModel();
                                companyModel.setID(dataBeanList.get(i).getStockCode());
                                companyModel.setName(dataBeanList.get(i).getStockName());
                                companyModel.setLogo(dataBeanList.get(i).getFirstName());
                                mMembers.add(companyModel);
                            }
                            // A tap on a stock entry clears number because stock entries carry no
                            // drug count.
                            mSortBarFilter.setMembers(mMembers, new SupplierSearchSideBar.onItemClickListener() {
                                @Override
                                public void onItem(int position, SupplierSearchSideBar.ContactSortModel member) {
                                    name = member.getName();
                                    id = Integer.parseInt(member.getID());
                                    firstname = member.getLogo();
                                    number = "";
                                    // The same id is passed as both StockCode and StockCodes.
                                    getDatasss(id, name, id, firstname, number);
                                }
                            });
                        }
                    } else {
                        // Appending "" turns a null error into the text "null" rather than passing
                        // a null reference to the toast.
                        ToastAlone.showToast(mActivity, stockBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String message) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, message.toString(), Toast.LENGTH_SHORT);
            }
        };
        // No request body; the server is told which operation to run only by the "GetNoAllSupper"
        // name.
        netManager.postRequest(NetUrl.HACK + NetUrl.HOTSEARCHURL, "GetNoAllSupper", null, netListener);
    }

    /**
     * 查询推荐供应商
     */
    private void getHotData() {
        // Head of the chain. If this request fails or returns a non-zero code, getData and
        // GetSuppliersData never run, and both other lists keep their previous contents.
        Log.e(TAG, "getHotData: ");
        // Shown once here; every callback in the chain dismisses it, so it closes on the first
        // response to arrive.
        loadingPropressDialog.show();
        NetManager netManager = new NetManager(mActivity);
        Gson gson = new Gson();
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                SupplierSideBean supplierSideBean = gson.fromJson(response, SupplierSideBean.class);
                if (supplierSideBean != null) {
                    int code = supplierSideBean.getCode();
                    if (code == 0) {
                        if (supplierSideBean.getData() != null) {
                            // The stock request starts before this response's own list is mapped.
                            getData();
                            supplierDataBeanList = supplierSideBean.getData().getList();
                            supplier_mMembers.clear();
                            Uri imageUri = Uri.parse("android.resource://"
                                    + getResources().getResourcePackageName(R.mipmap.icon_search) + "/"
                                    + getResources().getResourceTypeName(R.mipmap.icon_search) + "/"
                                    + getResources().getResourceEntryName(R.mipmap.icon_search));
                            for (int i = 0; i < supplierDataBeanList.size(); i++) {
                                SupplierSearchSideBar.ContactSortModel companyModel = new SupplierSearchSideBar.ContactSortModel();
                                companyModel.setID(supplierDataBeanList.get(i).getStockCode());
                                // Supplier entries take their name from CompanyName and their logo
                                // text from FirstName, and they carry a drug count that stock
                                // entries lack.
                                companyModel.setName(supplierDataBeanList.get(i).getCompanyName());
                                companyModel.setLogo(supplierDataBeanList.get(i).getFirstName());
                                companyModel.setDrugNum(supplierDataBeanList.get(i).getDrugNum());
                                supplier_mMembers.add(companyModel);
                            }
                            Log.e(TAG, "onResponse: " + supplier_mMembers.size());
                            // Uses setSupplierMembers, so these entries fill a different section
                            // of the side bar than the stock list.
                            mSortBarFilter.setSupplierMembers(supplier_mMembers, new SupplierSearchSideBar.onItemClickListener() {
                                @Override
                                public void onItem(int position, SupplierSearchSideBar.ContactSortModel member) {
                                    name = member.getName();
                                    id = Integer.parseInt(member.getID());
                                    firstname = member.getLogo();
                                    // number is stored in a field and also passed on; a stock
                                    // entry click resets it to "".
                                    number = member.getDrugNum();
                                    getDatasss(id, name, id, firstname, number);

                                }
                            });
                        }
                    } else {
                        ToastAlone.showToast(mActivity, supplierSideBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String message) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, message.toString(), Toast.LENGTH_SHORT);
            }
        };

        // GetSuppliersData posts to this same URL; only the method name string differs.
        String url = NetUrl.HACK + NetUrl.RECOMMENDSUPPLIERS;
        netManager.postRequest(url, "GetRecommendSuppliers", null, netListener);
    }

    /**
     * Third and last step of the chain, reached only after getHotData and getData both succeed.
     */
    private void GetSuppliersData() {
        Log.e(TAG, "GetSuppliersData: ");
        NetManager netManager = new NetManager(mActivity);
        Gson gson = new Gson();
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                SupplierSideBean supplierSideBean = gson.fromJson(response, SupplierSideBean.class);
                if (supplierSideBean != null) {
                    int code = supplierSideBean.getCode();
                    if (code == 0) {
                        if (supplierSideBean.getData() != null) {
                            supplierDataBeanListTwo = supplierSideBean.getData().getList();
                            supplier_mMembersTwo.clear();
                            Uri imageUri = Uri.parse("android.resource://"
                                    + getResources().getResourcePackageName(R.mipmap.icon_search) + "/"
                                    + getResources().getResourceTypeName(R.mipmap.icon_search) + "/"
                                    + getResources().getResourceEntryName(R.mipmap.icon_search));
                            for (int i = 0; i < supplierDataBeanListTwo.size(); i++) {
                                SupplierSearchSideBar.ContactSortModel companyModel = new SupplierSearchSideBar.ContactSortModel();
                                companyModel.setID(supplierDataBeanListTwo.get(i).getStockCode());
                                companyModel.setName(supplierDataBeanListTwo.get(i).getCompanyName());
                                // Unlike getHotData, the logo text here comes from ShortName, so
                                // the firstname extra passed on differs depending on which list
                                // was tapped.
                                companyModel.setLogo(supplierDataBeanListTwo.get(i).getShortName());
                                companyModel.setDrugNum(supplierDataBeanListTwo.get(i).getDrugNum());
                                supplier_mMembersTwo.add(companyModel);
                            }
                            // setSupplierMembersTwo keeps this list apart from the recommended
                            // suppliers even though both come from the same URL.
                            mSortBarFilter.setSupplierMembersTwo(supplier_mMembersTwo, new SupplierSearchSideBar.onItemClickListener() {
                                @Override
                                public void onItem(int position, SupplierSearchSideBar.ContactSortModel member) {
                                    name = member.getName();
                                    id = Integer.parseInt(member.getID());
                                    firstname = member.getLogo();
                                    number = member.getDrugNum();
                                    getDatasss(id, name, id, firstname, number);

                                }
                            });
                        }
                    } else {
                        ToastAlone.showToast(mActivity, supplierSideBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }

            }

            @Override
            public void onErrorResponse(String message) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, message.toString(), Toast.LENGTH_SHORT);
            }
        };
        String url = NetUrl.HACK + NetUrl.RECOMMENDSUPPLIERS;
        // Sent without a body, like the other list requests.
        netManager.postRequest(url, "GetSuppliers", null, netListener);
    }

    /**
     * 判断是哪一个类型
     */
    private void getDatasss(final int StockCode, final String StockName, final int StockCodes, final String firstname, final String number) {
        NetManager netManager = new NetManager(mActivity);
        JSONObject body = new JSONObject();
        // If put throws JSONException, the trace is printed and the request is still sent,
        // possibly without StockCode.
        try {
            body.put("StockCode", StockCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Shows no loading dialog, so neither callback dismisses one.
                LogCatUtils.sss("response", response);
                Gson gson = new GsonBuilder().serializeNulls().create();
                MerchantsInfoBean merchantsInfoBean = gson.fromJson(response, MerchantsInfoBean.class);
                // The response must have code 0 and non-null data; otherwise the tap produces no
                // screen and no message.
                if (merchantsInfoBean.getCode() == 0 && merchantsInfoBean.getData() != null) {
                    MerchantsInfoBean.DataBean dataBean = merchantsInfoBean.getData();
                    // ClassIfy "1" opens MerchantsThreeActivity and "0" opens
                    // MerchantsFourActivity. A null or empty value falls through to
                    // MerchantsThreeActivity. Any other value starts nothing.
                    if (dataBean.getClassIfy() != null && dataBean.getClassIfy().length() > 0) {
                        Log.e(TAG, "getClassIfy: " + dataBean.getClassIfy());
                        ClassIfy = dataBean.getClassIfy();
                        if (ClassIfy.equals("1")) {
                            Intent intent = new Intent(mActivity, MerchantsThreeActivity.class);
                            intent.putExtra("StockName", StockName);
                            // The StockCode extra comes from the id field, which the tap handler
                            // set just before calling this method, not from the StockCode
                            // parameter.
                            intent.putExtra("StockCode", id);
                            intent.putExtra("firstname", firstname);
                            intent.putExtra("number", number);
                            mActivity.startActivity(intent);
                        } else if (ClassIfy.equals("0")) {
                            Intent intent = new Intent(mActivity, MerchantsFourActivity.class);
                            intent.putExtra("StockName", StockName);
                            intent.putExtra("StockCode", id);
                            intent.putExtra("firstname", firstname);
                            intent.putExtra("number", number);
                            mActivity.startActivity(intent);
                        }

                    } else {
                        Log.e(TAG, "getClassIfy: getClassIfy");
                        // Fallback for a missing ClassIfy; it sends the same four extras as the
                        // "1" branch.
                        Intent intent = new Intent(mActivity, MerchantsThreeActivity.class);
                        intent.putExtra("StockName", StockName);
                        intent.putExtra("StockCode", id);
                        intent.putExtra("firstname", firstname);
                        intent.putExtra("number", number);
                        mActivity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onErrorResponse(String message) {
                // Only a toast is needed here, since this request never shows the loading dialog.
                ToastAlone.showToast(mActivity, message.toString(), Toast.LENGTH_SHORT);
            }
        };
        String url = NetUrl.HACK + NetUrl.SOURCECOMPANY;
        // Unlike the list requests, this one sends a JSON body carrying the StockCode.
        netManager.postRequest(url, "GetSourceCompanyInfo", body, netListener);
    }
}
