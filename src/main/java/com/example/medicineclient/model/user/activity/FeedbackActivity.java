/*
 * Shows the user's submitted messages as a paged list and loads each page from the server with a
 * POST that carries Page and PageSize. The first page builds a fresh adapter; later pages are
 * appended to it when the last row scrolls into view, unless isLast says the final page has
 * already arrived. The fields page and isLast are shared by the response handler, the scroll
 * listener and onNewIntent, and they decide what the next request asks for. Tapping a row opens
 * the detail screen with that row's messageId. An intent carrying isRefresh true resets paging and
 * reloads from page 1.
 */
package com.example.medicineclient.model.user.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.FeedbackBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.user.adapter.FeedbackAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言管理
 */
public class FeedbackActivity extends BaseActivity {
    //网络请求
    private NetManager netManager;
    //适配器
    private FeedbackAdapter feedbackAdapter;
    //进度对话框
    private LoadingPropressDialog loadingPropressDialog;

    private PullToRefreshListView listview;
    private ViewSwitcher viewswitcher_collect;

    /**
     * Number of the next page to request. It starts at 1 and advances only after a full page has
     * arrived, so a short or empty reply leaves it unchanged.
     */
    private int page = 1;
    /**
     * Used both as the request size and as the threshold for detecting the final page.
     */
    private int pageSize = 10;

    //是否是最后一页
    private boolean isLast = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
        // The right-hand title button opens the screen for writing a new message.
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "留言管理");
        backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                //写意见
                startActivity(new Intent(FeedbackActivity.this, WriteFeedbackActivity.class));
            }
        });


        // Built here because bindData and the response handlers show and dismiss it, so it must
        // exist before any request is made.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        netManager = new NetManager(this);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        viewswitcher_collect = (ViewSwitcher) findViewById(R.id.viewswitcher_collect);
        // Pull gestures are turned off, so more pages load only through the last-item-visible
        // listener, and refreshing only through onNewIntent.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        listview.setScrollingWhileRefreshingEnabled(false);

    }

    @Override
    public void bindData() {
        // The dialog is not shown while the activity is finishing, since a dialog cannot be
        // attached to a window that is going away.
        if (!FeedbackActivity.this.isFinishing()) {
            loadingPropressDialog.show();
        }
        getDatas();
    }

    /**
     * 获取留言数据
     */
    private void getDatas() {
        JSONObject jsonObject = new JSONObject();
        try {
            // These key names are the request fields for the GetMessages action. Whatever values
            // page and pageSize hold at call time are sent.
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The dialog and the refresh state are cleared before parsing, so a malformed
                // reply does not leave the screen stuck in a loading state.
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                //以对象的形式返回
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    FeedbackBean feedbackBean = gson.fromJson(response, FeedbackBean.class);
                    if (feedbackBean != null) {
                        // A code of 0 means success. Any other code shows the server's error text
                        // and leaves the list as it was.
                        if (feedbackBean.getCode() == 0) {
                            //成功
                            if (feedbackBean.getData() != null) {
                                //总的数据
                                List<FeedbackBean.DataEntity.ListEntity> listEntities = feedbackBean.getData().getList();
                                // A null or empty list counts as "no data", which ends paging.
                                if (listEntities != null && listEntities.size() > 0) {
                                    //有数据
                                    viewswitcher_collect.setDisplayedChild(0);
                                    //判断第几页
                                    if (page == 1) {
                                        //第一页
                                        feedbackAdapter = new FeedbackAdapter(FeedbackActivity.this, listEntities);
                                        // A new adapter replaces whatever list was shown, so a
                                        // refresh from onNewIntent discards the rows loaded
                                        // before.
                                        listview.getRefreshableView().setAdapter(feedbackAdapter);
                                    } else {
                                        // A later page is added to the adapter built for page 1,
                                        // which must already exist at this point.
                                        feedbackAdapter.getDatas(listEntities);
                                    }
                                    // Example with pageSize 10: a reply of 10 rows moves page from
                                    // 1 to 2 and allows another load, while a reply of 7 rows sets
                                    // isLast and keeps page at 1.
                                    if (listEntities.size() < pageSize) {
                                        //最后一页
                                        isLast = true;
                                    } else {
                                        //不是最后一页
                                        isLast = false;
                                        //页数自增
                                        page++;
                                    }
                                } else {
                                    //没数据
                                    //最后一页无数据
                                    isLast = true;
                                    // The empty view appears only when the first page is empty. An
                                    // empty later page keeps the rows already shown and only stops
                                    // further loading.
                                    if (page == 1) {
                                        viewswitcher_collect.setDisplayedChild(1);
                                        View inflate = View.inflate(FeedbackActivity.this, R.layout.layout_empty, null);
                                        // Each -1 is MATCH_PARENT, so the empty layout fills the
                                        // list area.
                                        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                        listview.setEmptyView(inflate);
                                    }
                                }
                            }
                        } else {
                            //失败
                            ToastAlone.showToast(FeedbackActivity.this, feedbackBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed reply is only logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                //错误提示
                ToastAlone.showToast(FeedbackActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        //调接口
        netManager.postRequest(NetUrl.HACK + NetUrl.GETMESSAGE, "GetMessages", jsonObject, netListener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This check is what stops requests once the final page has arrived.
                if (!isLast) {
                    getDatas();
                }
            }
        });
        //点击每一条留言进入留言详情
        listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is position minus one, which assumes the list view places one
                // row ahead of the adapter's items.
                FeedbackBean.DataEntity.ListEntity item= (FeedbackBean.DataEntity.ListEntity) feedbackAdapter.getItem(position-1);
                Intent intent=new Intent(FeedbackActivity.this,FeedbackListDetailsActivity.class);
                // The detail screen reads this extra with getInt, so the key and its int type must
                // match there.
                intent.putExtra("messageId",item.getMessageId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null){
           // Only an intent carrying isRefresh true triggers a reload. Any other new intent leaves
           // the list untouched.
           boolean isRefresh= intent.getBooleanExtra("isRefresh",false);
            if (isRefresh){
                //是刷新状态
                    page=1;
                if (!FeedbackActivity.this.isFinishing()) {
                    loadingPropressDialog.show();
                }
                getDatas();
            }
        }
    }
}
