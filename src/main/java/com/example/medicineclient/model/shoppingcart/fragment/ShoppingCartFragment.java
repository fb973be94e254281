package com.example.medicineclient.model.shoppingcart.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.medicineclient.R;
import com.example.medicineclient.base.fragment.BaseFragment;
import com.example.medicineclient.bean.ConfrimOrderInfoBean;
import com.example.medicineclient.bean.ShoppingCartListBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.order.activity.WriteOrderActivity;
import com.example.medicineclient.model.shoppingcart.adapter.ExpandShoppingCartAdapter;
import com.example.medicineclient.model.shoppingcart.adapter.ExpandableItemAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the BaseFragment hooks setContentView, initView, initData and setOnClickListener;
 * rootView and mActivity are inherited from the base class, and every view lookup goes through
 * rootView, so setContentView has to run before initView.
 */
public class ShoppingCartFragment extends BaseFragment {

    private static final String TAG = "ShoppingCartFragment";
    private TextView textViewBackTitle;
    private ImageButton imagebuttonBack;
    private TextView textViewRighttext;
    private ImageButton imagebuttonRight;
    private ViewSwitcher viewswitcherShoppingcar;
    private RecyclerView mListview;
    private TextView textviewCheckAll;
    private TextView textviewTotalPrice;
    private Button textviewTvJiesuan;
    private Button textviewTvDelete;
    private LoadingPropressDialog loadingPropressDialog;
    private RelativeLayout lin;
    private SmartRefreshLayout mSwipeLayout;
    private NetManager netManager;
    private ShoppingCartListBean shoppingCartListBean;
    private ShoppingCartListBean.DataEntity dataEntity;
    /**
     * Selected leaves whose remark is the sold-out text, gathered on each checkout tap; only the
     * two buttons of the sold-out dialog empty it, so it keeps growing across taps until one of
     * them is pressed.
     */
    private List<ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity> NullShop = new ArrayList<>();
    /**
     * Top-level groups from the latest cart reply; after setDatas this is the very same list
     * object as NewDatas, because setDatas edits its argument in place and returns it.
     */
    private List<ShoppingCartListBean.DataEntity.ListEntity> entity;
    /**
     * Optional host listener, told after every successful reply that carries data and when the
     * done button is tapped.
     */
    private OnCallBack mOncallBack;
    private RecyclerView emptyRecylerView;
    private EmptyDrugGridAdapter emptyDrugGridAdapter;
    /**
     * Suggested drugs from the reply's other-list, shown in the two-column grid only when the cart
     * has no groups.
     */
    private List<ShoppingCartListBean.DataEntity.EmptyData> emptyData;
    /**
     * Created only by getData; upData refreshes the cart list only when this is already non-null,
     * and setSelect and setImputedPrice dereference it without a check.
     */
    private ExpandableItemAdapter adapter;
    private ArrayList<MultiItemEntity> list;
    private List<ShoppingCartListBean.DataEntity.ListEntity> NewDatas;

