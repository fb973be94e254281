/*
 * Shows a ranked list fetched from the server, with two radio buttons that switch the request Type
 * and rows that open DrugClassifgActivity. setContentView builds the title bar and the loading
 * dialog. initView finds the views and creates the NetManager, and it must run before bindData and
 * setOnClickListener because both use what it creates. Each load goes through getDatas, which
 * posts the Type, parses the reply with Gson into the list field, and then either builds a new
 * adapter or shows an empty view. The row click reads that same list field, so it always matches
 * the last successful load.
 */
package com.example.medicineclient.model.home.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.base.adapter.CommonAdapter;
import com.example.medicineclient.bean.RankingBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.example.medicineclient.viewholder.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行
 */

public class RankingActivity extends BaseFragmentActivity {
    private ListView listviewRanking;
    private RadioButton radiobuttonLeft;
    private RadioButton radiobuttonRight;

    /**
     * Rows from the last successful load. Each response that has data replaces it, and the row
     * click listener indexes into it by position.
     */
    private List<RankingBean.DataEntity.ListEntity> list;
    /**
     * Created in setContentView. getDatas shows it, and both response callbacks dismiss it, so
     * getDatas must not run before setContentView.
     */
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;
    private boolean flag = true;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ranking);
        // The title bar's right button shows a search icon and opens SeekActivity.
        BackTitleBarUtil titleBarUtil = new BackTitleBarUtil(this, "排行");
        titleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        titleBarUtil.setImage(R.drawable.search);
        titleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                startActivityByIntent(SeekActivity.class);
            }
        });
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        // getDatas uses this NetManager, and bindData calls getDatas, so initView has to run
        // first.
        netManager = new NetManager(this);
        listviewRanking = (ListView) findViewById(R.id.listview_ranking);
        radiobuttonLeft = (RadioButton) findViewById(R.id.radiobutton_left);
        radiobuttonRight = (RadioButton) findViewById(R.id.radiobutton_right);
        // The left button loads Type 1 and the right button loads Type 2, through the listeners
        // set in setOnClickListener.
        radiobuttonLeft.setText("全国");
        radiobuttonRight.setText("区域");
    }

    @Override
    public void bindData() {
        super.bindData();
        // The first load uses Type 1, the same request the left button sends.
        getDatas(1);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        radiobuttonLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener also fires when a button is unchecked. Only the newly checked
                // button starts a load, so an uncheck callback sends no request.
                if (isChecked) {
                    if (buttonView == radiobuttonLeft) {
                        getDatas(1);
                    }
                }
            }
        });
        radiobuttonRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (buttonView == radiobuttonRight) {
                        getDatas(2);
                    }
                }
            }
        });
        listviewRanking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is read from the list field, and that same list backs the current
                // adapter, so the position points at the row that was tapped.
                startActivity(new Intent(RankingActivity.this, DrugClassifgActivity.class)
                        .putExtra("Ypmc", list.get(position).getYpmc())
                        .putExtra("Cdmc", list.get(position).getCdmc())
                );
            }
        });
    }

    /**
     * 获取药品数据
     */
    private void getDatas(int type) {
        // The dialog is skipped while the activity is finishing, but the request is still sent.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        JSONObject params = new JSONObject();
        try {
            // The request body is a JSON object holding only "Type", set to 1 or 2.
            params.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes whether parsing succeeds,
                // fails or returns a non-zero code.
                loadingPropressDialog.dismiss();
                LogCatUtils.e("re", response);

                Gson gson = new Gson();
                try {
                    RankingBean rankingBean = gson.fromJson(response, RankingBean.class);
                    if (rankingBean != null) {
                        int code = rankingBean.getCode();
                        // Only code 0 updates the list. Any other code shows the server's error
                        // text in a toast and leaves the current rows on screen.
                        if (code == 0) {
                            RankingBean.DataEntity data = rankingBean.getData();
                            if (data != null) {
                                if (list != null && list.size() > 0) {
                                    list.clear();
                                }
                                list = data.getList();
                                // A non-empty list gets a new adapter. An empty or missing list
                                // clears the adapter, so the empty view appears.
                                if (list != null && list.size() > 0) {
                                    CommonAdapter rankingAdapter = new CommonAdapter<RankingBean.DataEntity.ListEntity>(RankingActivity.this, list, R.layout.item_ranking) {
                                        @Override
                                        public void getView(ViewHolder holder, RankingBean.DataEntity.ListEntity dataBean, final int position) {
                                            // Ranks start at 1: position 0 is shown as "1. "
                                            // followed by its Ypmc.
                                            holder.setText(R.id.textview_ranking, (position + 1) + ". " + dataBean.getYpmc());

                                            // Row backgrounds alternate: even positions are white
                                            // and odd positions use color_basic_bottom_colour, so
                                            // ranks 1, 3, 5 are white. The colour is set on every
                                            // bind because row views are reused.
                                            if (position % 2 == 0) {
                                                holder.getView(R.id.textview_ranking).setBackgroundColor(getResources().getColor(R.color.color_white));
                                                flag = false;
                                            } else {
                                                holder.getView(R.id.textview_ranking).setBackgroundColor(getResources().getColor(R.color.color_basic_bottom_colour));
                                                flag = true;
                                            }
                                        }
                                    };
                                    listviewRanking.setAdapter(rankingAdapter);
                                } else {
                                    listviewRanking.setAdapter(null);
                                    // The empty view is inflated and added to the list's parent
                                    // only once. Later empty results find it through getEmptyView
                                    // and reuse it.
                                    if (listviewRanking.getEmptyView() == null) {
                                        View inflate = View.inflate(RankingActivity.this, R.layout.layout_empty, null);
                                        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        ((ViewGroup) listviewRanking.getParent()).addView(inflate);
                                        listviewRanking.setEmptyView(inflate);
                                    }
                                }
                            }
                        } else {
                            ToastAlone.showToast(RankingActivity.this, rankingBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (
                        JsonSyntaxException e
                        )

                {
                    // Malformed JSON shows a parse-failure toast and leaves the previous rows in
                    // place.
                    e.printStackTrace();
                    ToastAlone.showToast(RankingActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // A network error is shown as a toast, and the list is left unchanged.
                ToastAlone.showToast(RankingActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };

        // The URL starts with NetUrl.HACK, a static field that SplashActivity can overwrite after
        // login. This list therefore goes to whatever base address was set then.
        netManager.postRequest(NetUrl.HACK + NetUrl.GETSELLRANKING, "GetDrugSortingList", params, listener);
    }
}
