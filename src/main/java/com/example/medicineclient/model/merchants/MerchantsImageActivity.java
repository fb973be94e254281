/*
 * Shows the images in the QYZZ list of a merchant's GetSourceCompanyInfo reply as a two-column
 * grid inside a fragment. The caller builds it with setArguments(String,int). onCreate restores
 * the stock code, and onCreateView inflates the layout; initView then sets up the grid and sends
 * the first request. getData posts the stock code through NetManager and parses the reply with
 * Gson. It then preloads each image through Glide and creates or refills a single
 * MerchantsImageAdapter, whose row-count callback sets the grid's minimum height.
 */
package com.example.medicineclient.model.merchants;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.MerchantsInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsImageActivity extends BaseFragment {
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;
    private RecyclerView recycler_grid_list;
    private MerchantsImageAdapter adapter;
    private static final String TAG=MerchantsImageActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Set through setArguments(String,int) and also kept in the arguments Bundle, so a fragment
     * re-created by the system reads it back in onCreate.
     */
    private int  stockId;
    /**
     * The dialog and NetManager are built here, before onCreateView runs, so initView's getData
     * can use them. The host context is cast to Activity, so this fragment must sit in an
     * Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext=context;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
        manager = new NetManager((Activity) mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback, so a code set by setArguments survives a
            // Bundle that lacks the key.
            stockId = getArguments().getInt("_stockId", stockId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.activity_image_merchants, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recycler_grid_list = view.findViewById(R.id.recycler_grid_list);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        recycler_grid_list.setLayoutManager(layoutManager);
        // Nested scrolling is off, and the grid's minimum height is later set from the row count
        // in the adapter callback.
        recycler_grid_list.setNestedScrollingEnabled(false);
        // This is the first of up to three paths that call getData; each call sends a new request
        // and shows the dialog again.
        getData(stockId);
    }

   @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment turns visible, the list is requested again; turning hidden sends
        // nothing.
        if (isVisible){
            getData(stockId);
        }
    }
    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    protected void onFragmentFirstVisible() {
        getData(stockId);

    }
    /**
     * Returns this so creation and arguments can be chained. Fragment.setArguments must be called
     * before the fragment is added, so call this then.
     */
    public MerchantsImageActivity setArguments(String string,int stockcode) {
        Bundle arguments = new Bundle();
        arguments.putString("_type", string);
        arguments.putInt("_stockId", stockcode);
        setArguments(arguments);
        this.stockId=stockcode;
        return this;
    }
    private void getData(int stockcode) {
        // Both listener paths dismiss this dialog, so every request shown here is closed by its
        // own reply.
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
                // Only code 0 with non-null data counts as success. Any other reply just closes
                // the dialog and leaves the grid as it was.
                if (user.getCode() == 0 && user.getData() != null) {
                    //设置加载到item的数据
                    MerchantsInfoBean.DataBean datamessage = user.getData();
                    // A null or empty QYZZ list leaves the adapter and the callback untouched.
                    if (datamessage.getQYZZ()!=null && datamessage.getQYZZ().size()>0){
                        for (int i = 0; i < datamessage.getQYZZ().size(); i++) {
                            // Preloading runs only while the fragment is visible. With the
                            // AUTOMATIC strategy it fills Glide's cache, so the adapter's later
                            // loads of the same URLs can be served from it.
                            if (isVisible()){
                                Glide.with(mContext)
                                        .load(datamessage.getQYZZ().get(i))
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .preload();
                            }
                        }
                        // The first successful reply creates the adapter around the parsed list
                        // itself. Later replies go through getDatas, which copies into that same
                        // list.
                        if (adapter==null){
                            adapter= new MerchantsImageAdapter(datamessage.getQYZZ(),mContext);
                            recycler_grid_list.setAdapter(adapter);
                        }else{
                            adapter.getDatas(datamessage.getQYZZ());
                        }
                        // onBindViewHolder calls this callback with no null check, so it must be
                        // set before any row is bound.
                        adapter.setCallback(new MerchantsImageAdapter.CollectListener() {
                            @Override
                            public void onfinish(int size) {
                                // rowCount is image count / 2 rounded up, so 5 images give 3
                                // rows and a minimum height of 915 px.
                                recycler_grid_list.setMinimumHeight(size*305);
                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Errors only close the dialog and toast the message; the grid keeps whatever it
                // showed before.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, error.toString(), 0);
            }
        };
        String Url=NetUrl.HACK + NetUrl.SOURCECOMPANY;
        // The method name "GetSourceCompanyInfo" goes to postRequest along with the URL built from
        // two NetUrl constants.
        manager.postRequest(Url, "GetSourceCompanyInfo", body, listener);
    }



    /**
     * getArguments is null until a Bundle has been set, so call this only after setArguments.
     */
    public String getCategoryType() {
        String categoryType =  getArguments().getString("_type", "");
        return categoryType;
    }

}
