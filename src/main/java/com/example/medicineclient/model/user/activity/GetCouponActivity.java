/*
 * Loads the user's coupons once when data is bound and shows them in a vertical RecyclerView. The
 * request is a POST with an empty JSON body and the GetCoupons action. A success code with rows
 * builds a new adapter. A success code with no rows switches to the switcher's second child, and
 * any other code shows the server's error text. A transport error dismisses the dialog and shows
 * the error message.
 */
package com.example.medicineclient.model.user.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.GetConPonBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.user.adapter.getCouponAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券页面
 */
public class GetCouponActivity extends BaseActivity {
    private NetManager manager;
    private RecyclerView recycler_list;
    private getCouponAdapter adapter;

    /**
     * Holds the last list received. The adapter is built from this list.
     */
    private List<GetConPonBean.DataBean.ListBean> beanList = null;
    private LoadingPropressDialog loadingPropressDialog;
    private ViewSwitcher viewswitcher_conpon;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_get_conpon);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("优惠券");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
        // The manager is created here, so it must already exist before bindData calls getData.
        manager = new NetManager(this);
    }

    @Override
    public void initView() {
        recycler_list = (RecyclerView) findViewById(R.id.recycler_list);
        viewswitcher_conpon = (ViewSwitcher) findViewById(R.id.viewswitcher_conpon);


        // Without a layout manager the RecyclerView lays out no rows, so this must be set before
        // an adapter is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_list.setLayoutManager(linearLayoutManager);
        // Child 0 holds the list. Child 1, shown on an empty reply, holds the empty-state view.
        viewswitcher_conpon.setDisplayedChild(0);
    }

    @Override
    public void bindData() {
        //获取数据
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Shown without the isFinishing check that the feedback screens use.
        loadingPropressDialog.show();
        // The request carries no fields, so the server alone decides which coupons are returned.
        JSONObject jsonObject = new JSONObject();
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.sss("response", response);
                // Dismissed before parsing, so the dialog closes whatever the reply contains.
                loadingPropressDialog.dismiss();
                //取到数据
                Gson gson = new GsonBuilder().serializeNulls().create();
                GetConPonBean getConPonBean = gson.fromJson(response, GetConPonBean.class);
                if (getConPonBean != null) {
                    if (getConPonBean.getCode() == 0) {
                        // A null or empty list falls through to the empty state rather than
                        // building an adapter.
                        beanList = getConPonBean.getData().getList();
                        if (beanList != null && beanList.size() > 0) {
                            adapter = new getCouponAdapter(beanList, GetCouponActivity.this);
                            recycler_list.setAdapter(adapter);
                        } else {
                            //空数据
                            viewswitcher_conpon.setDisplayedChild(1);
                        }
                    } else {
                        // Prefixing an empty string turns a null error into the text "null" in the
                        // toast.
                        ToastAlone.showToast(GetCouponActivity.this, "" + getConPonBean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(GetCouponActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The dialog shown at the top of getData is dismissed by either callback of this request.
        manager.postRequest(NetUrl.HACK + NetUrl.COUPON, "GetCoupons", jsonObject, netListener);
    }


}