    /**
     * Pushes parent values down so each child row can work alone: every middle group gets its top
     * group's stockCode, minFree, postage and postageType, and every leaf gets its middle group's
     * activityType, discountInfo and displayInfo. For example, a top group with minFree 100 and
     * postage 8 gives each of its middle groups minFree 100 and postage 8. Nothing is copied from
     * a leaf upward, and an empty group is passed over.
     */
    private List<ShoppingCartListBean.DataEntity.ListEntity> setDatas(List<ShoppingCartListBean.DataEntity.ListEntity> NewDatas) {
        for (int i = 0; i < NewDatas.size(); i++) {
            int stockCode = NewDatas.get(i).getStockCode();
            float minFree = NewDatas.get(i).getMinFree();
            float postage = NewDatas.get(i).getPostage();
            int postageType = NewDatas.get(i).getPostageType();
            for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                NewDatas.get(i).getList().get(j).setStockCode(stockCode);
                NewDatas.get(i).getList().get(j).setMinFree(minFree);
                NewDatas.get(i).getList().get(j).setPostage(postage);
                NewDatas.get(i).getList().get(j).setPostageType(postageType);

                String displayInfo = NewDatas.get(i).getList().get(j).getDisplayInfo();
                String discountInfo = NewDatas.get(i).getList().get(j).getDiscountInfo();
                String activityType1 = NewDatas.get(i).getList().get(j).getActivityType();
                for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                    NewDatas.get(i).getList().get(j).getList().get(k).setActivityType(activityType1);
                    NewDatas.get(i).getList().get(j).getList().get(k).setDiscountInfo(discountInfo);
                    NewDatas.get(i).getList().get(j).getList().get(k).setDisplayInfo(displayInfo);
                }
            }
        }
        return NewDatas;
    }

    /**
     * Builds the adapter's input by linking each leaf as a sub-item of its middle group and each
     * middle group as a sub-item of its top group, in list order; only top-level groups go into
     * the returned list, and the lower levels are reached through their sub-items when the adapter
     * expands them.
     */
    private ArrayList<MultiItemEntity> generateData(List<ShoppingCartListBean.DataEntity.ListEntity> NewDatas) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < NewDatas.size(); i++) {
            ShoppingCartListBean.DataEntity.ListEntity entity = NewDatas.get(i);
            for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                ShoppingCartListBean.DataEntity.ListEntity.ConponDrugListEntity conponDrugListEntity = entity.getList().get(j);
                for (int k = 0; k < entity.getList().get(j).getList().size(); k++) {
                    conponDrugListEntity.addSubItem(entity.getList().get(j).getList().get(k));
                }
                entity.addSubItem(conponDrugListEntity);
            }
            res.add(entity);
        }
        return res;
    }

    /**
     * Local broadcast action; any in-process sender using it makes this fragment reload the whole
     * cart through getData.
     */
    public static final String SHOPPINGCARTACTION = "com.example.medicineclient.shoppingcartaction";
    private float Postage;
    private String message;
    /**
     * Ids of the last checkout; getDataS's reply forwards this field, not its own argument, to
     * WriteOrderActivity, so it must be filled before getDataS is called.
     */
    String[] idArray;
    public int numberItems;
    /**
     * Holds the name of the first sold-out item for the checkout dialog text; reset with
     * setLength(0) before each use and by both dialog buttons.
     */
    private StringBuffer sb = new StringBuffer();
    private boolean NoSelect = true;
    /**
     * Accumulates up to three item names joined by 、 for the minimum-quantity warning; it is
     * emptied only by that dialog's confirm button, which the non-cancelable dialog forces the
     * user to press.
     */
    private StringBuffer str = new StringBuffer();
    /**
     * Static, so every instance of this fragment shares one list of selected drug ids; several
     * paths replace it with a new list instead of clearing it, so no other object should keep a
     * reference to an old list.
     */
    public static List<String> idList;
    /**
     * Static single-slot array that deletePending reads and then resets; onCreate gives it one
     * null slot so that a pending delete is spotted by a non-null first element.
     */
    public static String[] delDrugId;
    public static List<String> drugList = new ArrayList<>();
    private RelativeLayout buttom;
    private TextView textview_postage;
    private TextView textview_preferential;
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    //结算拿到的数据
    private ConfrimOrderInfoBean.DataBean dataEntity1;

    /**
     * Registers the broadcast receiver here so that it lives exactly as long as onDestroy allows;
     * DrugIdArray starts empty because idList has just been reset, and delDrugId starts with no
     * pending id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registReceive();
        idList = new ArrayList<>();
        DrugIdArray = new String[idList.size()];
        delDrugId = new String[1];
        ImmersionBar.with(mActivity)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f) //状态栏字体是深色，不写默认为亮色
                .init();                            //必须调用方可应用以上所配置的参数
    }

    /**
     * Creates a receiver that reloads the cart only for the cart action, then registers it with
     * the app-local broadcast manager, so broadcasts from other apps never reach it.
     */
    private void registReceive() {
        // 动态注册广播
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (SHOPPINGCARTACTION.equals(intent.getAction())) {
                    getData(206);
                    LogCatUtils.e("广播", "getData");
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);  //获取本地广播实例
        IntentFilter intentFilter = new IntentFilter(SHOPPINGCARTACTION);   //创建意图过滤器
        intentFilter.addAction(SHOPPINGCARTACTION);     //添加动作，用于广播接收器
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter); //注册本地动态注册的广播接收器
    }

    /**
     * When the fragment is shown again after being hidden, the status bar style is reapplied and
     * the cart reloaded, so changes made on other screens in the meantime appear.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ImmersionBar.with(mActivity)
                    .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true, 0.2f) //状态栏字体是深色，不写默认为亮色
                    .init();                            //必须调用方可应用以上所配置的参数
            getData(229);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    /**
     * Unregisters the receiver registered in onCreate; without this the manager would keep calling
     * getData on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver); //注销广播
    }

    /**
     * Inflates the cart layout with no parent, ignoring the given container, and creates the
     * NetManager used for all requests until the selection callback replaces it.
     */
    @Override
    public void setContentView(ViewGroup contentView) {
        rootView = View.inflate(mActivity, R.layout.fragment_shoppingcar, null);
        netManager = new NetManager(mActivity);

    }

    private SetAllChecked setAllChecked;

    /**
     * Starts on the list page of the switcher with the bottom bar and the discount line hidden;
     * the first reply reveals them when the cart has groups or switches to the empty page when it
     * has none.
     */
    @Override
    public void initView() {
        mSwipeLayout = (SmartRefreshLayout) rootView.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        loadingPropressDialog = new LoadingPropressDialog(mActivity);
        lin = (RelativeLayout) rootView.findViewById(R.id.lin);
        textViewBackTitle = (TextView) rootView.findViewById(R.id.textView_backTitle);
        imagebuttonBack = (ImageButton) rootView.findViewById(R.id.imagebutton_back);
        textViewRighttext = (TextView) rootView.findViewById(R.id.textView_righttext);
        imagebuttonRight = (ImageButton) rootView.findViewById(R.id.imagebutton_right);
        viewswitcherShoppingcar = (ViewSwitcher) rootView.findViewById(R.id.viewswitcher_shoppingcar);
        mListview = (RecyclerView) rootView.findViewById(R.id.mListview);
        textviewCheckAll = (TextView) rootView.findViewById(R.id.textview_check_all);
        textviewTotalPrice = (TextView) rootView.findViewById(R.id.textview_total_price);
        textview_postage = (TextView) rootView.findViewById(R.id.textview_postage);
        textviewTvJiesuan = (Button) rootView.findViewById(R.id.textview_tv_jiesuan);
        textviewTvDelete = (Button) rootView.findViewById(R.id.textview_tv_delete);
        //初始化无数据界面控件
        emptyRecylerView = (RecyclerView) rootView.findViewById(R.id.recylerView);
        // The empty-state grid of suggested drugs lays out two vertical columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        emptyRecylerView.setLayoutManager(staggeredGridLayoutManager);
        mListview.setNestedScrollingEnabled(false);
        viewswitcherShoppingcar.setDisplayedChild(1);
        buttom = (RelativeLayout) rootView.findViewById(R.id.bottom);
        buttom.setVisibility(View.GONE);

        textview_preferential = (TextView) rootView.findViewById(R.id.textview_preferential);
        textview_preferential.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets the toolbar and bottom bar to checkout mode and reloads; doDelete calls this after a
     * successful delete, which also leaves edit mode.
     */
    @Override
    public void initData() {
        textViewBackTitle.setText("购物车");
        imagebuttonBack.setVisibility(View.GONE);
        textViewRighttext.setText("完成");
        textViewRighttext.setVisibility(View.GONE);
        textviewTvDelete.setVisibility(View.GONE);
        imagebuttonRight.setVisibility(View.VISIBLE);
        textviewTotalPrice.setVisibility(View.VISIBLE);
        textviewTvJiesuan.setVisibility(View.VISIBLE);
        textview_postage.setVisibility(View.VISIBLE);
        getData(314);
    }

    /**
     * Rounded results of the last local recalculation in setImputedPrice; unchecking all sets the
     * item total back to zero.
     */
    private double CartPostageResult;
    private double CartNumResult;

    /**
     * Removing before adding keeps ids unique and moves an existing id to the end: idList [a, b]
     * with addDate("a") becomes [b, a]. An empty id is never added.
     */
    private void addDate(String a) {
        if (!a.equals("")) {
            //为了验证是新加的值，需要把可能已经存在的值移除
            idList.remove(a);
            idList.add(a);
        }
    }

    /**
     * Removes the first matching id if there is one; since addDate keeps ids unique this clears
     * the id entirely, and an absent id changes nothing.
     */
    private void delDate(String a) {
        idList.remove(a);
    }

    /**
     * Ids last sent to the server as the selection; when nothing is selected it holds a single "0"
     * from setSelect and the check-all handler, or a single "" from the uncheck-all branch.
     */
    private String[] DrugIdArray;

    /**
     * 获取购物车上传后台服务器数据
     */
    public void upData(String[] array) {
        Log.e(TAG, "upData: 2019年8月13日13:50:02");
        // The body is {"DrugIdArray": [ids...]} in array order; a null array sends an empty
        // object. Unlike getData this does not show the loading dialog, although the reply still
        // dismisses it.
        JSONObject object = new JSONObject();
        if (array != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < array.length; i++) {
                jsonArray.put(array[i]);
            }
            try {
                object.put("DrugIdArray", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Handles the reply much as getData does, except that it feeds the rebuilt data into the
        // existing adapter with replaceData instead of creating a new one, so the list is
        // refreshed only when a full load has already set the adapter.
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    shoppingCartListBean = gson.fromJson(s, ShoppingCartListBean.class);
                    // A Code of 0 means success; any other code shows the server's Error text and
                    // leaves the screen unchanged. A body that is not valid JSON for the bean is
                    // caught and only logged.
                    if (shoppingCartListBean.getCode() == 0) {
                        dataEntity = shoppingCartListBean.getData();
                        if (dataEntity != null) {
                            entity = shoppingCartListBean.getData().getList();
                            emptyData = shoppingCartListBean.getData().getOtherList();
                            DataStore dataStore = new DataStore(mActivity);
                            // The cart count is stored before the host listener runs, so the host
                            // reads the new value when it is notified.
                            dataStore.saveValue("addcartnumberkey", dataEntity.getCount());
                            if (mOncallBack != null) {
                                mOncallBack.callBack();
                            }
                            if (entity != null && entity.size() > 0) {
                                buttom.setVisibility(View.VISIBLE);
                                textViewRighttext.setVisibility(View.GONE);
                                imagebuttonRight.setVisibility(View.VISIBLE);
                                viewswitcherShoppingcar.setDisplayedChild(1);
                                if (adapter != null) {
                                    Log.e(TAG, "onResponse: 开始处理数据");
                                    NewDatas = setDatas(entity);
                                    list = generateData(NewDatas);
                                    Log.e(TAG, "onResponse: 数据处理完成");
                                    // The callbacks are registered again because NewDatas now
                                    // points at freshly parsed objects and the callbacks read from
                                    // it.
                                    setSelect();
                                    adapter.replaceData(list);
                                    adapter.expandAll();
                                    adapter.notifyDataSetChanged();
                                    setImputedPrice();
                                }

                                // With check-all on, the totals come straight from the server.
                                // Otherwise the loop clears every group's NoSelect flag and
                                // redraws the same server totals once per group; those flags are
                                // then recomputed from the leaves by the pass that follows.
                                if (textviewCheckAll.isSelected()) {
                                    if (dataEntity.getAllDiscount() > 0) {
                                        textview_preferential.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_preferential), dataEntity.getAllDiscount() + "")));
                                        textview_preferential.setVisibility(View.VISIBLE);
                                    } else {
                                        textview_preferential.setVisibility(View.GONE);
                                    }
                                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntity.getAmount() + "")));
                                    // An amount of exactly zero shows zero postage instead of the
                                    // server's postage amount, so a cart with nothing selected
                                    // shows no postage charge.
                                    if (dataEntity.getAmount() == 0.00) {
                                        textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), "0.0")));
                                    } else {
                                        textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntity.getPostageAmount() + "")));
                                    }
                                } else {
                                    for (int i = 0; i < dataEntity.getList().size(); i++) {
                                        dataEntity.getList().get(i).setNoSelect(false);
                                        setImputedPrice();
                                        if (dataEntity.getAllDiscount() > 0) {
                                            textview_preferential.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_preferential), dataEntity.getAllDiscount() + "")));
                                            textview_preferential.setVisibility(View.VISIBLE);
                                        } else {
                                            textview_preferential.setVisibility(View.GONE);
                                        }
                                        textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntity.getAmount() + "")));
                                        if (dataEntity.getAmount() == 0.00) {
                                            textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), "0.0")));
                                        } else {
                                            textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntity.getPostageAmount() + "")));
                                        }
                                    }
                                }


                                // A group's NoSelect ends up true only when every leaf in it is
                                // selected "1"; any other value clears it, and a group with no
                                // leaves stays true. For example, leaves "1" and "0" give false.
                                for (int i = 0; i < entity.size(); i++) {
                                    boolean isNoSelect = true;
                                    for (int j = 0; j < entity.get(i).getList().size(); j++) {
                                        for (int k = 0; k < entity.get(i).getList().get(j).getList().size(); k++) {
                                            if (!entity.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                                if (isNoSelect) {
                                                    isNoSelect = false;
                                                }
                                            }
                                        }
                                    }
                                    entity.get(i).setNoSelect(isNoSelect);
                                }
                            } else {
                                textViewRighttext.setVisibility(View.GONE);
                                imagebuttonRight.setVisibility(View.GONE);
                                viewswitcherShoppingcar.setDisplayedChild(0);
                                if (emptyData != null && emptyData.size() > 0) {
                                    emptyDrugGridAdapter = new EmptyDrugGridAdapter(emptyData, mActivity);
                                    emptyRecylerView.setAdapter(emptyDrugGridAdapter);
                                }
                            }
                        }

                    } else {
                        ToastAlone.showToast(mActivity, shoppingCartListBean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
            }
        };
        // Same endpoint and method name as getData; only the body with the selected ids differs.
        netManager.postRequest(NetUrl.HACK + NetUrl.SHOPPINGCAR_LIST_URL, "ShowCart", object, netListener);
    }

    /**
     * The argument is only logged, to show which call site asked for the reload. Each call shows
     * the loading dialog, posts with no body and, on success, builds a brand-new adapter.
     */
    private void getData(int f) {
        Log.e(TAG, "getData: --我执行了--" + f);
        loadingPropressDialog.show();
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    shoppingCartListBean = gson.fromJson(s, ShoppingCartListBean.class);
                    if (shoppingCartListBean.getCode() == 0) {
                        dataEntity = shoppingCartListBean.getData();
                        if (dataEntity != null) {
                            entity = shoppingCartListBean.getData().getList();
                            emptyData = shoppingCartListBean.getData().getOtherList();
                            DataStore dataStore = new DataStore(mActivity);
                            dataStore.saveValue("addcartnumberkey", dataEntity.getCount());
                            if (mOncallBack != null) {
                                mOncallBack.callBack();
                            }
                            if (entity != null && entity.size() > 0) {
                                buttom.setVisibility(View.VISIBLE);
                                textViewRighttext.setVisibility(View.GONE);
                                imagebuttonRight.setVisibility(View.VISIBLE);
                                viewswitcherShoppingcar.setDisplayedChild(1);
                                // After setDatas has given each middle group its top group's stock
                                // code, this pass copies that code on to every leaf, so all three
                                // levels carry the same stock code; the checkout sold-out dialog
                                // reads it from the leaf.
                                NewDatas = setDatas(entity);
                                list = generateData(NewDatas);
                                for (int i = 0; i < entity.size(); i++) {
                                    ShoppingCartListBean.DataEntity.ListEntity listEntity = entity.get(i);
                                    for (int j = 0; j < listEntity.getList().size(); j++) {
                                        ShoppingCartListBean.DataEntity.ListEntity.ConponDrugListEntity conponDrugListEntity = listEntity.getList().get(j);
                                        for (int k = 0; k < conponDrugListEntity.getList().size(); k++) {
                                            ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity shoppingCartListEntity = conponDrugListEntity.getList().get(k);
                                            Log.e(TAG, "getStockCode: " + conponDrugListEntity.getStockCode());
                                            shoppingCartListEntity.setStockCode(conponDrugListEntity.getStockCode());
                                        }
                                    }
                                    Log.e(TAG, "sb-: " + sb);
                                }

                                // The adapter gets the flattened list, the raw group list and this
                                // fragment; it is set on the RecyclerView before the layout
                                // manager, and expandAll opens every group at once.
                                adapter = new ExpandableItemAdapter(mActivity, list, entity, ShoppingCartFragment.this);
                                mListview.setAdapter(adapter);
                                LinearLayoutManager manger = new LinearLayoutManager(mActivity);
                                mListview.setLayoutManager(manger);
                                adapter.expandAll();

                                // getResources needs the fragment to be attached, and the reply
                                // can arrive after it has been removed, so the totals are written
                                // only while it is attached.
                                if (isAdded()) {
                                    if (dataEntity.getAllDiscount() > 0) {
                                        textview_preferential.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_preferential), dataEntity.getAllDiscount() + "")));
                                        textview_preferential.setVisibility(View.VISIBLE);
                                    } else {
                                        textview_preferential.setVisibility(View.GONE);
                                    }
                                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntity.getAmount() + "")));
                                    if (dataEntity.getAmount() == 0.00) {
                                        textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), "0.0")));
                                    } else {
                                        textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntity.getPostageAmount() + "")));
                                    }
                                    // Check-all starts on and is turned off by the first leaf that
                                    // is not "1"; the same pass sets each group's NoSelect. The
                                    // idList changes made here are replaced by the fresh list
                                    // built just below.
                                    textviewCheckAll.setSelected(true);
                                    //设置默认全选
                                    for (int i = 0; i < entity.size(); i++) {
                                        entity.get(i).setNoSelect(true);
                                        for (int j = 0; j < entity.get(i).getList().size(); j++) {
                                            for (int k = 0; k < entity.get(i).getList().get(j).getList().size(); k++) {
                                                if (entity.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                                    addDate(entity.get(i).getList().get(j).getList().get(k).getDrugId());
                                                } else {
                                                    delDate(entity.get(i).getList().get(j).getList().get(k).getDrugId());
                                                    entity.get(i).setNoSelect(false);
                                                    textviewCheckAll.setSelected(false);
                                                }
                                            }
                                        }
                                    }
                                }

                                // The adapter was assigned above, so this block always runs on a
                                // successful non-empty load. It rebuilds idList from the selected
                                // leaves in tree order; for example, a selected leaf with quantity
                                // 2 and minimum buy 5 puts its name into drugList.
                                if (adapter != null) {
                                    setImputedPrice();
                                    //进来之前会第一步把idList清空
                                    idList = new ArrayList<>();
                                    for (int i = 0; i < NewDatas.size(); i++) {
                                        for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                                            for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                                                if (NewDatas.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                                    String drugId = NewDatas.get(i).getList().get(j).getList().get(k).getDrugId();
                                                    int sl = NewDatas.get(i).getList().get(j).getList().get(k).getSl();
                                                    int minBuyNum = NewDatas.get(i).getList().get(j).getList().get(k).getMinBuyNum();
                                                    String ypmc = NewDatas.get(i).getList().get(j).getList().get(k).getYpmc();
                                                    idList.add(drugId);
                                                    // drugList is only appended to here. Only the edit
                                                    // and done buttons and checkout clear it, and checkout reads it
                                                    // to warn about items below their minimum buy
                                                    // quantity.
                                                    if (sl < minBuyNum) {
                                                        drugList.add(ypmc);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    setSelect();
                                }


                            } else {
                                textViewRighttext.setVisibility(View.GONE);
                                imagebuttonRight.setVisibility(View.GONE);
                                viewswitcherShoppingcar.setDisplayedChild(0);
                                if (emptyData != null && emptyData.size() > 0) {
                                    emptyDrugGridAdapter = new EmptyDrugGridAdapter(emptyData, mActivity);
                                    emptyRecylerView.setAdapter(emptyDrugGridAdapter);
                                }
                            }
                        }

                    } else {
                        ToastAlone.showToast(mActivity, shoppingCartListBean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.SHOPPINGCAR_LIST_URL, "ShowCart", null, netListener);
    }

    /**
     * Registers two adapter callbacks that depend on NewDatas and the adapter, so this must run
     * only after a successful load. The selection callback ignores its arguments apart from
     * logging and rebuilds idList from the selected flags as they stand in NewDatas when it is
     * called. For example, selected ids 12 and 15 give DrugIdArray ["12", "15"], and no selection
     * gives ["0"].
     */
    private void setSelect() {
        adapter.setCallback1(new ExpandableItemAdapter.GetDrugId() {
            @Override
            public void isNoSelect(boolean isNoSelect, String s) {
                Log.e(TAG, "isNoSelect: " + isNoSelect + "<==>" + s);
                idList = new ArrayList<>();
                //遍历看是否有被选择,限制组
                for (int i = 0; i < NewDatas.size(); i++) {
                    //分组
                    for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                        //分组中的组
                        for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                            //孩子
                            Log.e(TAG, "isNoSelectasd: " + NewDatas.get(i).getList().get(j).getList().get(k).getSelected());
                            if (NewDatas.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                idList.add(NewDatas.get(i).getList().get(j).getList().get(k).getDrugId());
                            }
                        }
                    }
                }
                Log.e(TAG, "isNoSelect:idList.size " + idList.size());
                Log.e(TAG, "isNoSelect:.size " + idList.size());
                for (int i = 0; i < idList.size(); i++) {
                    Log.e(TAG, "isNoSelect: " + idList.get(i) + "<--->" + i);
                }
                if (idList.size() > 0) {
                    DrugIdArray = new String[idList.size()];
                    for (int i = 0; i < idList.size(); i++) {
                        DrugIdArray[i] = idList.get(i);
                    }
                } else {
                    DrugIdArray = new String[1];
                    DrugIdArray[0] = "0";
                }
                Log.e(TAG, "isNoSelect:.length " + DrugIdArray.length);
                // 编辑状态数据的互斥
                netManager.cancelAllRequest();
                loadingPropressDialog.dismiss();
                netManager = new NetManager(mActivity);
                upData(DrugIdArray);
                Log.e(TAG, "onClick:upData 745");
            }
        });

        // A single-item delete from the adapter is wrapped in a one-element array and goes through
        // the same doDelete path as a bulk delete.
        adapter.setCallback(new ExpandableItemAdapter.RemoveDrugId() {
            @Override
            public void delete(String drugId) {
                String[] drugIdArray = new String[1];
                drugIdArray[0] = drugId;
                doDelete(drugIdArray, 830);
            }
        });
    }

    /**
     * Registers the adapter's price callback; its arguments are ignored and everything is
     * recomputed from NewDatas. Per top group, the price times quantity of the selected leaves is
     * summed, and the group's postage is charged only when that sum is above zero and below
     * minFree. For example, with minFree 100 and postage 8, selected items worth 30×2 + 15×1 = 75
     * add 8; a sum of 120 or 0 adds nothing.
     */
    private void setImputedPrice() {
        adapter.setCallback(new ExpandableItemAdapter.getShoppingCartNumMoney() {
            @Override
            public void isNoSelect(boolean isNoSelect, double NumMoney) {
                Log.e(TAG, "isNoSelect: 我触发点击回调了");
                boolean isJudge = true;
                double NumResult = 0.00;
                double PostageResult = 0.00;
                for (int i = 0; i < NewDatas.size(); i++) {
                    double minisum = 0.00;
                    boolean mini_check = true;

                    for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                        for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                            ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity listEntity = NewDatas.get(i).getList().get(j).getList().get(k);
                            if (listEntity.getSelected().equals("1")) {
                                double dj = listEntity.getDjWithDouble();
                                double sl = listEntity.getSl();
                                NumResult += (dj * sl);
                                minisum += (dj * sl);
                            } else {
                                isJudge = false;
                                mini_check = false;
                            }
                        }
                    }
                    if (minisum > 0.00 && minisum < NewDatas.get(i).getMinFree()) {
                        double postage = NewDatas.get(i).getPostage();
                        PostageResult += postage;
                    }

                    // A group is marked fully selected only when none of its leaves was
                    // unselected; a group with no leaves counts as fully selected.
                    if (mini_check) {
                        NewDatas.get(i).setNoSelect(true);
                    } else {
                        NewDatas.get(i).setNoSelect(false);
                    }
                }
                Log.e(TAG, "isNoSelect-: " + sb);

                // Rounds to two decimal places: 75.456 becomes 7545.6, which rounds to 7546 and
                // divides back to 75.46.
                NumResult = (double) Math.round(NumResult * 100) / 100;
                CartNumResult = NumResult;
                PostageResult = (double) Math.round(PostageResult * 100) / 100;
                CartPostageResult = PostageResult;

                // The discount and total shown are the server's figures from the last reply; only
                // the postage line uses the local result, and check-all follows whether every leaf
                // of every group is selected.
                if (dataEntity.getAllDiscount() > 0) {
                    textview_preferential.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_preferential), dataEntity.getAllDiscount() + "")));
                    textview_preferential.setVisibility(View.VISIBLE);
                } else {
                    textview_preferential.setVisibility(View.GONE);
                }
                textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntity.getAmount() + "")));
                textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), "" + CartPostageResult)));

                if (isJudge) {
                    textviewCheckAll.setSelected(true);
                } else {
                    textviewCheckAll.setSelected(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads the cart and closes the refresh header after a fixed 2000 ms,
     * whether or not the reply has arrived by then.
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(923);
                mSwipeLayout.finishRefresh(2000);
            }
        });

        // Done leaves edit mode: each leaf's isDisplay becomes true when selected and false
        // otherwise, then the cart is reloaded; when the reply arrives, NewDatas is replaced with
        // freshly parsed items.
        textViewRighttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 完成
                drugList.clear();
                textViewRighttext.setVisibility(View.GONE);
                imagebuttonRight.setVisibility(View.VISIBLE);
                imagebuttonRight.setBackgroundResource(R.drawable.edit_two);
                textviewTotalPrice.setVisibility(View.VISIBLE);
                textviewTvJiesuan.setVisibility(View.VISIBLE);
                textviewTvDelete.setVisibility(View.GONE);
                textview_postage.setVisibility(View.VISIBLE);
                if (NewDatas != null && NewDatas.size() > 0) {
                    for (int i = 0; i < NewDatas.size(); i++) {
                        for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                            for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                                if (NewDatas.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                    NewDatas.get(i).getList().get(j).getList().get(k).isDisplay = true;
                                } else {
                                    NewDatas.get(i).getList().get(j).getList().get(k).isDisplay = false;
                                }
                            }
                        }
                    }
                }
                getData(970);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (mOncallBack != null) {
                    mOncallBack.callBack();
                }
            }
        });

        // Edit shows the delete button in place of checkout; only the selected leaves get
        // isDisplay false, and the unselected ones keep their current value.
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑
                drugList.clear();
                imagebuttonRight.setVisibility(View.GONE);
                textViewRighttext.setVisibility(View.VISIBLE);
                textviewTotalPrice.setVisibility(View.VISIBLE);
                textviewTvJiesuan.setVisibility(View.GONE);
                textviewTvDelete.setVisibility(View.VISIBLE);
                textview_postage.setVisibility(View.VISIBLE);
                if (NewDatas != null && NewDatas.size() > 0) {
                    for (int i = 0; i < NewDatas.size(); i++) {
                        for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                            for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                                if (NewDatas.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                    NewDatas.get(i).getList().get(j).getList().get(k).isDisplay = false;
                                }
                            }
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Fast repeated taps are ignored. setAllChecked is called without a null check, so the
        // host must register it through setCallbackAllCheck before this button can be tapped.
        textviewCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.CheckDoubleClick.isFastDoubleClick()) {
                } else {
                    // 全选
                    Log.e(TAG, "onClick:isSelected " + textviewCheckAll.isSelected());
                    if (textviewCheckAll.isSelected()) {
                        Log.e(TAG, "onClick: 由有到无");
                        // Unchecking sends a single empty id to the server before the local leaves
                        // are set to "0"; the server reply is handled later. Totals are zeroed
                        // locally, and the discount line, when shown, reads zero.
                        textviewCheckAll.setSelected(false);

                        //清空传参集合
                        idList.clear();
                        DrugIdArray = new String[1];
                        DrugIdArray[0] = "";
                        upData(DrugIdArray);
                        Log.e(TAG, "onClick:upData 966");

                        for (int i = 0; i < NewDatas.size(); i++) {
                            NewDatas.get(i).setNoSelect(false);
                            for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                                for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                                    NewDatas.get(i).getList().get(j).getList().get(k).setSelected("0");
                                    idList.remove(NewDatas.get(i).getList().get(j).getList().get(k).getDrugId());
                                }
                            }
                        }

                        if (dataEntity.getAllDiscount() > 0) {
                            textview_preferential.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_preferential), "" + 0.0)));
                            textview_preferential.setVisibility(View.VISIBLE);
                        } else {
                            textview_preferential.setVisibility(View.GONE);
                        }
                        textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), "" + 0.0)));
                        textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), "0.0")));

                        NoSelect = false;
                        CartNumResult = 0.00;
                        setAllChecked.setChecked(false);
                        adapter.notifyDataSetChanged();
                    } else if (!textviewCheckAll.isSelected()) {
                        Log.e(TAG, "onClick: 由无到有");
                        // Checking marks every leaf "1" and sends all their ids in tree order;
                        // until the reply arrives, the totals shown are the server figures from
                        // the previous reply.
                        textviewCheckAll.setSelected(true);
                        idList.clear();
                        for (int i = 0; i < NewDatas.size(); i++) {
                            NewDatas.get(i).setNoSelect(true);
                            for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                                for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                                    NewDatas.get(i).getList().get(j).getList().get(k).setSelected("1");
                                    idList.add(NewDatas.get(i).getList().get(j).getList().get(k).getDrugId());
                                }
                            }
                        }
                        DrugIdArray = new String[idList.size()];
                        for (int j = 0; j < idList.size(); j++) {
                            DrugIdArray[j] = idList.get(j);
                        }

                        Log.e(TAG, "onClick:upData 1032");
                        upData(DrugIdArray);


                        if (dataEntity.getAllDiscount() > 0) {
                            textview_preferential.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_preferential), "" + dataEntity.getAllDiscount())));
                            textview_preferential.setVisibility(View.VISIBLE);
                        } else {
                            textview_preferential.setVisibility(View.GONE);
                        }
                        textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), "" + dataEntity.getAmount())));
                        if (dataEntity.getAmount() == 0.00) {
                            textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), "0.0")));
                        } else {
                            textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntity.getPostageAmount() + "")));
                        }

                        NoSelect = true;
                        setAllChecked.setChecked(true);
                        adapter.notifyDataSetChanged();
                    }

                    // After either branch, DrugIdArray mirrors idList, or holds the "0"
                    // placeholder when it is empty, which replaces the single "" the uncheck
                    // branch has just sent.
                    if (idList != null && idList.size() > 0) {
                        DrugIdArray = new String[idList.size()];
                        for (int i = 0; i < idList.size(); i++) {
                            DrugIdArray[i] = idList.get(i);
                        }
                    } else {
                        DrugIdArray = new String[1];
                        DrugIdArray[0] = "0";
                    }

                }
            }
        });

        // Checkout rebuilds idList and drugList from the selected leaves and gathers sold-out
        // leaves into NullShop. Only one outcome follows, in this order: the sold-out dialog, then
        // the minimum-quantity dialog, then the order confirmation request, and finally a toast
        // when nothing is selected.
        textviewTvJiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击的时候重置数组
                idList = new ArrayList<>();
                drugList.clear();
                for (int i = 0; i < NewDatas.size(); i++) {
                    for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                        for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                            if (NewDatas.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                String drugId = NewDatas.get(i).getList().get(j).getList().get(k).getDrugId();
                                int sl = NewDatas.get(i).getList().get(j).getList().get(k).getSl();
                                int minBuyNum = NewDatas.get(i).getList().get(j).getList().get(k).getMinBuyNum();
                                String ypmc = NewDatas.get(i).getList().get(j).getList().get(k).getYpmc();
                                if (NewDatas.get(i).getList().get(j).getList().get(k).getSelected().equals("1") && NewDatas.get(i).getList().get(j).getList().get(k).getRemark().equals("当前药品已售空")) {
                                    NullShop.add(NewDatas.get(i).getList().get(j).getList().get(k));
                                }
                                idList.add(drugId);
                                if (sl < minBuyNum) {
                                    drugList.add(ypmc);
                                }
                            }
                        }
                    }
                }
                if (NullShop != null && NullShop.size() > 0) {
                    sb.setLength(0);
                    sb.append(NullShop.get(0).getYpmc());
                    Log.e(TAG, "onClick: " + sb);
                    // Only the first sold-out item is named. Confirm opens DrugClassifgActivity
                    // with that item's Ypmc, Cdmc, Gg and StockCode; both buttons empty sb and
                    // NullShop, and the dialog cannot be dismissed any other way.
                    new AlertDialog(mActivity).builder().setTitle("提示").setMsg(sb + "当前批次已售空，是否搜索该品种的其它批次?").setCancelable(false).
                            setCanceledOnTouchOutside(false).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sb.setLength(0);
                            NullShop.clear();
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mActivity, DrugClassifgActivity.class);
                            intent.putExtra("Ypmc", NullShop.get(0).getYpmc());
                            intent.putExtra("Cdmc", NullShop.get(0).getCdmc());
                            intent.putExtra("Gg", NullShop.get(0).getGg());
                            intent.putExtra("StockCode", NullShop.get(0).getStockCode());
                            mActivity.startActivity(intent);
                            sb.setLength(0);
                            NullShop.clear();
                        }
                    }).show();
                    //这里是点击之后判断集合是否为空
                } else if (drugList != null && drugList.size() > 0) {
                    String[] drugNameArray = new String[drugList.size()];
                    int number;

                    // At most three names are listed: five under-minimum items give "A、B、C"
                    // followed by the count 5, and two give "A、B". deleteCharAt drops the trailing
                    // 、 left by the loop.
                    if (drugList.size() >= 3) {
                        number = 3;
                    } else {
                        number = drugList.size();
                    }

                    for (int i = 0; i < number; i++) {
                        drugNameArray[i] = drugList.get(i);
                        str.append(drugNameArray[i] + "、");
                    }
                    str.deleteCharAt(str.length() - 1);

                    if (drugList.size() >= 3) {
                        message = str + "等" + drugList.size() + "种药品不满足最小采购，请继续采购该药品";
                    } else {
                        message = str + "不满足最小采购，请继续采购该药品";
                    }

                    // Confirming switches to edit mode, like the edit button, so the user can
                    // change quantities or delete the flagged items before trying again.
                    new AlertDialog(mActivity).builder().setTitle("提示").setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imagebuttonRight.setVisibility(View.GONE);
                            textViewRighttext.setVisibility(View.VISIBLE);
                            textviewTotalPrice.setVisibility(View.VISIBLE);
                            textviewTvJiesuan.setVisibility(View.GONE);
                            textviewTvDelete.setVisibility(View.VISIBLE);
                            textview_postage.setVisibility(View.VISIBLE);
                            for (int i = 0; i < NewDatas.size(); i++) {
                                for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                                    for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                                        if (NewDatas.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                            NewDatas.get(i).getList().get(j).getList().get(k).isDisplay = false;
                                        }
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            str.delete(0, str.length());
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                } else if (idList != null && idList.size() > 0) {
                    idArray = new String[idList.size()];
                    for (int i = 0; i < idList.size(); i++) {
                        idArray[i] = idList.get(i);
                    }
                    getDataS(idArray);
                } else {
                    ToastAlone.showToast(mActivity, "你没有选择任何商品", Toast.LENGTH_SHORT);
                }
            }
        });

        // Deletes every selected leaf after a confirmation that shows their count; canceling does
        // nothing, and with no selection only a toast appears.
        textviewTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> delNumberList = new ArrayList<>();

                for (int i = 0; i < NewDatas.size(); i++) {
                    for (int j = 0; j < NewDatas.get(i).getList().size(); j++) {
                        for (int k = 0; k < NewDatas.get(i).getList().get(j).getList().size(); k++) {
                            if (NewDatas.get(i).getList().get(j).getList().get(k).getSelected().equals("1")) {
                                delNumberList.add(NewDatas.get(i).getList().get(j).getList().get(k).getDrugId());
                            }
                        }
                    }
                }
                if (delNumberList.size() > 0) {
                    int numberCount = delNumberList.size();
                    final String[] idArray1 = new String[numberCount];
                    for (int i = 0; i < delNumberList.size(); i++) {
                        idArray1[i] = delNumberList.get(i);
                    }
                    new AlertDialog(mActivity).builder().setMsg("确认要删除这" + numberCount + "种商品吗?").setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doDelete(idArray1, 1303);

                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    ToastAlone.showToast(mActivity, "你没有选择任何商品", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The int argument is only logged, to show the caller. The body is {"DrugIdList": [ids...]}.
     * Code "1" means failure and shows Error; any other code reloads through initData, which also
     * leaves edit mode. getString turns a numeric Code into text, while a reply missing Code or
     * Error throws, which is caught and only logged.
     */
    private void doDelete(final String[] delDrugId, int a) {
        Log.e(TAG, "doDelete调用行数: " + a);
        JSONObject object = new JSONObject();
        if (delDrugId != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < delDrugId.length; i++) {
                jsonArray.put(delDrugId[i]);
            }
            try {
                object.put("DrugIdList", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("Code");
                    String error = jsonObject.getString("Error");
                    if ("1".equals(code)) {
                        ToastAlone.showToast(mActivity, error, Toast.LENGTH_SHORT);
                    } else {
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, s.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.DELETEURL, "RemoveItems", object, netListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 长按删除(delDrugId)或数量减到最小后确认删除(ExpandShoppingCartAdapter.drugId2)记下的药品，
     * HomeActivity以flag 2回到购物车时删除
     */
    public void deletePending() {
        // A long-press id in delDrugId wins over the adapter's drugId2. Both are reset before the
        // request, so a second call cannot delete the same item twice, and a drugId2 pending next
        // to a delDrugId is dropped.
        String drugId = delDrugId[0] != null ? delDrugId[0] : ExpandShoppingCartAdapter.drugId2;
        delDrugId = new String[1];
        ExpandShoppingCartAdapter.drugId2 = null;
        if (drugId != null) {
            doDelete(new String[]{drugId}, 1031);
        }
    }

    public void getDataS(String[] array) {
        // Sends {"DrugIdArray": [ids...]} as ConfirmOrder; the dialog is skipped while the
        // activity is finishing, since a dialog cannot be shown over it then.
        JSONObject object = new JSONObject();
        if (array != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < array.length; i++) {
                    jsonArray.put(array[i]);
                }
                object.put("DrugIdArray", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!mActivity.isFinishing()) {
            loadingPropressDialog.show();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    ConfrimOrderInfoBean confrimOrderInfoBean = gson.fromJson(s, ConfrimOrderInfoBean.class);
                    if (confrimOrderInfoBean != null) {
                        if (confrimOrderInfoBean.getCode() == 0) {
                            if (confrimOrderInfoBean.getData() != null) {
                                dataEntity1 = confrimOrderInfoBean.getData();
                                // Result 0 opens the order form with the idArray field; result 1
                                // shows the server message; any other result value does nothing.
                                if (dataEntity1.getResult() == 0) {
                                    startActivity(new Intent(mActivity, WriteOrderActivity.class).putExtra("idArray", idArray));
                                } else if (dataEntity1.getResult() == 1) {
                                    ToastAlone.showToast(mActivity, dataEntity1.getMessage() + "", Toast.LENGTH_SHORT);
                                }
                            }

                        } else {
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(mActivity, confrimOrderInfoBean.getError() + "", Toast.LENGTH_SHORT);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, s.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.CONFIRMORDERURL, "ConfirmOrder", object, netListener);
    }

    //自定义接口获取activity的方法
    public interface OnCallBack {
        /**
         * Called after each successful reply that has data, once the cart count is saved, and when
         * the done button is tapped.
         */
        void callBack();
    }

    /**
     * Holds one listener; a later call replaces the previous one, and null turns notifications
     * off.
     */
    public void setOncallBack(OnCallBack monCallBack) {
        this.mOncallBack = monCallBack;
    }

    public interface SetAllChecked {
        /**
         * Told the new check-all state each time the check-all button toggles it.
         */
        void setChecked(boolean b);
    }

    /**
     * Must be called before the check-all button is used, because the handler calls the listener
     * without a null check.
     */
    public void setCallbackAllCheck(SetAllChecked setAllChecked) {
        this.setAllChecked = setAllChecked;
    }

}
