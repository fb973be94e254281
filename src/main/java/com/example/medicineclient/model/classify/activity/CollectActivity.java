/*
 * Shows the user's saved drug list, fetched page by page from the server, and lets the user delete
 * saved items in bulk. getData posts a "GetList" request with the current page and merges the rows
 * into mLists and the CollectAdapter. Pull-to-refresh resets to page 1, and reaching the last row
 * loads the next page through the footer. An edit mode is shown by the "完成" text being visible and
 * the edit icon hidden. In that mode rows get checkboxes, and the checked rows become
 * selectedList, which deleteDatas sends as collection ids. getData relies on manager, listview,
 * footer and loadingPropressDialog, so setContentView and initView must run before bindData.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.CollectBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.adapter.CollectAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.GradlentUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏
 */
public class CollectActivity extends BaseFragmentActivity {

    private NetManager manager;
    private ViewSwitcher viewswitcherCollect;
    private PullToRefreshListView listview;
    private TextView textViewBackTitle;
    private ImageButton imagebuttonBack;
    private TextView textViewRighttext;
    private ImageButton imagebuttonRight;
    private RelativeLayout bottom;//结算布局

    /**
     * Next page number to request. It resets to 1 on refresh, on leaving edit mode and on a new
     * intent, and goes up only after a full page arrives.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Footer row whose load_layout child is shown while a load-more request is pending. Its
     * visibility also guards against starting a second load.
     */
    private View footer;
    /**
     * Set to true when a response brings fewer than 10 rows or none, which stops further load-more
     * requests until a full page arrives again.
     */
    private boolean isLast = false;
    private TextView textviewCheckAll;//全选
    private CollectAdapter collectAdapter;
    /**
     * Rows currently shown. After the first page-1 load it is the same list object that was handed
     * to the adapter's constructor.
     */
    private List<CollectBean.DataEntity.ListEntity> mLists = new ArrayList<CollectBean.DataEntity.ListEntity>();
    /**
     * Checked rows captured when delete is pressed. deleteDatas and its response both read it, so
     * it must not change between confirming and the server reply.
     */
    private List<CollectBean.DataEntity.ListEntity> selectedList;
    private Button textviewTvJiesuan;
    private LoadingPropressDialog loadingPropressDialog;
	private TextView tv_go_home;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_collect);
        // The dialog is created here so that bindData and both response handlers can show or
        // dismiss it.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        manager = new NetManager(this);
        viewswitcherCollect = (ViewSwitcher) findViewById(R.id.viewswitcher_collect);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Scrolling is blocked during a refresh, so the list cannot be scrolled or paged while
        // page 1 is being reloaded.
        listview.setScrollingWhileRefreshingEnabled(false);
        textViewBackTitle = (TextView) findViewById(R.id.textView_backTitle);
        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        textViewRighttext = (TextView) findViewById(R.id.textView_righttext);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_right);

        bottom = (RelativeLayout) findViewById(R.id.bottom);//全选布局
        textviewCheckAll = (TextView) findViewById(R.id.textview_check_all);
        tv_go_home = (TextView) findViewById(R.id.tv_go_home);
        textviewTvJiesuan = (Button) findViewById(R.id.textview_tv_jiesuan);
        // The select-all and delete bar stays hidden until the user enters edit mode with the edit
        // icon.
        bottom.setVisibility(View.GONE);

        // 增加脚部
        LayoutInflater mInflater = LayoutInflater.from(this);
        footer = mInflater.inflate(R.layout.footer_layout, null);
        // The loading indicator starts hidden. onLastItemVisible treats a visible indicator as a
        // request already in flight.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);// 增加底部加载更多
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The delete button's background is rebuilt on every start, with both gradient colours set
        // to the same red.
        textviewTvJiesuan.setBackgroundDrawable(new GradlentUtil(this).setGradlent(5, 5, R.color.color_basic_red, R.color.color_basic_red));
    }

    @Override
    public void bindData() {
        super.bindData();
        textViewBackTitle.setText("我的收藏");
        textViewRighttext.setText("完成");
        textViewRighttext.setVisibility(View.GONE);
        viewswitcherCollect.setDisplayedChild(0);
        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a finishing window can fail.
        if (!CollectActivity.this.isFinishing())
            loadingPropressDialog.show();
        getData();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        //绑定滚动监听器，滚动时暂停加载图片
        listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        //当最后一项可见时回调
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This loads more only when more pages may exist and no load is already showing.
                // For example, after a 7-row page isLast is true and scrolling to the end does
                // nothing.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The request starts 500 ms later so the footer indicator has time to appear
                    // first. The footer stays visible until one of getData's handlers hides it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }, 500);
                }
            }
        });
        //下拉刷新
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page is reset here. isLast is recalculated from the size of the page-1
                // response.
                page = 1;
                getData();
            }
        });

        listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is lowered by one before the adapter lookup, so the first data
                // row is expected at list position 1.
                CollectBean.DataEntity.ListEntity listEntity = (CollectBean.DataEntity.ListEntity) collectAdapter.getItem(position - 1);
                // The product name, origin and specification of the tapped row are passed on, and
                // "source" tells the next screen it was opened from here.
                startActivity(new Intent(CollectActivity.this, DrugClassifgActivity.class)
                        .putExtra("Ypmc", listEntity.getYpmc())
                        .putExtra("Cdmc", listEntity.getCdmc())
                        .putExtra("Gg", listEntity.getGg())
						.putExtra("source", "CollectActivity"));
            }
        });
        //返回上一页
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //完成收藏删除
        textViewRighttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode clears every row's checkbox and checked flag and the
                // select-all state, then reloads from page 1.
                bottom.setVisibility(View.GONE);
                textViewRighttext.setVisibility(View.GONE);
                imagebuttonRight.setVisibility(View.VISIBLE);
                if (null != mLists && mLists.size() > 0) {
                    for (int i = 0; i < mLists.size(); i++) {
                        mLists.get(i).isVisibility = false;
                        mLists.get(i).isChecked = false;
                    }
                    collectAdapter.getDataAll(mLists, true);
                    textviewCheckAll.setSelected(false);
                }
                page = 1;
                getData();
            }
        });
        //开始收藏删除
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is entered only when there are rows. With an empty list the icon click
                // does nothing.
                if (null != mLists && mLists.size() > 0) {
                    bottom.setVisibility(View.VISIBLE);
                    textViewRighttext.setVisibility(View.VISIBLE);
                    imagebuttonRight.setVisibility(View.GONE);
                    for (int i = 0; i < mLists.size(); i++) {
                        mLists.get(i).isVisibility = true;
                    }
                    LogCatUtils.e("收藏界面", mLists.size() + "");
                    collectAdapter.getDataAll(mLists, true);
                }
            }
        });
        textviewTvJiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked rows are read from the adapter's own list rather than mLists. When
                // nothing is checked, selectedList stays null and no dialog appears.
                List<CollectBean.DataEntity.ListEntity> list = collectAdapter.getList();
                selectedList = null;
                if (null != list && list.size() > 0) {
                    selectedList = new ArrayList<CollectBean.DataEntity.ListEntity>();
                    for (int t = 0; t < list.size(); t++) {
                        CollectBean.DataEntity.ListEntity listEntity = list.get(t);
                        if (listEntity.isChecked) {
                            selectedList.add(listEntity);
                        }
                    }
                }
                if (null != selectedList && selectedList.size() > 0) {
                    // The confirmation message includes the number of checked rows, for example
                    // "这3种" when three rows are checked.
                    new AlertDialog(CollectActivity.this).builder().setMsg("确认要删除这" + selectedList.size() + "种商品吗?").setPositiveButton("确认", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteDatas();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        });
        textviewCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all toggles its own selected state and sets every row's isChecked to
                // match, then redisplays the rows through the adapter.
                if (!textviewCheckAll.isSelected()) {
                    textviewCheckAll.setSelected(true);
                    for (int i = 0; i < mLists.size(); i++) {
                        mLists.get(i).isChecked = true;
                    }
                } else {
                    textviewCheckAll.setSelected(false);
                    if (null != mLists && mLists.size() > 0) {
                        for (int i = 0; i < mLists.size(); i++) {
                            mLists.get(i).isChecked = false;
                        }
                    }
                }
                collectAdapter.getDataAll(mLists, true);
            }
        });

        tv_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity is opened with HomeActivity.TAB_HOME passed through setFlags.
                startActivity(new Intent(CollectActivity.this, HomeActivity.class).setFlags(HomeActivity.TAB_HOME));
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The request body holds only Page and PageSize. A JSONException while building it is just
        // printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener net = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Every successful response, whatever its content, first ends the refresh
                // animation, closes the loading dialog and hides the footer indicator.
                listview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    CollectBean bean = gson.fromJson(response, CollectBean.class);
                    if (bean != null) {
                        // A code of 0 means success. Any other code shows the server's error text,
                        // and parse failures are caught and only printed.
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // Child 0 is the list view. Child 1 is shown only when page 1
                                // comes back empty.
                                viewswitcherCollect.setDisplayedChild(0);
                                List<CollectBean.DataEntity.ListEntity> data = bean.getData().getList();
                                if (data != null && data.size() > 0) {
                                    // On page 1 the first response creates the adapter around the
                                    // returned list. Later page-1 responses clear mLists and pass
                                    // the new rows to getDataAll with false.
                                    if (page == 1) {
                                        if (collectAdapter == null) {
                                            mLists = data;
                                            collectAdapter = new CollectAdapter(CollectActivity.this, mLists);
                                            ((ListView) (listview.getRefreshableView())).setAdapter(collectAdapter);
                                        } else {
                                            mLists.clear();
                                            collectAdapter.getDataAll(data, false);
                                            ((ListView) (listview.getRefreshableView())).setAdapter(collectAdapter);
                                        }
                                    } else {
                                        // When a later page arrives during edit mode, each new row
                                        // gets a visible checkbox. If select-all is on, each new
                                        // row is also checked, so the appended rows match the rows
                                        // already shown.
                                        if (textViewRighttext.getVisibility() == View.VISIBLE) {
                                            for (int i = 0; i < data.size(); i++) {
                                                data.get(i).isVisibility = true;
                                                if (textviewCheckAll.isSelected()) {
                                                    data.get(i).isChecked = true;
                                                }
                                            }
                                        }
                                        collectAdapter.getDataAll(data, false);
                                    }
                                    // Paging is decided against the literal 10. For example, page
                                    // 1 returning 10 rows sets isLast to false and page to 2, and
                                    // page 2 returning 4 rows sets isLast to true and leaves page
                                    // at 2.
                                    if (data.size() < 10) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page++;
                                    }
                                    // The adapter reports through onfinish whether all rows are
                                    // checked, and that result drives the select-all button's
                                    // selected state. The callback is set again on each non-empty
                                    // load.
                                    collectAdapter.setCallback(new CollectAdapter.CollectListener() {
                                        @Override
                                        public void onfinish(boolean state) {
                                            if (state) {
                                                textviewCheckAll.setSelected(true);
                                            } else {
                                                textviewCheckAll.setSelected(false);
                                            }
                                        }
                                    });
                                    collectAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty page ends paging. Only an empty first page switches
                                    // to the empty view, so the rows already shown stay visible on
                                    // later pages.
                                    isLast = true;
                                    if (page == 1)
                                        viewswitcherCollect.setDisplayedChild(1);
                                }
                            }
                        } else {
                            ToastAlone.showToast(CollectActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network error also ends the refresh, closes the dialog and hides the footer,
                // so the loading state is always cleared.
                listview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(CollectActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The endpoint is NetUrl.HACK joined with GETCOLLECTIONURL, with "GetList" naming the
        // operation. deleteDatas posts to the same endpoint with "DeleteDrugs".
        manager.postRequest(NetUrl.HACK + NetUrl.GETCOLLECTIONURL, "GetList", jsonObject, net);
    }

    /**
     * 删除药品
     */
    private void deleteDatas() {

        // A new local NetManager is used here and hides the field of the same name.
        NetManager manager = new NetManager(this);
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        try {
            if (selectedList != null && selectedList.size() > 0) {
                for (int i = 0; i < selectedList.size(); i++) {
                    // Each selected row adds its collection id. With no selected rows, the body is
                    // sent without CollIdArray.
                    ja.put(selectedList.get(i).getCollId());
                }
                LogCatUtils.e("==================", ja.toString());
                js.put("CollIdArray", ja);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener net = new NetListener() {

            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    ReturnBean bean = gson.fromJson(response, ReturnBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // A result of 1 means the delete succeeded. The selected rows are
                                // then taken out of mLists using List.remove with equals, and the
                                // rest are redisplayed without a reload.
                                if (1 == bean.getData().getResult()) {
                                    for (int i = 0; i < selectedList.size(); i++) {
                                        CollectBean.DataEntity.ListEntity entity = selectedList.get(i);
                                        mLists.remove(entity);
                                    }
                                    ToastAlone.showToast(CollectActivity.this, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    collectAdapter.getDataAll(mLists, true);
                                } else {
                                    // When the result is not 1, the server's message is shown and
                                    // the list is left unchanged.
                                    ToastAlone.showToast(CollectActivity.this, bean.getData().getMessage(), Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            ToastAlone.showToast(CollectActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast(CollectActivity.this, error.toString(), Toast.LENGTH_SHORT);
                // After a network error the screen is left in edit mode: the "完成" text is visible
                // and the edit icon is hidden.
                imagebuttonRight.setVisibility(View.GONE);
                textViewRighttext.setVisibility(View.VISIBLE);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.GETCOLLECTIONURL, "DeleteDrugs", js, net);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old footer is removed before initView inflates and adds a new one, so the list never
        // holds two footers.
        listview.getRefreshableView().removeFooterView(footer);
        // initView reassigns the views and creates a new NetManager. The listeners set earlier
        // stay attached, because findViewById returns the same view objects.
        initView();
        // Paging is reset before bindData so the reload starts again from page 1 with load-more
        // allowed.
        page = 1;
        isLast = false;
        bindData();
        // The edit icon is shown again after the reload request is sent.
        imagebuttonRight.setVisibility(View.VISIBLE);
    }
}
