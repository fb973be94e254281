/*
 * Shows a paged list of past purchase records, fetched with the `GetDealRecords` request, under a
 * drop-down menu with three filters: drug name, maker and date range. `initView` builds the list,
 * its loading footer and the `ViewSwitcher` that holds them. `bindData` then calls `getDatas` for
 * the first unfiltered page, and that request's reply or error builds the drop-down menu. Each
 * filter's confirm button resets paging and calls `getMoreData` with every current filter.
 * Scrolling to the last row asks for the next page with the same filters. The fields `page`,
 * `isLast`, `ypmc`, `cdmc`, `startDate` and `endDate` are shared by all of these paths, and the
 * footer's `load_layout` visibility marks a page request as in flight.
 */
package com.example.medicineclient.model.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.DateBean;
import com.example.medicineclient.bean.PurchaseHistoryBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.dialog.DayDialog;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.home.adapter.PurchaseHistoryAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.view.ClearEditText;
import com.example.medicineclient.view.DropDownMenu;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class calls `setContentView`, `initView`, `bindData` and `setOnClickListener`. This
 * class relies on `initView` running before the others, because they use the views it creates.
 */
public class PurchaseHistoryActivity extends BaseActivity {
    private static final String TAG = "PurchaseHistoryActivity";
    private int tag = 0;
    /**
     * Default text for the three menu tabs, in tab order. A tab goes back to its entry here when
     * its filter is cleared, and the menu is only built when this array has one popup view per
     * entry.
     */
    private String headers[] = {"药品名称", "生产厂家", "日期选择"};
    private DropDownMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();
    private NetManager netManager;
    private LoadingPropressDialog loadingPropressDialog;
    private ViewSwitcher viewSwitcher;
    private PullToRefreshListView pullRefreshListview;
    private PurchaseHistoryAdapter adapter;
    private View footer;
    /**
     * Current drug-name filter. It stays null until the first confirm on that tab, then holds the
     * typed text, which may be the empty string.
     */
    private String ypmc = null;
    private String cdmc = null;
    /**
     * The next page to request. It is reset to 1 on every filter change and advanced only after a
     * full page of 10 rows arrives. For example, a full first page moves it to 2; if page 2 then
     * returns 4 rows, `isLast` is set and no further page is asked for.
     */
    private int page = 1, pageSize = 10;
    /**
     * Set when a reply has fewer than 10 rows or no rows. While it is true, reaching the last item
     * starts no further loading.
     */
    private boolean isLast = false;
    /**
     * Applied date range as "yyyy-MM-dd" strings. They are copied from the date popup's text views
     * on confirm, or set to "" when either end is missing.
     */
    private String startDate, endDate;
    private TextView textviewStartDate;
    private TextView textviewEndDate;
    private Dialog startDayDialog;
    private TextView tv_buy, tv_go_home;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_purchase_history);
        new BackTitleBarUtil(this, "购买记录").setImageButtonRightViVisibility(View.GONE);
    }

    /**
     * Builds the three popup views and their confirm handlers, then hands them to `DropDownMenu`
     * together with `viewSwitcher` as the content below the tabs. It must run after `initView` has
     * created `viewSwitcher`, and it appends to `popupViews`.
     */
    public void setmDropDownMenu() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        //init popupViews
        //init drug name
        View popDrugNameView = inflater.inflate(R.layout.costom_ypmc_input_layout, null);
        ClearEditText ypmcEdit = (ClearEditText) popDrugNameView.findViewById(R.id.edit_orderNumber);
        TextView tv_okDrug = (TextView) popDrugNameView.findViewById(R.id.ok);
        tv_okDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                Log.e(TAG, "onClick: " + ypmcEdit.getText());
                // The tab shows the typed text. An empty box puts back the default header text
                // instead.
                if (!(ypmcEdit.getText() + "").isEmpty()) {
                    mDropDownMenu.setTabText(ypmcEdit.getText() + "");
                } else {
                    mDropDownMenu.setTabText(headers[0]);
                }
                mDropDownMenu.closeMenu();
                // Storing the text even when it is empty means the query sends "Ypmc" as an empty
                // string instead of leaving the key out.
                ypmc = ypmcEdit.getText() + "";
                // A new filter always starts from the first page, so the reply replaces the list
                // instead of extending it.
                page = 1;
                pageSize = 10;
                getMoreData(startDate, endDate, ypmc, cdmc);
                // The box is cleared after the query is sent. The filter lives on in `ypmc` and
                // the tab text, not in the input.
                ypmcEdit.setText("");
            }
        });
        //init cdmc
        View popCdmcView = inflater.inflate(R.layout.costom_cdmc_input_layout, null);
        ClearEditText cdmcEdit = (ClearEditText) popCdmcView.findViewById(R.id.edit_orderNumber);
        TextView tv_okCdmc = (TextView) popCdmcView.findViewById(R.id.ok);
        tv_okCdmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                Log.e(TAG, "onClick: " + cdmcEdit.getText());
                if (!(cdmcEdit.getText() + "").isEmpty()) {
                    mDropDownMenu.setTabText(cdmcEdit.getText() + "");
                } else {
                    mDropDownMenu.setTabText(headers[1]);
                }
                mDropDownMenu.closeMenu();
                // Same steps as the drug-name tab, but for the maker filter held in `cdmc`.
                cdmc = cdmcEdit.getText() + "";
                page = 1;
                pageSize = 10;
                getMoreData(startDate, endDate, ypmc, cdmc);
                cdmcEdit.setText("");
            }
        });
        //init day
        View dayView = inflater.inflate(R.layout.custom_day_layout, null);
        LinearLayout linearLayoutStartDate = (LinearLayout) dayView.findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView) dayView.findViewById(R.id.textview_start_date);
        LinearLayout linearLayoutEndDate = (LinearLayout) dayView.findViewById(R.id.linearlayout_end_date);
        textviewEndDate = (TextView) dayView.findViewById(R.id.textview_end_date);
        TextView tv_okDay = (TextView) dayView.findViewById(R.id.ok);
        tv_okDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                // The tab shows the default text only when both dates are blank. Otherwise it
                // shows "start-end" from the two text views.
                mDropDownMenu.setTabText((textviewStartDate.getText().equals("") && textviewEndDate.getText().equals("")) ? headers[2] : textviewStartDate.getText() + "-" + textviewEndDate.getText());
                // If either date is missing, the range is dropped entirely and the query is sent
                // without dates. The full tab text size (13) is used here.
                if (textviewStartDate.getText().equals("") || textviewEndDate.getText().equals("")) {
                    startDate = "";
                    endDate = "";
                    mDropDownMenu.setTabTextSize(13);
                    mDropDownMenu.closeMenu();
                    page = 1;
                    pageSize = 10;
                    getMoreData(startDate, endDate, ypmc, cdmc);
                } else {
                    // With both dates set, the range is applied and the pickers are cleared. The
                    // tab switches to size 8 for the longer range text.
                    startDate = textviewStartDate.getText() + "";
                    endDate = textviewEndDate.getText() + "";
                    page = 1;
                    pageSize = 10;
                    getMoreData(startDate, endDate, ypmc, cdmc);
                    textviewStartDate.setText("");
                    textviewEndDate.setText("");
                    mDropDownMenu.setTabTextSize(8);
                    mDropDownMenu.closeMenu();
                }

            }
        });

        linearLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("开始日期", true);
            }
        });
        linearLayoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("结束日期", false);
            }
        });
        popupViews.add(popDrugNameView);
        popupViews.add(popCdmcView);
        popupViews.add(dayView);
        //drop down menu
        List<String> headersList = Arrays.asList(headers);
        // `setDropDownMenu` is called only when `popupViews` holds exactly as many views as there
        // are headers (three).
        if (headersList.size() == popupViews.size()) {
            mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, viewSwitcher);
        }
        // Sets the tab text at menu positions 0, 2 and 4 for the three headers, then applies size
        // 13 at position 4.
        mDropDownMenu.setTabTexts("药品名称", 0);
        mDropDownMenu.setTabTexts("生产厂家", 2);
        mDropDownMenu.setTabTexts("日期选择", 4);
        mDropDownMenu.setTabTextSizes(13, 4);
    }

    /**
     * Shows a date picker and writes the chosen date into the start or end date field.
     */
    private void showStartDialog(final String title, final boolean isStart) {
        // The picker starts from today's date, taken in the GMT+8 time zone. The confirm handler
        // reads the same bean object that was passed to the dialog.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);//当前年份
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);//当前月份 month == 0~11
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);//当前天
        // Returns without opening a second dialog while one is already showing. That keeps
        // `startDayDialog` pointing at the visible dialog, which both buttons dismiss.
        if (startDayDialog != null && startDayDialog.isShowing()) return;
        startDayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month, day;
                // `Calendar` months run 0 to 11, so one is added and the result padded to two
                // digits. For example, index 8 becomes "09" and index 9 becomes "10".
                if ((mLastDateBean.monthOfYears + 1) > 9) {
                    month = String.valueOf((mLastDateBean.monthOfYears + 1));
                } else {
                    month = "0" + String.valueOf((mLastDateBean.monthOfYears + 1));
                }
                if ((mLastDateBean.dayOfMonths) > 9) {
                    day = String.valueOf((mLastDateBean.dayOfMonths));
                } else {
                    day = "0" + String.valueOf((mLastDateBean.dayOfMonths));
                }
                // Both parts are two digits, so removing the dashes gives digits in year-month-day
                // order. Comparing them as longs then matches date order.
                String date = mLastDateBean.years + "-" + month + "-" + day;
                if (true == isStart) {
                    String endDate = textviewEndDate.getText().toString().replace("-", "");
                    // The start date is rejected only when an end date is already chosen and the
                    // new start is later. On rejection a toast is shown and the dialog stays open.
                    if (!TextUtils.isEmpty(endDate) && Long.parseLong(date.replace("-", "")) > Long.parseLong(endDate)) {
                        ToastAlone.showToast(PurchaseHistoryActivity.this, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                        return;
                    }
                    textviewStartDate.setText(date);
                } else {
                    String startDate = textviewStartDate.getText().toString();
                    startDate = startDate.replace("-", "");
                    String endDate = date.replace("-", "");
                    // The end-date check runs only when a start date exists. A start equal to the
                    // end is allowed, because only `start > end` is refused.
                    if (!TextUtils.isEmpty(startDate)) {
                        long start = Long.parseLong(startDate), end = Long.parseLong(endDate);
                        //开始日期不能大于结束日期,返回true
                        boolean isInput = start > end;
                        if (isInput) {
                            ToastAlone.showToast(PurchaseHistoryActivity.this, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    textviewEndDate.setText(date);
                }
                // The dialog is dismissed only after a date is accepted. Rejected dates return
                // early above, so it stays open.
                startDayDialog.dismiss();
            }
        });
    }

    @Override
    public void initView() {
        // `viewSwitcher` is inflated without a parent. `setmDropDownMenu` later places it inside
        // the drop-down menu.
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
        viewSwitcher = (ViewSwitcher) LayoutInflater.from(this).inflate(R.layout.pulltorefreshlistview_history, null);
        tv_go_home = (TextView) viewSwitcher.findViewById(R.id.tv_go_home);
        pullRefreshListview = (PullToRefreshListView) viewSwitcher.findViewById(R.id.pull_refresh_listview);
        // Pull gestures are off. New pages load only through the last-item listener set in
        // `setOnClickListener`.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The footer's `load_layout` starts hidden. It is shown only while a next-page request is
        // pending and hidden again by every reply or error.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        findViewById(R.id.framelayout_drug).setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        // The loading dialog is not shown while the activity is finishing. `getDatas` is still
        // called either way.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        getDatas();
    }

    /**
     * 数据查询第二次筛选的条件查询
     */
    private void getMoreData(String startDate, String endDate, String ypmc, String cdmc) {
        JSONObject json = new JSONObject();
        try {
            // If `ypmc` or `cdmc` is still null, its key is left out, because `JSONObject.put`
            // with a null value removes the key.
            json.put("Ypmc", ypmc);
            json.put("Cdmc", cdmc);
            // The dates are sent only when at least one is non-empty. An empty range means no date
            // filter at all.
            if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                json.put("BeginDate", startDate);
                json.put("EndDate", endDate);
            }
            json.put("Page", page);
            json.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                pullRefreshListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    PurchaseHistoryBean purchaseHistoryBean = gson.fromJson(response, PurchaseHistoryBean.class);
                    if (purchaseHistoryBean != null) {
                        if (purchaseHistoryBean.getCode() == 0) {
                            if (purchaseHistoryBean.getData() != null) {
                                List<PurchaseHistoryBean.DataEntity.ListEntity> listEntities = purchaseHistoryBean.getData().getList();
                                if (listEntities != null && listEntities.size() > 0) {
                                    // The first reply that has rows creates the adapter. After
                                    // that, a page-1 reply (a new filter) goes through
                                    // `UpdateDatas`, and later pages go through `getDatas`.
                                    if (adapter == null) {
                                        adapter = new PurchaseHistoryAdapter(PurchaseHistoryActivity.this, listEntities);
                                        pullRefreshListview.getRefreshableView().setAdapter(adapter);
                                    } else if (page == 1) {
                                        adapter.UpdateDatas(listEntities);
                                    } else {
                                        adapter.getDatas(listEntities);
                                    }
                                    // Fewer than 10 rows marks the end of the data. A full page
                                    // advances `page` for the next scroll load.
                                    if (listEntities.size() < 10) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page++;
                                    }
                                    viewSwitcher.setDisplayedChild(0);
                                } else {
                                    isLast = true;
                                    if (page == 1) {
                                        viewSwitcher.setDisplayedChild(1);
                                    }
                                }
                            }
                        } else {
                            // A non-zero code shows the server's error text. The list, `page` and
                            // `isLast` are left unchanged.
                            ToastAlone.showToast(PurchaseHistoryActivity.this, purchaseHistoryBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(PurchaseHistoryActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, "GetDealRecords", json, listener);
    }

    /**
     * Loads the first unfiltered page, sending only `Page` and `PageSize`. It is called once from
     * `bindData`, before any filter exists.
     */
    private void getDatas() {
        JSONObject json = new JSONObject();
        try {
            json.put("Page", page);
            json.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                //筛选下拉菜单
                setmDropDownMenu();
                pullRefreshListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    PurchaseHistoryBean purchaseHistoryBean = gson.fromJson(s, PurchaseHistoryBean.class);
                    if (purchaseHistoryBean != null) {
                        if (purchaseHistoryBean.getCode() == 0) {
                            if (purchaseHistoryBean.getData() != null) {
                                List<PurchaseHistoryBean.DataEntity.ListEntity> listEntities = purchaseHistoryBean.getData().getList();
                                if (listEntities != null && listEntities.size() > 0) {
                                    // On this first load the adapter is normally still null, so it
                                    // is created here and attached to the list.
                                    if (adapter == null) {
                                        adapter = new PurchaseHistoryAdapter(PurchaseHistoryActivity.this, listEntities);
                                        pullRefreshListview.getRefreshableView().setAdapter(adapter);
                                    } else {
                                        adapter.getDatas(listEntities);
                                    }
                                    if (listEntities.size() < 10) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page++;
                                    }
                                    viewSwitcher.setDisplayedChild(0);
                                } else {
                                    isLast = true;
                                    if (page == 1) {
                                        viewSwitcher.setDisplayedChild(1);
                                        // Unlike `getMoreData`, an empty first page here also
                                        // shows a "no data" toast.
                                        ToastAlone.showToast(PurchaseHistoryActivity.this, "无数据", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        } else {
                            ToastAlone.showToast(PurchaseHistoryActivity.this, purchaseHistoryBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                setmDropDownMenu();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(PurchaseHistoryActivity.this, s.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, "GetDealRecords", json, listener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Image loading pauses while the list scrolls and while it flings.
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The visible footer doubles as a busy flag. While it shows, repeated last-item
                // events start no extra request, and nothing starts once `isLast` is set.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    // The request starts 1.5 seconds after the footer appears, so the footer shows
                    // for at least that long.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The next page keeps the chosen filters.
                            getMoreData(startDate, endDate, ypmc, cdmc);
                        }
                    }, 1500);
                }
            }
        });
        pullRefreshListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one to get the adapter index.
                PurchaseHistoryBean.DataEntity.ListEntity item = (PurchaseHistoryBean.DataEntity.ListEntity) adapter.getItem(position - 1);
                // Only items with `getHaveKc()` above zero open `DrugClassifgActivity`. The name,
                // maker and `Gg` values are passed as extras; any other item shows a toast.
                if (item.getHaveKc() > 0) {
                    Intent i = new Intent(PurchaseHistoryActivity.this, DrugClassifgActivity.class);
                    i.putExtra("Ypmc", item.getYpmc());
                    i.putExtra("Cdmc", item.getCdmc());
                    i.putExtra("Gg", item.getGg());
                    startActivity(i);
                } else {
                    ToastAlone.showToast(PurchaseHistoryActivity.this, "无库存!", Toast.LENGTH_SHORT);
                }
            }
        });
        tv_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button beside the empty view starts `HomeActivity`, with
                // `HomeActivity.TAB_HOME` passed as the intent flags.
                startActivity(new Intent(PurchaseHistoryActivity.this, HomeActivity.class).setFlags(HomeActivity.TAB_HOME));
            }
        });

    }
}
