/*
 * Shows the user's group-buy orders as a paged list fetched from the server, twenty-first-page
 * style paging driven by page, pageSize, isLast and isLoading. setContentView creates the
 * NetManager and loading dialog that initData and getData later use, so it must run before them.
 * initData resets paging and requests page 1, and each successful response with a full page
 * advances page so the scroll-end listener can request the next one. The ViewSwitcher shows the
 * list (child 1) or, when page 1 comes back empty, the "go shopping" view (child 0).
 */
package com.example.medicineclient.model.order.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.TuanOrderListBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugTuanDetailsActivity;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.order.adapter.TuanOrderListAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuanOrderLIstActivity extends BaseActivity {
    private ImageButton imagebutton_back;//返回
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;
    private PullToRefreshListView mListview; //listview
    private TuanOrderListAdapter orderListAdapter;
    private View footer;
    private ViewSwitcher viewswitcherOrder;
    private TextView tv_buy; //去购物

    //参数
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set when a response returns fewer than pageSize items or none; it stops further scroll-end
     * loads until initData resets it.
     */
    private boolean isLast = false;
    /**
     * Guards against overlapping requests from repeated scroll-end events; both response callbacks
     * clear it.
     */
    private boolean isLoading = false;
    private static final String TAG="OrderFragment";
    @Override
    public void setContentView() {
        setContentView(R.layout.fragment_tuan_order);
        manager=new NetManager(TuanOrderLIstActivity.this);
        loadingPropressDialog=new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        imagebutton_back =(ImageButton)findViewById(R.id.imagebutton_back) ;
        LayoutInflater mInflater = LayoutInflater.from(this);
        viewswitcherOrder =(ViewSwitcher)findViewById(R.id.viewswitcher_order) ;
        tv_buy =(TextView)viewswitcherOrder.findViewById(R.id.tv_buy) ;
        mListview=(PullToRefreshListView)viewswitcherOrder.findViewById(R.id.mListview) ;
        // Pull gestures are turned off, so onRefreshComplete in the response handler only resets
        // the widget state and new pages come from the last-item listener.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        // Pauses image loading while the list scrolls or flings.
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,null));
        footer = mInflater.inflate(R.layout.footer_layout, null);
        // The footer's loading row starts hidden and is only shown while a next-page request is
        // pending.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);

        //默认切换视图
        viewswitcherOrder.setDisplayedChild(1);
        imagebutton_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData() {
        initData();
    }

    /**
     * Restarts paging from page 1; the dialog is skipped if the activity is already finishing,
     * since showing it then would fail.
     */
    public void initData(){
        Log.e(TAG, "initData: 111");
            page = 1;
            pageSize=10;
            isLast = false;
            if (!TuanOrderLIstActivity.this.isFinishing())
                loadingPropressDialog.show();
             getData(true);
    }
    /**
     * Posts the page and pageSize as JSON to the group order list endpoint and handles the result
     * asynchronously in the listener below.
     */
    private void getData(boolean isRefresh) {
        JSONObject object = new JSONObject();
        try {
            object.put("Page", page);
            object.put("PageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

       NetListener listener = new NetListener() {
           @Override
           public void onResponse(String s) {
               isLoading = false;
               loadingPropressDialog.dismiss();
               TuanOrderLIstActivity.this.footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
               GsonBuilder builder = new GsonBuilder();
               Gson gson = builder.serializeNulls().create();
               // Gson returns null for an empty body, which the null check below tolerates by
               // doing nothing further.
               TuanOrderListBean bean = gson.fromJson(s,TuanOrderListBean.class);
               mListview.onRefreshComplete();
               if (bean != null) {
                   // A code of 0 means success; any other code shows the server's error text in a
                   // toast.
                   if (bean.getCode() == 0) {
                       List<TuanOrderListBean.DataBean.ListBean> datas = bean.getData() == null ? null : bean.getData().getList();
                       if (datas != null && datas.size() > 0) {
                           viewswitcherOrder.setDisplayedChild(1);
                           // The adapter is created once with the first page and attached to the
                           // inner ListView; later pages are passed to it through getDatas.
                           if (orderListAdapter == null) {
                               orderListAdapter = new TuanOrderListAdapter(TuanOrderLIstActivity.this,datas);
                               ((ListView)mListview.getRefreshableView()).setAdapter(orderListAdapter);
                           } else
                               orderListAdapter.getDatas(datas);
                           // For example, with pageSize 10 a response of 10 items moves page from
                           // 1 to 2 and keeps loading possible, while 7 items marks the list as
                           // finished.
                           if (datas.size() < pageSize) {
                               isLast = true;
                           } else {
                               isLast = false;
                               page++;
                           }
                       } else {
                           isLast = true;
                           // Only an empty first page switches to the empty view; an empty later
                           // page just ends paging and keeps the rows already shown.
                           if (page == 1) {
                               viewswitcherOrder.setDisplayedChild(0);
                           }
                       }
                   } else {
                       ToastAlone.showToast(TuanOrderLIstActivity.this, "" + bean.getError(), Toast.LENGTH_SHORT);
                   }
               }
           }

           @Override
           public void onErrorResponse(String s) {
             isLoading = false;
             loadingPropressDialog.dismiss();
             TuanOrderLIstActivity.this.footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
             // Clears the loading state exactly as a success does, so a failed page can be
             // requested again on the next scroll to the end.
             ToastAlone.showToast(TuanOrderLIstActivity.this, s.toString(), Toast.LENGTH_SHORT);

           }
       };
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL,"GetGroupOrderList",object,listener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        mListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Positions are one ahead of adapter indexes here, so the position is shifted down
              // by one and rejected when it falls outside the adapter, such as on the footer row.
              if (orderListAdapter == null || position - 1 < 0 || position - 1 >= orderListAdapter.getCount())
                  return;
              TuanOrderListBean.DataBean.ListBean data = (TuanOrderListBean.DataBean.ListBean)orderListAdapter.getItem(position-1);
              // The order id is passed as a string extra named "Id" to the detail screen.
              startActivity(new Intent(TuanOrderLIstActivity.this,DrugTuanDetailsActivity.class)
                      .putExtra("Id",""+data.getId()));
            }
        });

        // 上拉加载
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // isLoading is set before the delayed request so that more scroll-end events
                // during the 1500 ms wait do not queue duplicate requests.
                if (!isLast && !isLoading) {
                    isLoading = true;
                    footer.findViewById(R.id.load_layout)
                            .setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData(false);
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
                // Opens the home screen and closes this one.
                startActivity(new Intent(TuanOrderLIstActivity.this, HomeActivity.class).addFlags(HomeActivity.TAB_HOME));
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
