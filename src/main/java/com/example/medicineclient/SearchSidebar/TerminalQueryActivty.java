/*
 * Shows a sidebar-indexed list of suppliers fetched from the server and hands the picked one back
 * to the activity that started it. onCreate reads the "tag" extra to choose getData or getData1.
 * Both post the same request and turn each stock item into a sidebar entry. A click parses the
 * entry's ID, sets an OK result carrying StockName and StockCode, and finishes. The static
 * isForeground flag follows onResume and onPause.
 */
package com.example.medicineclient.SearchSidebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.LogisticsMessagsBean;
import com.example.medicineclient.bean.StockBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugFilterActivity;
import com.example.medicineclient.model.classify.activity.HomeNewZgSelfDrugActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TerminalQueryActivty extends Activity {

    private final static String TAG = "TerminalQueryActivty";

    /**
     * Static, so every instance shares it; it is true only between onResume and onPause.
     */
    public static boolean isForeground = false;
    private SupplierSearchSideBar mSortBarFilter;
    /**
     * Entries build up across responses: each successful response appends to this list and does
     * not replace it.
     */
    private List<SupplierSearchSideBar.ContactSortModel> mMembers = new ArrayList();
    private List<StockBean.DataBean.ListBean> dataBeanList;
    private List<LogisticsMessagsBean.DataEntity.ListEntity> logisticsList;
    private LoadingPropressDialog loadingPropressDialog;

    private String name = "";
    /**
     * Stays -2 until a row is picked, then holds the parsed stock code.
     */
    private int id = -2;
    private String tag = "";

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);
        loadingPropressDialog = new LoadingPropressDialog(this);
        mSortBarFilter = (SupplierSearchSideBar) findViewById(R.id.lv_contact);
        // "1" or the simple name of HomeNewZgSelfDrugActivity runs getData and "2" runs getData1.
        // Any other value sends no request and leaves the list empty.
        tag = getIntent().getStringExtra("tag");
        if (tag.equals("1")) {
            getData();
        } else if (tag.equals("2")) {
            getData1();

        } else if (tag.equals(HomeNewZgSelfDrugActivity.class.getSimpleName())) {
            getData();

        }

    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    private void getData() {
        NetManager manager = new NetManager(this);
        Gson gson = new Gson();
        NetListener listener = new NetListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes whatever the response holds.
                loadingPropressDialog.dismiss();
                StockBean stockBean = gson.fromJson(response, StockBean.class);
                if (stockBean != null) {
                    // Code 0 means success. Any other code shows the server's error text as a
                    // short toast and adds no entries.
                    if (stockBean.getCode() == 0) {
                        if (stockBean.getData() != null) {
                            dataBeanList = stockBean.getData().getList();
                            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                                    + "://" + getResources().getResourcePackageName(R.mipmap.icon_search)
                                    + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/"
                                    + getResources().getResourceEntryName(R.mipmap.icon_search));


                            // Each stock item becomes one entry: its stock code is the ID, its
                            // stock name the label and its first name the logo text shown in the
                            // row icon.
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                SupplierSearchSideBar.ContactSortModel date = new SupplierSearchSideBar.ContactSortModel();
                                date.setID(dataBeanList.get(i).getStockCode());
                                date.setName(dataBeanList.get(i).getStockName());
                                date.setLogo(dataBeanList.get(i).getFirstName());
                                mMembers.add(date);
                            }

                            // Hands the whole accumulated list to the sidebar together with the
                            // click handler that ends this screen.
                            mSortBarFilter.setMembers(mMembers, new SupplierSearchSideBar.onItemClickListener() {
                                @Override
                                public void onItem(int position, SupplierSearchSideBar.ContactSortModel mContent) {
                                    name = mContent.getName();
                                    // The ID must be a decimal integer string, so "1024" gives
                                    // 1024; Integer.parseInt throws NumberFormatException for
                                    // anything else.
                                    id = Integer.parseInt(mContent.getID());
                                    Intent intent;
                                    // Only the class named in the intent depends on the tag.
                                    // setResult always delivers the intent to whichever activity
                                    // started this one, so that class travels as the intent's
                                    // component but does not choose who receives it.
                                    if (tag.equals(HomeNewZgSelfDrugActivity.class.getSimpleName())) {
                                        intent = new Intent(TerminalQueryActivty.this, HomeNewZgSelfDrugActivity.class);
                                    } else {
                                        intent = new Intent(TerminalQueryActivty.this, DrugFilterActivity.class);
                                    }
                                    intent.putExtra("StockName", name);
                                    intent.putExtra("StockCode", id);
                                    // The result is set before finish, so the caller reads
                                    // StockName as a String and StockCode as an int in its
                                    // onActivityResult.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    } else {
                        ToastAlone.showToast(TerminalQueryActivty.this, stockBean.getError() + "", Toast.LENGTH_SHORT);
                    }

                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // Network failures close the dialog and show the error text as a short toast; the
                // list is left as it was.
                ToastAlone.showToast(TerminalQueryActivty.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };

        // Posts to the base address plus the hot-search path with "GetSupper" and a null argument;
        // the reply arrives in the listener above.
        manager.postRequest(NetUrl.HACK + NetUrl.HOTSEARCHURL, "GetSupper", null, listener);
    }

    /**
     * Same request, parsing and entry building as getData. The only difference is that the result
     * intent for the picked supplier always names SeekActivity.
     */
    private void getData1() {
        NetManager manager = new NetManager(this);
        Gson gson = new Gson();
        NetListener listener = new NetListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                StockBean stockBean = gson.fromJson(response, StockBean.class);
                if (stockBean != null) {
                    if (stockBean.getCode() == 0) {
                        if (stockBean.getData() != null) {
                            dataBeanList = stockBean.getData().getList();
                            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                                    + "://" + getResources().getResourcePackageName(R.mipmap.icon_search)
                                    + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/"
                                    + getResources().getResourceEntryName(R.mipmap.icon_search));


                            for (int i = 0; i < dataBeanList.size(); i++) {
                                SupplierSearchSideBar.ContactSortModel date = new SupplierSearchSideBar.ContactSortModel();
                                date.setID(dataBeanList.get(i).getStockCode());
                                date.setName(dataBeanList.get(i).getStockName());
                                date.setLogo(dataBeanList.get(i).getFirstName());
                                mMembers.add(date);
                            }

                            mSortBarFilter.setMembers(mMembers, new SupplierSearchSideBar.onItemClickListener() {
                                @Override
                                public void onItem(int position, SupplierSearchSideBar.ContactSortModel mContent) {
                                    name = mContent.getName();
                                    id = Integer.parseInt(mContent.getID());
                                    Intent intent;

                                    intent = new Intent(TerminalQueryActivty.this, SeekActivity.class);

                                    intent.putExtra("StockName", name);
                                    intent.putExtra("StockCode", id);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    } else {
                        ToastAlone.showToast(TerminalQueryActivty.this, stockBean.getError() + "", Toast.LENGTH_SHORT);
                    }

                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(TerminalQueryActivty.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };

        // Same endpoint and arguments as getData, so both paths get the same supplier data.
        manager.postRequest(NetUrl.HACK + NetUrl.HOTSEARCHURL, "GetSupper", null, listener);
    }


}
