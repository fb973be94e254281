/*
 * Lists notices page by page. Each page comes from a GetNotices POST and is appended to a
 * NoticeInfoAdapter, and a click opens NoticeInfoDetailsActivity with the notice's id. The fields
 * page, isLast and isLoading are shared by the last-item listener and the response listener. The
 * last-item listener sets isLoading, shows the footer and requests the next page after a delay.
 * The response clears isLoading, hides the footer and advances page only after a full page. Pull
 * gestures are disabled, so reaching the last row is the only way to load more.
 */
package com.example.medicineclient.model.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.NoticeInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.adapter.NoticeInfoAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告信息
 */
public class NoticeInfoActivity extends BaseFragmentActivity {

    private PullToRefreshListView listviewNoticeInfo;
    private ViewSwitcher viewswitcher_drug_classifg;
    /**
     * Starts at 1 and grows only after a full page arrives, so it always names the next page to
     * request.
     */
    private int page = 1;//页码
    private int pageSize = 20;//每页加载条数
    /**
     * Set once a short or empty page arrives, and from then on no further pages are requested.
     */
    private boolean isLast = false;
    /**
     * True from the moment a load is scheduled until its response or error, which blocks
     * overlapping requests.
     */
    private boolean isLoading = false;
    private NetManager netManager;
    private LoadingPropressDialog loadingPropressDialog;
    private View footer;
    private NoticeInfoAdapter noticeInfoAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_notice_info);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("公告信息");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);

    }

    @Override
    public void initView() {
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
        listviewNoticeInfo = (PullToRefreshListView) findViewById(R.id.listview_notice_info);
        viewswitcher_drug_classifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        listviewNoticeInfo.setScrollingWhileRefreshingEnabled(false);
        // With pull modes disabled, more rows come only through the last-item listener set in
        // setOnClickListener.
        listviewNoticeInfo.setMode(PullToRefreshBase.Mode.DISABLED);
        //上拉加载控件
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The footer stays hidden until a later page starts loading.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listviewNoticeInfo.getRefreshableView().addFooterView(footer);
    }

    @Override
    public void bindData() {
        super.bindData();
        // The dialog is skipped on a finishing activity, but the request is still sent.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        JSONObject joData = new JSONObject();
        try {
            // The first request sends Page 1 and PageSize 20.
            joData.put("Page", page);
            joData.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                isLoading = false;

                try {
                    NoticeInfoBean noticeInfoBean = new GsonBuilder().serializeNulls().create().fromJson(s, NoticeInfoBean.class);
                    // Refresh state and footer are reset before the result is examined, so they
                    // also reset when the code is nonzero or the data is null.
                    listviewNoticeInfo.onRefreshComplete();
                    footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                    if (noticeInfoBean != null) {
                        // Code 0 means success. Any other code shows the server's error text, and
                        // null data changes nothing more.
                        if (noticeInfoBean.getCode() == 0) {
                            if (noticeInfoBean.getData() != null) {
                                List<NoticeInfoBean.DataEntity.ListEntity> list = noticeInfoBean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    viewswitcher_drug_classifg.setDisplayedChild(0);
                                    // Page 1 creates the adapter and attaches it, and later pages
                                    // append through getDatas, so the adapter must come from page
                                    // 1.
                                    if (page == 1) {
                                        noticeInfoAdapter = new NoticeInfoAdapter(NoticeInfoActivity.this, list);
                                        ((ListView) listviewNoticeInfo.getRefreshableView()).setAdapter(noticeInfoAdapter);
                                    } else {
                                        noticeInfoAdapter.getDatas(list);
                                    }
                                    // For example, 20 rows move page to 2 and keep loading open,
                                    // while 7 rows set isLast and leave page unchanged.
                                    if (list.size() < pageSize) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page++;
                                    }
                                } else {
                                    // An empty page stops paging. Child 1 and the empty view are
                                    // shown only when the first page is empty.
                                    isLast = true;
                                    if (page == 1) {
                                        viewswitcher_drug_classifg.setDisplayedChild(1);
                                        View emptyView = View.inflate(NoticeInfoActivity.this, R.layout.layout_empty, null);
                                        listviewNoticeInfo.setEmptyView(emptyView);
                                    }
                                }
                            }
                        } else {
                            ToastAlone.showToast(NoticeInfoActivity.this, noticeInfoBean.getError(), Toast.LENGTH_SHORT);
                        }

                    }
                } catch (JsonSyntaxException e) {
                    // isLoading was already cleared above, so a later scroll can try the same page
                    // again.
                    e.printStackTrace();
                    footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                    ToastAlone.showToast(NoticeInfoActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                isLoading = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(NoticeInfoActivity.this, s.toString(), Toast.LENGTH_SHORT);
            }
        };

        // The details screen posts to the same URL, but with the method name GetNoticeDetail.
        netManager.postRequest(NetUrl.HACK + NetUrl.GETNOTICES, "GetNotices", joData, listener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        listviewNoticeInfo.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Both flags must be false, so the end of the list, or a load already pending,
                // adds nothing.
                if (!isLast && !isLoading) {
                    isLoading = true;
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The request waits 1500 ms. isLoading is already true, so last-item callbacks
                    // during the wait are ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }, 1500);
                }
            }
        });

        listviewNoticeInfo.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index, so a click at position 1
                // reads item 0. The NoticeId extra is read back with getInt on the details screen.
                NoticeInfoBean.DataEntity.ListEntity  listEntity=(NoticeInfoBean.DataEntity.ListEntity)noticeInfoAdapter.getItem(position-1);
                startActivity(new Intent(NoticeInfoActivity.this,NoticeInfoDetailsActivity.class).putExtra("NoticeId",listEntity.getNoticeId()));
            }
        });

    }
}
