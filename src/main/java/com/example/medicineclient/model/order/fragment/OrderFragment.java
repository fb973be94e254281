/*
 * Shows a paged list of orders from the order-list service and lets the user filter it through a
 * four-tab drop-down menu: order id, order status, date range and pay status. initView requests
 * the order statuses with GetPayOrderStatus, and that reply builds the menu panels, while initData
 * loads unfiltered pages through getData. Every filter confirm resets MorePage and calls
 * getMoreData, which sets moreData so that later scroll-to-end loads repeat the filtered request.
 * The two fetch paths share the list adapter, the footer, isLast and loadingMore. Tapping a row
 * opens the order detail screen with that row's order id.
 */
package com.example.medicineclient.model.order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.fragment.BaseFragment;
import com.example.medicineclient.bean.DateBean;
import com.example.medicineclient.bean.OrderListBean;
import com.example.medicineclient.bean.OrderStateBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.dialog.DayDialog;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.order.activity.OrderDerdetailActivity;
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
import com.gyf.barlibrary.ImmersionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment {

    /**
     * Holds two children: child 0 is shown when a first page comes back empty, and child 1 holds
     * the list. It is also handed to the drop-down menu together with the panels.
     */
    private ViewSwitcher viewswitcherOrder;

    private PullToRefreshListView mListview;
    private RelativeLayout lin;
    private OrderListAdapter orderListAdapter;
    private TextView tv_buy;
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Footer row appended to the list. Its load_layout is visible only while a delayed page load
     * is pending, and both response handlers of each list fetch hide it again.
     */
    private View footer;
    private ImageButton imagebuttonRight;

    /**
     * True once a filtered fetch has run and false after a plain getData call. The scroll-to-end
     * listener reads it to choose which of the two requests loads the next page.
     */
    private boolean moreData;
    private TextView textviewStartDate;
    private TextView textviewEndDate;
    private Dialog startDayDialog;
    /**
     * Order-status id sent as OrderStatus. It starts at 0 until a confirm sets it from the status
     * grid, and the order-id panel sets it to -1 when an id is typed.
     */
    private int orderState;
    private DropDownMenu mDropDownMenu;
    private String[] headers = {"订单号", "订单状态", "日期选择", "支付状态"};
    private List<View> popupViews = new ArrayList<>();
    private ConstellationAdapter constellationAdapter;
    /**
     * Selected cell in the status grid. Cell 0 keeps the plain header as the tab text.
     */
    private int constellationPosition = 0;
    private PayConstellationAdapter payConstellationAdapter;
    /**
     * Selected cell in the pay grid, used as an index into payStatus.
     */
    private int PayConstellationPosition = 0;
    /**
     * Labels of the pay grid. The confirm handlers map 全部 to -1, 未支付 to 0 and 已支付 to 1.
     */
    private String[] payStatus = {"全部", "未支付", "已支付"};
    /**
     * page and pageSize drive unfiltered paging in getData, and MorePage and MorePageSize drive
     * filtered paging in getMoreData, so each path keeps its own position.
     */
    private int page = 1;
    private int pageSize = 10;
    private int MorePage = 1;
    private int MorePageSize = 10;
    /**
     * isLast is set when a page returns fewer rows than the page size, or none, and stops the
     * scroll listener from asking for more. loadingMore blocks a second request while one is
     * pending.
     */
    private boolean isLast = false;
    private boolean loadingMore = false;
    /**
     * -2 means no pay filter, and getMoreData then leaves PayStatus out of the body. The pay, date
     * and status confirms, and the order-id confirm with empty input, replace it with -1, 0 or 1.
     */
    private int payState = -2;
    /**
     * A null or empty orderId leaves OrderId out of the filtered request.
     */
    private String orderId = null;
    private String startDate;
    private String endDate;
    /**
     * Statuses from GetPayOrderStatus. The list is null until that reply arrives, and while it is
     * null or empty the status grid has no adapter.
     */
    private List<OrderStateBean.DataEntity.PayOrderStatusListEntity> orderStateList;

    private static final String TAG = "OrderFragment";


    @Override
    public void setContentView(ViewGroup container) {
        // Inflates the layout into rootView, creates the NetManager and loading dialog shared by
        // the list fetches, and styles the status bar white with dark icons.
        rootView = View.inflate(mActivity, R.layout.fragment_order, null);
        manager = new NetManager(mActivity);
        loadingPropressDialog = new LoadingPropressDialog(mActivity);
        lin = (RelativeLayout) rootView.findViewById(R.id.lin);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the same status bar styling each time the fragment becomes visible again.
        if (!hidden) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
        // The grid positions, like the tab texts, payState, orderState, orderId and the dates,
        // keep the last selection while the fragment is hidden.
    }

    /**
     * 获取刷新下拉的数据
     */
    private void getMoreData(final String startDate, final String endDate, final int orderStatus, String orderId, int PayStatus) {
        // Setting moreData here makes later scroll-to-end loads repeat this filtered request
        // instead of calling getData.
        moreData = true;
        if (!mActivity.isFinishing()) {
            loadingPropressDialog.show();
        }
        Log.e(TAG, "getMoreData:startDate--> " + startDate);
        Log.e(TAG, "getMoreData:endDate--> " + endDate);
        Log.e(TAG, "getMoreData:orderState--> " + orderStatus);
        Log.e(TAG, "getMoreData:mOrderId--> " + orderId);
        Log.e(TAG, "getMoreData:payStatus--> " + PayStatus);
        JSONObject jsonObject = new JSONObject();
        try {
            // Both dates are sent when either is non-empty. The date and order-id panels always
            // assign startDate and endDate together.
            if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                jsonObject.put("BeginDate", startDate);
                jsonObject.put("EndDate", endDate);
            }

            if (PayStatus != -2) {
                jsonObject.put("PayStatus", PayStatus);
            }

            if (!TextUtils.isEmpty(orderId)) {
                jsonObject.put("OrderId", orderId);
            }

            // Page, PageSize and OrderStatus are always sent. For example, with no dates, payState
            // -2, an empty orderId and status 3 on the first page, the body is
            // {"Page":1,"PageSize":10,"OrderStatus":3}.
            jsonObject.put("Page", MorePage);
            jsonObject.put("PageSize", MorePageSize);
            jsonObject.put("OrderStatus", orderStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String result) {
                // The dialog is dismissed, loadingMore is cleared and the footer is hidden before
                // parsing, so this cleanup also happens when the reply carries an error code.
                loadingPropressDialog.dismiss();
                loadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                OrderListBean bean = new GsonBuilder().serializeNulls().create().fromJson(result, OrderListBean.class);
                mListview.onRefreshComplete();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            List<OrderListBean.DataEntity.ListEntity> orderListBean = bean.getData().getList();
                            if (orderListBean != null && orderListBean.size() > 0) {
                                viewswitcherOrder.setDisplayedChild(1);
                                // Page 1 replaces the adapter, which drops rows from any earlier
                                // filter or unfiltered load. Later pages are appended through
                                // getDatas.
                                if (MorePage == 1) {
                                    orderListAdapter = new OrderListAdapter(mActivity, orderListBean);
                                    mListview.getRefreshableView().setAdapter(orderListAdapter);
                                } else {
                                    orderListAdapter.getDatas(orderListBean);
                                }
                                // A short page ends paging. Ten rows out of ten advance MorePage
                                // to 2, while seven rows set isLast and leave MorePage unchanged.
                                if (orderListBean.size() < MorePageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    MorePage++;
                                }
                            } else {
                                // An empty reply also ends paging. Only an empty first page
                                // switches to the empty view, so an empty later page keeps the
                                // rows already shown.
                                isLast = true;
                                if (MorePage == 1) {
                                    viewswitcherOrder.setDisplayedChild(0);
                                }
                            }
                        }
                    } else {
                        ToastAlone.showToast(mActivity, bean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                loadingPropressDialog.dismiss();
                loadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(mActivity, volleyError.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Same endpoint and method name as getData; only the body differs.
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetOrderList", jsonObject, listener);
    }

    /**
     * Returns the id of the status at constellationPosition. When no statuses were loaded, it
     * keeps the current orderState, so the confirms still work with an empty grid.
     */
    private int selectedOrderState() {
        return orderStateList == null || orderStateList.isEmpty() ? orderState : orderStateList.get(constellationPosition).getId();
    }


    /**
     * Called from the status reply. It builds four panels in header order: order-id input, status
     * grid, date range and pay grid. Each confirm in them restarts filtered paging from page 1.
     */
    public void setmDropDownMenu() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mDropDownMenu = (DropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        // The panels are built once; a second status fetch (after a list page came first) only
        // gives the status grid its adapter if the first fetch had no statuses.
        if (popupViews.size() == headers.length) {
            if (constellationAdapter == null && orderStateList != null && orderStateList.size() > 0) {
                constellationAdapter = new ConstellationAdapter(mActivity, orderStateList);
                ((GridView) popupViews.get(1).findViewById(R.id.constellationsss)).setAdapter(constellationAdapter);
            }
            return;
        }
        final View constellationView = inflater.inflate(R.layout.custom_order_status_layout, null);
        GridView constellationGrid = (GridView) constellationView.findViewById(R.id.constellationsss);
        // The status grid gets an adapter only when the status list has entries; the ok, "确认" and
        // date handlers below read it through selectedOrderState, which keeps orderState when
        // the list is empty.
        if (orderStateList != null && orderStateList.size() > 0) {
            if (constellationAdapter == null) {
                constellationAdapter = new ConstellationAdapter(mActivity, orderStateList);
                constellationGrid.setAdapter(constellationAdapter);
            } else {
                constellationAdapter.setCheckItem(constellationPosition);
            }
        }
        TextView ok = (TextView) constellationView.findViewById(R.id.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab shows the plain header for cell 0 and the status name otherwise. The
                // chosen status is then fetched with the current dates, order id and pay state.
                MorePageSize = 10;
                mDropDownMenu.setTabText(constellationPosition == 0 ? headers[1] : orderStateList.get(constellationPosition).getName());
                MorePage = 1;
                orderState = selectedOrderState();
                Log.e(TAG, "onClick:orderState--> " + orderState);
                mDropDownMenu.closeMenu();
                getMoreData(startDate, endDate, orderState, orderId, payState);
            }
        });

        constellationGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a cell only marks it; nothing is fetched until ok is tapped.
                constellationAdapter.setCheckItem(position);
                constellationPosition = position;
            }
        });

        View inputview = inflater.inflate(R.layout.costom_input_layout, null);
        final ClearEditText clearEditText = (ClearEditText) inputview.findViewById(R.id.edit_orderNumber);
        TextView morentv = (TextView) inputview.findViewById(R.id.ok);
        morentv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: " + clearEditText.getText());
                // A typed id sets orderState to -1, clears the stored dates, keeps payState as it
                // is, and shows the id as the tab text. Empty input instead re-reads the pay and
                // status grids and restores the header text.
                if (!(clearEditText.getText() + "").isEmpty()) {
                    MorePage = 1;
                    MorePageSize = 10;
                    orderState = -1;
                    startDate = "";
                    endDate = "";
                    mDropDownMenu.setTabText(clearEditText.getText() + "");
                } else {
                    switch (payStatus[PayConstellationPosition]) {
                        case "未支付":
                            payState = 0;
                            break;
                        case "已支付":
                            payState = 1;
                            break;
                        case "全部":
                            payState = -1;
                            break;
                    }
                    orderState = selectedOrderState();
                    MorePage = 1;
                    MorePageSize = 10;
                    mDropDownMenu.setTabText(headers[0]);
                }
                mDropDownMenu.closeMenu();
                // orderId is stored even when empty, which drops an earlier id filter because
                // getMoreData omits an empty OrderId. The input box is cleared after the request
                // is sent.
                orderId = clearEditText.getText() + "";
                getMoreData(startDate, endDate, orderState, orderId, payState);
                clearEditText.setText("");
            }
        });

        // The pay grid lists payStatus. Its confirm re-reads the status grid too, so a status cell
        // marked without its own ok still takes effect.
        final View payStatusView = inflater.inflate(R.layout.custom_layout, null);
        GridView constellationGridview = (GridView) payStatusView.findViewById(R.id.constellation);
        if (payConstellationAdapter == null) {
            payConstellationAdapter = new PayConstellationAdapter(mActivity, Arrays.asList(payStatus));
            constellationGridview.setAdapter(payConstellationAdapter);
        } else {
            payConstellationAdapter.setCheckItem(PayConstellationPosition);
        }
        TextView sure = (TextView) payStatusView.findViewById(R.id.ok);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cell 0 (全部) shows the plain header and sends PayStatus -1; the other cells show
                // their own label as the tab text.
                mDropDownMenu.setTabText(PayConstellationPosition == 0 ? headers[3] : payStatus[PayConstellationPosition]);
                mDropDownMenu.closeMenu();
                switch (payStatus[PayConstellationPosition]) {
                    case "未支付":
                        payState = 0;
                        break;
                    case "已支付":
                        payState = 1;
                        break;
                    case "全部":
                        payState = -1;
                        break;
                }
                orderState = selectedOrderState();
                Log.e(TAG, "onClick: " + textviewStartDate.getText());
                Log.e(TAG, "onClick: " + textviewEndDate.getText());
                MorePage = 1;
                MorePageSize = 10;
                getMoreData(startDate, endDate, orderState, orderId, payState);
            }
        });

        constellationGridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                payConstellationAdapter.setCheckItem(position);
                PayConstellationPosition = position;
            }
        });

        View dayView = inflater.inflate(R.layout.custom_day_layout, null);
        LinearLayout linearlayoutStartDate = (LinearLayout) dayView.findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView) dayView.findViewById(R.id.textview_start_date);
        LinearLayout linearlayoutEndDate = (LinearLayout) dayView.findViewById(R.id.linearlayout_end_date);
        textviewEndDate = (TextView) dayView.findViewById(R.id.textview_end_date);

        TextView dayStatusView = (TextView) dayView.findViewById(R.id.ok);
        dayStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When either date text is set, the tab shows both texts joined by a dash; only
                // when both are empty does it fall back to the header.
                mDropDownMenu.setTabText(textviewStartDate.getText().equals("")&&textviewEndDate.getText().equals("") ?
                        headers[2] : textviewStartDate.getText() + "-" + textviewEndDate.getText());
                // With both dates set, they become the filter, the pickers are emptied for the
                // next choice, and the smaller tab text size of 8 fits the range. Otherwise any
                // single date is ignored, the stored dates are cleared and the size goes back to
                // 13.
                if (!textviewStartDate.getText().equals("") && !textviewEndDate.getText().equals("")) {
                    Log.e(TAG, "getMoreData onClick: 走了时间不为空的逻辑");
                    switch (payStatus[PayConstellationPosition]) {
                        case "未支付":
                            payState = 0;
                            break;
                        case "已支付":
                            payState = 1;
                            break;
                        case "全部":
                            payState = -1;
                            break;
                    }
                    orderState = selectedOrderState();
                    MorePage = 1;
                    MorePageSize = 10;
                    startDate = textviewStartDate.getText() + "";
                    endDate = textviewEndDate.getText() + "";
                    getMoreData(startDate, endDate, orderState, orderId, payState);
                    textviewStartDate.setText("");
                    textviewEndDate.setText("");
                    mDropDownMenu.setTabTextSize(8);
                    mDropDownMenu.closeMenu();
                } else {
                    Log.e(TAG, "getMoreData onClick: 走了时间为空的逻辑");
                    switch (payStatus[PayConstellationPosition]) {
                        case "未支付":
                            payState = 0;
                            break;
                        case "已支付":
                            payState = 1;
                            break;
                        case "全部":
                            payState = -1;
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

        linearlayoutStartDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag tells the dialog's confirm handler which text view to fill and which
                // other date to check against.
                showStartDialog("开始日期", true);
            }
        });

        linearlayoutEndDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("结束日期", false);

            }
        });


        popupViews.add(inputview);
        popupViews.add(constellationView);
        popupViews.add(dayView);
        popupViews.add(payStatusView);


        // The menu is wired only when there is exactly one popup view per header.
        if (Arrays.asList(headers).size() == popupViews.size()) {
            mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, viewswitcherOrder);
        }
        mDropDownMenu.setTabTexts("订单号", 0);
        mDropDownMenu.setTabTexts("订单状态", 2);
        mDropDownMenu.setTabTexts("日期选择", 4);
        mDropDownMenu.setTabTextSizes(13, 4);
        mDropDownMenu.setTabTexts("支付状态", 6);

    }


    @Override
    public void initView() {
        imagebuttonRight = (ImageButton) rootView.findViewById(R.id.imagebutton_right);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        viewswitcherOrder = (ViewSwitcher) inflater.inflate(R.layout.switch_order_list, null);
        mListview = (PullToRefreshListView) viewswitcherOrder.findViewById(R.id.mListview);
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true, null));
        footer = inflater.inflate(R.layout.footer_layout, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);
        viewswitcherOrder.setDisplayedChild(1);
        tv_buy = (TextView) viewswitcherOrder.findViewById(R.id.tv_buy);
        getOrderStatusData();
    }

    /**
     * 选择时间的dialog
     *
     * @param title       标题日期
     * @param flagisstart 是否是开始日期
     */
    private void showStartDialog(String title, final boolean flagisstart) {
        // Seeds the bean with today's date in GMT+8. The confirm handler formats whatever values
        // the bean holds when confirm is tapped.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);
        // A tap while the dialog is already showing does nothing, so only one picker is open at a
        // time.
        if ((startDayDialog != null) && startDayDialog.isShowing()) {
            return;
        }
        startDayDialog = DayDialog.showCalenderDialog(mActivity, mLastDateBean, title,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDayDialog.dismiss();
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Calendar months are zero-based, so one is added. Month and day are
                        // zero-padded to two digits; for example, month field 2 and day 7 give
                        // "-03-07" after the year.
                        int month = (mLastDateBean.monthOfYears + 1);
                        String monthstr = month > 9 ? String.valueOf(month)
                                : "0" + String.valueOf(month);
                        int day = mLastDateBean.dayOfMonths;
                        String daystr = day > 9 ? String.valueOf(day) : "0"
                                + String.valueOf(day);
                        String regdate = mLastDateBean.years + "-" + monthstr
                                + "-" + daystr;
                        String currentDate = "";
                        if (true == flagisstart) {
                            // Removing the dashes turns yyyy-MM-dd into an eight-digit number
                            // whose numeric order matches calendar order because of the padding. A
                            // start later than the set end, or an end earlier than the set start,
                            // shows a toast and keeps the dialog open. Equal dates are accepted.
                            currentDate = textviewEndDate.getText().toString().replace("-", "");
                            if (!TextUtils.isEmpty(currentDate) && Long.parseLong(regdate.replace("-", "")) > Long.parseLong(currentDate)) {
                                ToastAlone.showToast(mActivity, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                                return;
                            }
                            textviewStartDate.setText(regdate);
                        } else {
                            currentDate = textviewStartDate.getText().toString().replace("-", "");
                            if (!TextUtils.isEmpty(currentDate)) {
                                if (Long.parseLong(currentDate) > Long
                                        .parseLong(regdate.replace("-", ""))) {

                                    ToastAlone.showToast(mActivity, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                            textviewEndDate.setText(regdate);
                        }

                        // The dialog closes only after a date has been accepted and written.
                        startDayDialog.dismiss();


                    }
                });
    }

    /**
     * 获取支付状态
     */
    private void getOrderStatusData() {
        // Shows the loading dialog only while the host activity is not finishing.
        if (!mActivity.isFinishing()) {
            loadingPropressDialog.show();
        }
        NetManager manager = new NetManager(mActivity);
        final Gson gson = new Gson();
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String result) {
                OrderStateBean bean = gson.fromJson(result, OrderStateBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            // Stores the statuses and builds the menu. After the first build,
                            // setmDropDownMenu only attaches the grid adapter if it is still
                            // missing.
                            orderStateList = bean.getData().getPayOrderStatusList();
                            setmDropDownMenu();
                            Log.e(TAG, "setmDropDownMenu574: " + (orderStateList == null ? 0 : orderStateList.size()));
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("IsSelectAll", false);
                        } catch (JSONException e) {
                        }
                        loadingPropressDialog.dismiss();
                    } else {
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(mActivity, bean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, volleyError.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The request is sent with a null body; only the method name selects the status list.
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetPayOrderStatus", null, listener);
    }

    @Override
    public void initData() {
        // Resets unfiltered paging and reloads from page 1 with isClear set. The Refresh argument
        // from getCategoryType is only logged here.
        page = 1;
        pageSize = 10;
        isLast = false;
        getData(true);
        if (getCategoryType().equals("Refresh")) {
            Log.e(TAG, "initData: 我需要刷新数据");
        }
    }

    private void getData(final boolean isClear) {
        // Clearing moreData makes scroll-to-end loads continue the unfiltered list.
        moreData = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String result) {
                loadingPropressDialog.dismiss();
                loadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                OrderListBean bean = new GsonBuilder().serializeNulls().create().fromJson(result, OrderListBean.class);
                mListview.onRefreshComplete();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        //查询成功
                        if (isClear) {
                            // With isClear, existing rows are emptied before the first page is
                            // appended, so a reload does not duplicate them. Unlike getMoreData,
                            // the adapter itself is kept.
                            if (orderListAdapter != null) {
                                orderListAdapter.clear();
                            }
                        }
                        List<OrderListBean.DataEntity.ListEntity> orderListBean = bean.getData() == null ? null : bean.getData().getList();
                        if (orderListBean != null && orderListBean.size() > 0) {
                            viewswitcherOrder.setDisplayedChild(1);
                            // A non-empty page retries the status fetch while no statuses are
                            // loaded, so the menu can still be built or the grid can get its
                            // adapter.
                            if (orderStateList == null || orderStateList.size() == 0) {
                                getOrderStatusData();
                            }
                            if (orderListAdapter == null) {
                                orderListAdapter = new OrderListAdapter(mActivity, orderListBean);
                                mListview.getRefreshableView().setAdapter(orderListAdapter);
                            } else {
                                orderListAdapter.getDatas(orderListBean);
                            }
                            // Ten rows out of ten advance page to 2; fewer rows set isLast.
                            if (orderListBean.size() < pageSize) {
                                isLast = true;
                            } else {
                                isLast = false;
                                page++;
                            }
                        } else {
                            isLast = true;
                            // As in getMoreData, only an empty first page shows the empty view.
                            if (page == 1) {
                                viewswitcherOrder.setDisplayedChild(0);
                            }
                        }
                    } else {
                        ToastAlone.showToast(mActivity, bean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                loadingPropressDialog.dismiss();
                loadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(mActivity, volleyError.toString(), Toast.LENGTH_SHORT);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetOrderList", jsonObject, listener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        mListview.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one, so position 1 opens adapter item 0. Any
                // position whose shifted index falls outside the adapter is ignored.
                if (orderListAdapter == null || position - 1 < 0 || position - 1 >= orderListAdapter.getCount())
                    return;
                OrderListBean.DataEntity.ListEntity listEntity = (OrderListBean.DataEntity.ListEntity) orderListAdapter.getItem(position - 1);
                startActivity(new Intent(mActivity, OrderDerdetailActivity.class)
                        .putExtra("_id", listEntity.getOrderId()));
            }
        });
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Runs only when more pages remain and none is loading. The footer spinner shows
                // for a 1500 ms delay, and then moreData chooses between the filtered and
                // unfiltered fetch, whose handlers clear loadingMore.
                if (!isLast && !loadingMore) {
                    loadingMore = true;
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (moreData) {
                                getMoreData(startDate, endDate, orderState, orderId, payState);
                            } else {
                                getData(false);
                            }
                        }
                    }, 1500L);
                }
            }
        });
        tv_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button opens HomeActivity on its home tab and finishes the hosting
                // activity.
                startActivity(new Intent(mActivity,HomeActivity.class).addFlags(HomeActivity.TAB_HOME));
                mActivity.finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        LogCatUtils.e("OrderFragment", "onResume: onResume");

    }

    /**
     * 读取参数中的 Refresh 值，没有则返回空字符串
     */

    public String getCategoryType() {
        // Returns the Refresh string argument, or an empty string when there are no arguments or
        // the value is empty.
        String str = "";
        Bundle bundle;
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            return str;
        }

        if (bundle.getString("Refresh", "") != null && bundle.getString("Refresh", "").length() > 0) {
            str = bundle.getString("Refresh", "");
        } else {
            return str;
        }

        return str;
    }
}
