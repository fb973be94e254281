/*
 * Lists orders returned by the server's GetOrderList call in a pull-to-refresh list with a paging
 * footer, filtered through a four-tab drop-down menu holding an order-number box, a status grid, a
 * date-range picker and a payment grid. The framework hooks build the views, fetch the status list
 * with GetPayOrderStatus and, when the launching intent carries an "orderStutes" extra, send a
 * first filtered request. Every panel confirm and every scroll to the last row goes through
 * getMoreData, which reads the shared filter fields (startDate, endDate, orderState, orderId,
 * payState) and the MorePage cursor. Responses build or extend a single OrderListAdapter, switch
 * the ViewSwitcher between the list and its empty child, and call setmDropDownMenu, which builds
 * the panels only once. getData pages through orders with its own cursor and no filters.
 */
package com.example.medicineclient.model.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.DateBean;
import com.example.medicineclient.bean.OrderListBean;
import com.example.medicineclient.bean.OrderStateBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.dialog.DayDialog;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.order.adapter.ConstellationAdapter;
import com.example.medicineclient.model.order.adapter.OrderListAdapter;
import com.example.medicineclient.model.order.adapter.PayConstellationAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ClearEditText;
import com.example.medicineclient.view.DropDownMenu;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {
    private static final String TAG = "OrderFragment";
    private ImageButton imagebutton_back;
    private TextView tv_buy;
    private ViewSwitcher viewswitcherOrder;
    private PullToRefreshListView mListview;
    private NetManager manager;
    private ConstellationAdapter constellationAdapter;
    private PayConstellationAdapter payConstellationAdapter;
    /**
     * 1 while the shown list was requested from the intent extra in bindData; every panel confirm
     * sets it back to 0. getMoreData only applies the extra's tab label and check mark while it is
     * 1.
     */
    private int tag = 0;

    /**
     * Last date range sent, kept so that load-more requests repeat it; getMoreData sends both
     * dates as soon as either is non-empty and leaves both out when both are empty.
     */
    private String startDate;
    private String endDate;

    private TextView textviewStartDate;
    private TextView textviewEndDate;
    private Dialog startDayDialog;
    private ImageButton imagebuttonRight;

    private DropDownMenu mDropDownMenu;

    /**
     * Tab titles, in the same order as the popup views added in setmDropDownMenu; the menu is
     * installed only when the two counts match, and headers[i] is the label a tab falls back to
     * when its panel is reset.
     */
    private String headers[] = {"订单号", "订单状态", "日期选择","支付状态"};
    /**
     * Filled once; its size reaching headers.length is how setmDropDownMenu knows the panels
     * already exist.
     */
    private List<View> popupViews = new ArrayList<>();
    private OrderListAdapter orderListAdapter;

    /**
     * Grid rows last tapped in the status and pay panels, both reset to 0 in onResume.
     * constellationPosition indexes orderStateList, and row 0 keeps the header label on the tab.
     */
    private int constellationPosition = 0;
    private int PayConstellationPosition = 0;

    /**
     * Pay panel items. The confirm handlers turn a row into payState by matching these exact
     * strings (row 0 gives -1, row 1 gives 0, row 2 gives 1), so changing a string here breaks
     * that mapping.
     */
    private String payStatus[] = {"全部", "未支付", "已支付"};

    /**
     * Cursor used only by getData; getMoreData pages with MorePage and MorePageSize instead.
     */
    private int page = 1;
    private int pageSize = 10;
    private View footer;
    /**
     * isLast stops the last-row listener once a page returns fewer rows than requested;
     * loadingMore blocks a second load-more while one is waiting or in flight and is cleared by
     * both response callbacks.
     */
    private boolean isLast = false;
    private boolean loadingMore = false;
    /**
     * Sent as OrderStatus on every getMoreData call; the order-number search and some intent cases
     * set -1, otherwise it comes from selectedOrderState.
     */
    private int orderState;
    /**
     * -2 keeps PayStatus out of the request entirely; the pay mapping only ever sets -1, 0 or 1.
     */
    private int payState = -2;
    private int MorePage = 1;
    private int MorePageSize = 10;
    /**
     * Null until an order-number confirm or bindData sets it; null or empty leaves OrderId out of
     * the request.
     */
    private String orderId = null;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Statuses from GetPayOrderStatus; they fill the status grid and supply the id and name picked
     * by constellationPosition.
     */
    private List<OrderStateBean.DataEntity.PayOrderStatusListEntity> orderStateList;

    @Override
    public void setContentView() {
        // The NetManager and loading dialog made here are shared by getMoreData, getData and the
        // spinner calls of every request method; getOrderStatusData makes its own NetManager.
        setContentView(R.layout.fragment_order);
        manager = new NetManager(OrderActivity.this);
        loadingPropressDialog = new LoadingPropressDialog(OrderActivity.this);
    }

    //展示更多订单
    private void getMoreData(final String startDate, final String endDate, int orderState, final String mOrderId, final int payStatus) {
        // One call serves both a fresh query and the next page: callers reset MorePage to 1 for a
        // new filter, and a full response advances it. The spinner is not shown while the activity
        // is finishing.
        if (!OrderActivity.this.isFinishing()) {
            loadingPropressDialog.show();
        }
        Log.e(TAG, "getMoreData:startDate--> " + startDate);
        Log.e(TAG, "getMoreData:endDate--> " + endDate);
        Log.e(TAG, "getMoreData:orderState--> " + orderState);
        Log.e(TAG, "getMoreData:mOrderId--> " + mOrderId);
        Log.e(TAG, "getMoreData:payStatus--> " + payStatus);
        // Optional keys are left out rather than sent empty: the dates when both are empty,
        // PayStatus when payStatus is -2, OrderId when mOrderId is null or empty. OrderStatus,
        // Page and PageSize are sent every time.
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                object.put("BeginDate", startDate);
                object.put("EndDate", endDate);
            }
            if (payStatus != -2) {
                object.put("PayStatus", payStatus);
            }
            if (!TextUtils.isEmpty(mOrderId)) {
                object.put("OrderId", mOrderId);
            }
            object.put("Page", MorePage);
            object.put("PageSize", MorePageSize);
            object.put("OrderStatus", orderState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The load-more state is cleared first, whatever the body holds, so the last-row
                // listener can fire again.
                loadingPropressDialog.dismiss();
                loadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                // serializeNulls only changes how JSON is written, so this parse behaves like a
                // plain Gson.
                OrderListBean orderListBean = new GsonBuilder().
                        serializeNulls().create().
                        fromJson(response, OrderListBean.class);
                mListview.onRefreshComplete();
                // A null bean, as Gson returns for an empty body, is dropped without a toast.
                if (orderListBean != null) {
                    if (orderListBean.getCode() == 0) {
                        if (orderListBean.getData() != null) {
                            List<OrderListBean.DataEntity.ListEntity> list = orderListBean.
                                    getData().getList();
                            // A non-empty page reloads the status list and makes sure the filter
                            // panels are built. Any tab label and check mark set from the start
                            // extra are applied afterwards.
                            if (null != list && list.size() > 0) {
                                viewswitcherOrder.setDisplayedChild(1);
                                getOrderStatusData();
                                setmDropDownMenu();
                                // Tab index 2 is the status tab and 6 the pay tab, since header i
                                // sits at index 2i. This runs on every response, load-more pages
                                // included, until a confirm sets tag to 0; the "all" extra has no
                                // case here and gets no relabel.
                                if (tag == 1 && null != getIntent().getStringExtra("orderStutes")
                                        && getIntent().getStringExtra("orderStutes").length() > 0) {
                                    switch (getIntent().getStringExtra("orderStutes")) {
                                        case "tv_payment_order":
                                            mDropDownMenu.setTabTexts("未支付", 6);
                                            if (payConstellationAdapter != null) {
                                                payConstellationAdapter.setCheckItem(1);
                                            }
                                            break;
                                        case "tv_goods_order":
                                            mDropDownMenu.setTabTexts("全部送达物流", 2);
                                            if (constellationAdapter != null) {
                                                constellationAdapter.setCheckItem(7);
                                            }
                                            break;
                                        case "tv_complete_order":
                                            mDropDownMenu.setTabTexts("订单完成", 2);
                                            if (constellationAdapter != null) {
                                                constellationAdapter.setCheckItem(8);
                                            }
                                            break;
                                        case "tv_cancelled_order":
                                            mDropDownMenu.setTabTexts("已作废", 2);
                                            if (constellationAdapter != null) {
                                                constellationAdapter.setCheckItem(9);
                                            }
                                            break;
                                    }
                                }
                                // bindData nulls the adapter, so its first non-empty response
                                // creates and attaches a new one; after that, page 1 of a new
                                // filter goes to UpdateDatas and later pages go to getDatas.
                                if (orderListAdapter == null) {
                                    orderListAdapter = new OrderListAdapter(OrderActivity.this, list);
                                    mListview.getRefreshableView().setAdapter(orderListAdapter);
                                } else {
                                    if (MorePage == 1) {
                                        orderListAdapter.UpdateDatas(list);
                                    } else {
                                        orderListAdapter.getDatas(list);
                                    }
                                }
                                // A full page means more may follow: with MorePageSize 10, a page
                                // of 10 rows moves MorePage from 1 to 2 and keeps loading enabled,
                                // while 7 rows set isLast and leave MorePage unchanged.
                                if (list.size() < MorePageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    MorePage++;
                                }
                            } else {
                                // Only the first page switches to the empty child (index 0); an
                                // empty later page keeps the rows already shown.
                                isLast = true;
                                if (MorePage == 1) {
                                    viewswitcherOrder.setDisplayedChild(0);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server's error text and leaves the list,
                        // cursor and isLast as they were.
                        ToastAlone.showToast(OrderActivity.this, orderListBean.getError(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                loadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                // Errors leave MorePage and isLast untouched, so reaching the last row again
                // retries the same page.
                ToastAlone.showToast(OrderActivity.this, error.toString(), 0);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetOrderList", object, listener);
    }

    /**
     * Until statuses arrive this keeps the current orderState; afterwards every row, row 0
     * included, maps to that entry's id. constellationPosition only changes through taps on this
     * list's grid, which keeps it a valid index.
     */
    private int selectedOrderState() {
        return orderStateList == null || orderStateList.isEmpty() ? orderState : orderStateList.get(constellationPosition).getId();
    }

    //下拉菜单的设置
    public void setmDropDownMenu() {
        // Inflates all four filter panels and wires their confirm buttons. It is called again
        // after every non-empty list response and status fetch; the panels are built only once,
        // and a later call only gives the status grid its adapter when the statuses came later.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Looked up on every call so the field is set even when the early return below is taken.
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        if (popupViews.size() == headers.length) {
            // The status panel is the second popup view, so index 1 holds the grid that was built
            // while the statuses were still missing.
            if (constellationAdapter == null && null != orderStateList && orderStateList.size() > 0) {
                constellationAdapter = new ConstellationAdapter(this, orderStateList);
                ((GridView) popupViews.get(1).findViewById(R.id.constellationsss)).setAdapter(constellationAdapter);
            }
            return;
        }
        //---------------------订单状态设置-------------------------//
        final View constellationView = inflater.inflate(R.layout.custom_order_status_layout, null);
        GridView constellationsss = (GridView) constellationView.findViewById(R.id.constellationsss);
        // The status grid only gets an adapter once the status list has loaded. Every confirm
        // handler below reads it through selectedOrderState, which keeps orderState without it.
        if (null != orderStateList && orderStateList.size() > 0) {
            if (constellationAdapter == null) {
                constellationAdapter = new ConstellationAdapter(this, orderStateList);
                constellationsss.setAdapter(constellationAdapter);
            } else {
                constellationAdapter.setCheckItem(constellationPosition);
            }
        }
        TextView ok = (TextView) constellationView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming the status panel resets the page cursor and keeps the current pay
                // filter and order number; startDate and endDate are emptied before the request,
                // so no date range is sent.
                tag = 0;
                startDate = textviewStartDate.getText() + "";
                endDate = textviewEndDate.getText() + "";
                MorePageSize = 10;
                // Row 0 restores the header text; any other row shows that status's name from
                // orderStateList.
                mDropDownMenu.setTabText(constellationPosition == 0 ? headers[1]
                        : orderStateList.get(constellationPosition).getName());
                MorePage = 1;
                startDate = "";
                endDate = "";
                orderState = selectedOrderState();
                Log.e(TAG, "onClick:orderState--> " + orderState);
                mDropDownMenu.closeMenu();
                getMoreData(startDate, endDate, orderState, orderId, payState);
            }
        });
        constellationsss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A tap only moves the check mark and remembers the row; nothing is sent until the
                // confirm button.
                constellationAdapter.setCheckItem(position);
                constellationPosition = position;
            }
        });
        //--------------------------订单号设置-------------------//
        final View costom_input_layout = inflater.inflate(R.layout.costom_input_layout, null);
        final ClearEditText edit_orderNumber = (ClearEditText) costom_input_layout.findViewById(R.id.edit_orderNumber);
        TextView orderNumber = (TextView) costom_input_layout.findViewById(R.id.ok);
        orderNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty number searches with orderState -1 and no dates while still sending
                // the current payState. An empty box instead re-sends the other filters as
                // currently chosen and restores the tab's header.
                tag = 0;
                Log.e(TAG, "onClick: " + edit_orderNumber.getText());
                if (!(edit_orderNumber.getText() + "").isEmpty()) {
                    MorePage = 1;
                    MorePageSize = 10;
                    orderState = -1;
                    startDate = "";
                    endDate = "";
                    mDropDownMenu.setTabText(edit_orderNumber.getText() + "");
                } else {
                    // Same row-to-code mapping as the pay panel: row 0 gives -1, row 1 gives 0,
                    // row 2 gives 1.
                    switch (payStatus[PayConstellationPosition]) {
                        case "未支付":
                            payState = 0;
                            break;
                        case "全部":
                            payState = -1;
                            break;
                        case "已支付":
                            payState = 1;
                            break;
                    }
                    orderState = selectedOrderState();
                    startDate = textviewStartDate.getText() + "";
                    endDate = textviewEndDate.getText() + "";
                    MorePage = 1;
                    MorePageSize = 10;
                    mDropDownMenu.setTabText(headers[0]);
                }
                mDropDownMenu.closeMenu();
                // Stored even when empty, so later confirms and load-more pages keep the search;
                // an empty string ends it because getMoreData then omits OrderId.
                orderId = edit_orderNumber.getText() + "";
                getMoreData(startDate, endDate, orderState, orderId, payState);
                // The box is cleared after the request, so the panel reopens empty while orderId
                // still holds the last search.
                edit_orderNumber.setText("");
            }
        });
        //--------------------------支付状态-------------------   //
        final View costom_layout = inflater.inflate(R.layout.custom_layout, null);
        GridView constellation = (GridView) costom_layout.findViewById(R.id.constellation);
        if (payConstellationAdapter == null) {
            // Built from the fixed payStatus array, so unlike the status grid it has its adapter
            // from the first build.
            payConstellationAdapter = new PayConstellationAdapter(this, Arrays.asList(payStatus));
            constellation.setAdapter(payConstellationAdapter);
        } else {
            payConstellationAdapter.setCheckItem(PayConstellationPosition);
        }
        TextView ok1 = (TextView) costom_layout.findViewById(R.id.ok);
        ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming the pay panel keeps orderId and takes the date range from the date
                // panel's text views as they stand at this moment.
                tag = 0;
                // Row 0 restores the header; rows 1 and 2 show their own text.
                mDropDownMenu.setTabText(PayConstellationPosition == 0 ? headers[3] : payStatus[PayConstellationPosition]);
                mDropDownMenu.closeMenu();
                switch (payStatus[PayConstellationPosition]) {
                    case "未支付":
                        payState = 0;
                        break;
                    case "全部":
                        payState = -1;
                        break;
                    case "已支付":
                        payState = 1;
                        break;
                }
                orderState = selectedOrderState();
                startDate = textviewStartDate.getText() + "";
                endDate = textviewEndDate.getText() + "";
                MorePage = 1;
                MorePageSize = 10;
                getMoreData(startDate, endDate, orderState, orderId, payState);
            }
        });
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                payConstellationAdapter.setCheckItem(position);
                PayConstellationPosition = position;
            }
        });
        //--------------------------日历---------------------//
        final View costom_day_layout = inflater.inflate(R.layout.custom_day_layout, null);
        LinearLayout linearLayout_start_date = (LinearLayout) costom_day_layout.findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView) costom_day_layout.findViewById(R.id.textview_start_date);
        LinearLayout linearlayout_end_date = (LinearLayout) costom_day_layout.findViewById(R.id.linearlayout_end_date);
        textviewEndDate = (TextView) costom_day_layout.findViewById(R.id.textview_end_date);
        TextView daySinker = (TextView) costom_day_layout.findViewById(R.id.ok);
        daySinker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab shows "start-end" as soon as either date is set, and the header only
                // when both are empty.
                tag = 0;
                mDropDownMenu
                        .setTabText((textviewStartDate.getText().equals("") && textviewEndDate.getText().equals(""))
                                ? headers[2] : textviewStartDate.getText() + "-"
                                + textviewEndDate.getText());
                // The range is sent only when both dates are set; with one missing, the request
                // goes out with no dates and the tab text size returns to 13.
                if (!textviewStartDate.getText().equals("")
                        && !textviewEndDate.getText().equals("")) {
                    switch (payStatus[PayConstellationPosition]) {
                        case "未支付":
                            payState = 0;
                            break;
                        case "全部":
                            payState = -1;
                            break;
                        case "已支付":
                            payState = 1;
                            break;
                    }
                    orderState = selectedOrderState();
                    MorePage = 1;
                    MorePageSize = 10;
                    startDate = textviewStartDate.getText() + "";
                    endDate = textviewEndDate.getText() + "";
                    getMoreData(startDate, endDate, orderState, orderId, payState);
                    // After sending, the picker texts are cleared while the range lives on in
                    // startDate and endDate for load-more pages; the tab text shrinks to size 8
                    // while it shows the range.
                    textviewStartDate.setText("");
                    textviewEndDate.setText("");
                    mDropDownMenu.setTabTextSize(8);
                    mDropDownMenu.closeMenu();
                } else {
                    switch (payStatus[PayConstellationPosition]) {
                        case "未支付":
                            payState = 0;
                            break;
                        case "全部":
                            payState = -1;
                            break;
                        case "已支付":
                            payState = 1;
                            break;
                    }
                    orderState = selectedOrderState();
                    MorePage = 1;
                    MorePageSize = 10;
                    startDate = "";
                    endDate = "";
                    mDropDownMenu.setTabTextSize(13);
                    mDropDownMenu.closeMenu();
                    getMoreData(startDate, endDate, orderState, orderId, payState);
                }
            }
        });
        // Both pickers share showStartDialog; the flag chooses which text view is written and
        // which one the pick is checked against.
        linearLayout_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartDialog("开始日期", true);
            }
        });
        linearlayout_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartDialog("结束日期", false);
            }
        });
        //--------------------添加下拉菜单的内容------------------//
        popupViews.add(costom_input_layout);
        // With the input panel added just above, the order is input, status grid, date panel, pay
        // grid, matching headers and the tab indices 0, 2, 4 and 6.
        popupViews.add(constellationView);
        popupViews.add(costom_day_layout);
        popupViews.add(costom_layout);
        // The panels are installed once, with one popup view per header.
        if (Arrays.asList(headers).size() == popupViews.size()) {
            // viewswitcherOrder, inflated without a parent in initView, is handed to the menu
            // along with the panels.
            mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, viewswitcherOrder);
        }
        // Tab indices are twice the header index, the same indices getMoreData uses when it
        // relabels from the intent extra; the date tab starts at text size 13.
        mDropDownMenu.setTabTexts("订单号", 0);
        mDropDownMenu.setTabTexts("订单状态", 2);
        mDropDownMenu.setTabTexts("日期选择", 4);
        mDropDownMenu.setTabTextSizes(13, 4);
        mDropDownMenu.setTabTexts("支付状态", 6);
    }

    @Override
    public void initView() {
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_right);
        imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; it reaches the screen only through setmDropDownMenu, which
        // passes it to the drop-down menu.
        viewswitcherOrder = (ViewSwitcher) inflater.inflate(R.layout.switch_order_list, null);
        //购买按钮
        tv_buy = (TextView) viewswitcherOrder.findViewById(R.id.tv_buy);
        //订单列表
        mListview = (PullToRefreshListView) viewswitcherOrder.findViewById(R.id.mListview);
        // Pull refresh is disabled, so more rows come only from the last-item listener.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);

        // Image loading pauses while the list scrolls and while it flings.
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,null));
        // The footer's load layout is shown only while a load-more is pending; every response
        // callback hides it again.
        footer = inflater.inflate(R.layout.footer_layout, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);
        // The list child is shown before any data arrives; an empty first page later switches to
        // child 0. The status fetch here runs once, and getMoreData fetches again for each
        // non-empty page.
        viewswitcherOrder.setDisplayedChild(1);
        getOrderStatusData();
        imagebutton_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData() {
        // Only an "orderStutes" extra starts a request here. Each recognised value resets every
        // filter and the page cursor, nulls the adapter so the response builds a fresh one, and
        // relies on tag being 1; an unrecognised value sets tag but sends nothing.
        if (null != getIntent() && null != getIntent().getStringExtra("orderStutes")
                && getIntent().getStringExtra("orderStutes").length() > 0) {
            tag = 1;
            String orderStutas = getIntent().getStringExtra("orderStutes");
            switch (orderStutas) {
                case "tv_payment_order":
                    // 0 is the code the pay panel gives its second row, and row 1 is where
                    // getMoreData puts the pay check mark for this extra.
                    payState = 0;
                    orderState = -1;
                    orderId = "";
                    startDate = "";
                    endDate = "";
                    MorePage = 1;
                    MorePageSize = 10;
                    orderListAdapter = null;
                    getMoreData(startDate, endDate, orderState, orderId, payState);
                    break;
                case "tv_goods_order":
                    // -2 keeps PayStatus out of the request, so only OrderStatus filters these
                    // three cases.
                    payState = -2;
                    orderState = 6;
                    orderId = "";
                    startDate = "";
                    endDate = "";
                    MorePage = 1;
                    MorePageSize = 10;
                    orderListAdapter = null;
                    getMoreData(startDate, endDate, orderState, orderId, payState);
                    break;
                case "tv_complete_order":
                    payState = -2;
                    orderState = 8;
                    orderId = "";
                    startDate = "";
                    endDate = "";
                    MorePage = 1;
                    MorePageSize = 10;
                    orderListAdapter = null;
                    getMoreData(startDate, endDate, orderState, orderId, payState);
                    break;
                case "tv_cancelled_order":
                    payState = -2;
                    orderState = 9;
                    orderId = "";
                    startDate = "";
                    endDate = "";
                    MorePage = 1;
                    MorePageSize = 10;
                    orderListAdapter = null;
                    getMoreData(startDate, endDate, orderState, orderId, payState);
                    break;
                case "all":
                    // -1 is sent for both codes; getMoreData's relabel switch has no case for this
                    // value, so the tabs keep their headers.
                    payState = -1;
                    orderState = -1;
                    orderId = "";
                    startDate = "";
                    endDate = "";
                    MorePage = 1;
                    MorePageSize = 10;
                    orderListAdapter = null;
                    getMoreData(startDate, endDate, orderState, orderId, payState);
                    break;
            }
        }
    }

    /**
     * Opens a calendar dialog seeded with today's date in GMT+8 and, on confirm, writes the picked
     * day as a zero-padded year-month-day string into the start text view (b true) or the end one.
     * Nothing happens while the dialog is already showing. The picked values are read back from
     * mLastDateBean, the bean handed to the dialog.
     */
    private void showStartDialog(String text_name, final boolean b) {
        final DateBean mLastDateBean = new DateBean();
        final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int startYears = mCalendar.get(Calendar.YEAR);
        int startMonthOfYears = mCalendar.get(Calendar.MONTH);
        int startDayOfMonths = mCalendar.get(Calendar.DAY_OF_MONTH);
        mLastDateBean.years = startYears;
        mLastDateBean.monthOfYears = startMonthOfYears;
        mLastDateBean.dayOfMonths = startDayOfMonths;
        if (null == startDayDialog || !startDayDialog.isShowing()) {
            startDayDialog = DayDialog.showCalenderDialog(
                    this, mLastDateBean, text_name,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startDayDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String month;
                            // Calendar months are 0-based, so month index 2 becomes "03"; days
                            // under 10 are padded the same way, which keeps every string the same
                            // width.
                            int monthOfYears = mLastDateBean.monthOfYears + 1;
                            month = monthOfYears > 9 ? String.valueOf(monthOfYears)
                                    : "0" + String.valueOf(monthOfYears);
                            String day;
                            int dayOfMonths = mLastDateBean.dayOfMonths;
                            day = dayOfMonths > 9 ? String.valueOf(dayOfMonths)
                                    : "0" + String.valueOf(dayOfMonths);
                            String input = mLastDateBean.years + "-" + month + "-"
                                    + day;
                            if (true == b) {
                                // With the dashes removed, the zero-padded dates become
                                // eight-digit numbers whose order matches calendar order, so a
                                // start after the end is rejected and equal dates pass. A rejected
                                // pick returns before dismiss, leaving the dialog open for another
                                // choice.
                                String textview_end_date = textviewEndDate.getText().toString().replace("-", "");
                                if (!TextUtils.isEmpty(textview_end_date) && Long.parseLong(input.replace("-", "")) > Long.parseLong(textview_end_date)) {
                                    ToastAlone.showToast(OrderActivity.this, "开始日期不能大于结束日期,请重新选择!", 0);
                                    return;
                                }
                                textviewStartDate.setText(input);
                            } else {
                                String textview_start_date = textviewStartDate
                                        .getText().toString().replace("-", "");
                                // With no start chosen yet, any end date is accepted.
                                if (!TextUtils.isEmpty(textview_start_date)) {
                                    long beginTime = Long.parseLong(textview_start_date);
                                    long endTime = Long.parseLong(input
                                            .replace("-", ""));
                                    if (beginTime > endTime) {
                                        ToastAlone.showToast(OrderActivity.this,
                                                "开始日期不能大于结束日期,请重新选择!",
                                                0);
                                        return;
                                    }
                                }
                                textviewEndDate.setText(input);
                            }
                            startDayDialog.dismiss();
                        }
                    }
            );
        }

    }

    /**
     * Fetches the status list with a GetPayOrderStatus call that has no body and hands it to
     * setmDropDownMenu, which either builds the panels or gives an already-built status grid its
     * adapter. Uses its own NetManager and a plain Gson.
     */
    private void getOrderStatusData() {
        if (!OrderActivity.this.isFinishing()) {
            loadingPropressDialog.show();
        }
        final NetManager manager = new NetManager(this);
        final Gson gson = new Gson();
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                OrderStateBean orderBean = gson.fromJson(response, OrderStateBean.class);
                if (orderBean != null) {
                    if (orderBean.getCode() == 0) {
                        if (orderBean.getData() != null) {
                            // Replaced on every success; constellationPosition keeps pointing at
                            // the same row number in the new list.
                            orderStateList = orderBean.getData().getPayOrderStatusList();
                            setmDropDownMenu();
                            Log.e(TAG, "initView303: " + (orderStateList == null ? 0 : orderStateList.size()));
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("IsSelectAll", false);
                        } catch (JSONException e) {

                        }
                        loadingPropressDialog.dismiss();
                    } else {
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(OrderActivity.this, orderBean.getError(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(OrderActivity.this, error.toString(), 0);
            }
        };
        String url = NetUrl.HACK + NetUrl.ORDERLISTURL;
        manager.postRequest(url, "GetPayOrderStatus", null, listener);
    }

    /**
     * Restarts getData's own cursor and loads the unfiltered first page, clearing rows the adapter
     * already holds once the response succeeds.
     */
    public void initData() {
        Log.e(TAG, "initData: 111");
        page = 1;
        pageSize = 10;
        isLast = false;
        if (!OrderActivity.this.isFinishing()) {
            loadingPropressDialog.show();
        }
        getData(true);
    }

    private void getData(final boolean isClear) {
        // Sends only Page and PageSize, so no filter applies. Unlike getMoreData, every page is
        // appended through getDatas, and statuses are fetched only while none are loaded.
        JSONObject object = new JSONObject();
        try {
            object.put("Page", page);
            object.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                loadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                OrderListBean orderListBean = new GsonBuilder().
                        serializeNulls().create().
                        fromJson(response, OrderListBean.class);
                mListview.onRefreshComplete();
                if (orderListBean != null) {
                    if (orderListBean.getCode() == 0) {
                        // Clearing happens only after a success code, so a failed reload keeps the
                        // old rows.
                        if (isClear) {
                            if (null != orderListAdapter) {
                                orderListAdapter.clear();
                            }
                        }
                        List<OrderListBean.DataEntity.ListEntity> list = orderListBean.getData() == null ? null : orderListBean.getData().getList();
                        if (list != null && list.size() > 0) {
                            viewswitcherOrder.setDisplayedChild(1);
                            if (null == orderStateList || orderStateList.size() == 0) {
                                getOrderStatusData();
                            }
                            if (orderListAdapter == null) {
                                orderListAdapter = new OrderListAdapter(OrderActivity.this, list);
                                mListview.getRefreshableView().setAdapter(orderListAdapter);
                            } else {
                                orderListAdapter.getDatas(list);
                            }
                            // Same full-page rule as getMoreData, applied to page and pageSize.
                            if (list.size() < pageSize) {
                                isLast = true;
                            } else {
                                isLast = false;
                                page++;
                            }
                        } else {
                            isLast = true;
                            if (page == 1) {
                                viewswitcherOrder.setDisplayedChild(0);
                            }
                        }
                    } else {
                        ToastAlone.showToast(OrderActivity.this, orderListBean.getError(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                loadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(OrderActivity.this, error.toString(), 0);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetOrderList", object, listener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        mListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions from the list are treated as one ahead of adapter indices, so one
                // is subtracted; positions that fall outside the adapter's rows are ignored.
                if (orderListAdapter == null || position - 1 < 0 || position - 1 >= orderListAdapter.getCount())
                    return;
                OrderListBean.DataEntity.ListEntity listEntity = (OrderListBean.DataEntity.ListEntity) orderListAdapter.getItem(position - 1);
                startActivity(new Intent(OrderActivity.this, OrderDerdetailActivity.class)
                        .putExtra("_id", listEntity.getOrderId()));
            }
        });
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The flag is set before the 1.5 s delay so repeated last-row callbacks during the
                // wait do nothing; the delayed call uses the filters as they stand when it runs.
                if (!isLast && !loadingMore) {
                    loadingMore = true;
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMoreData(startDate, endDate, orderState, orderId, payState);
                        }
                    }, 1500);
                }
            }
        });
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity with HomeActivity.TAB_HOME passed as intent flags and closes
                // this screen.
                startActivity(new Intent(OrderActivity.this, HomeActivity.class).addFlags(HomeActivity.TAB_HOME));
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogCatUtils.e("OrderFragment", "onResume: onResume");
        // Both rows go back to 0 on every resume, so a confirm made without a new tap uses row 0:
        // the header label and, for pay, payState -1. The adapters' check marks are left as they
        // were.
        constellationPosition = 0;
        PayConstellationPosition = 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
