/*
 * Shows a secondary filter form for a drug category listing and forwards the chosen criteria to
 * DrugClassifgActivity. initView fills the form from intent extras when the "drugfilter" flag is
 * set, and it starts the request for shelf-life options. setOnClickListener wires the search,
 * reset, shelf-life and chain-store controls. The shelf-life choice (IsJxq) and the chain store
 * (StockCode, StockName) live in fields rather than widgets; the option dialog, onActivityResult
 * and the reset button update them, and the search reads them. A search with every input empty or
 * at its default is refused with a toast; otherwise the next screen starts and this one finishes.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.SearchSidebar.TerminalQueryActivty;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.JxqTypeBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description :商品分类二级筛选界面
 */
public class DrugFilterActivity extends BaseFragmentActivity {
    private EditText edittextGg;//规格
    private EditText edittextPh;//批号
    private EditText edittext_filter_ypmc;//药品名称
    private EditText edittext_filter_cdmc;//产地名称
    private RadioGroup radioGroupIsCl;//是否处理
    private RadioButton radioZero, radioNotZero;//是否处理
    private TextView SwitchIsJxq;//效期
    private Switch SwitchIsLp;//类型
    private Button btnSearch;//搜索
    private Button btnReset;//重置
    private TextView textview_group;//医药连锁
    private NetManager netManager;
    private static final String TAG = "DrugFilterActivity";
    /**
     * Label for the shelf-life control, chosen in initView from the incoming IsJxq code.
     */
    private String jxq;
    /**
     * Shelf-life options from the server; null until getJxqType's response arrives, and until then
     * the dialog lists no options.
     */
    private List<JxqTypeBean.DataBean.ListBean> jxqBean;//效期类型
    /**
     * -1 means no chain store is chosen, and the empty-form check looks for that value;
     * onActivityResult sets -2 when the result has no code, and the check counts -2 as a
     * criterion.
     */
    private int StockCode = -1;//医药连锁编号
    private String StockName;//商家名称
    /**
     * -1 means any shelf life; any other value is sent as a one-element list. The value comes from
     * the incoming intent or from the id of a server option picked in the dialog.
     */
    private int IsJxq = -1;//效期是否近效期

    @Override
    public void setContentView() {
        netManager = new NetManager(DrugFilterActivity.this);
        setContentView(R.layout.activity_drug_filter);
        new BackTitleBarUtil(DrugFilterActivity.this, "筛选").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        edittextGg = (EditText) findViewById(R.id.edittext_filter_gg);
        edittextPh = (EditText) findViewById(R.id.edittext_filter_ph);
        edittext_filter_ypmc = (EditText) findViewById(R.id.edittext_filter_ypmc);
        edittext_filter_cdmc = (EditText) findViewById(R.id.edittext_filter_cdmc);
        radioGroupIsCl = (RadioGroup) findViewById(R.id.radiobutton_group_iscl);
        SwitchIsJxq = (TextView) findViewById(R.id.switch_filter_isjxq);
        SwitchIsLp = (Switch) findViewById(R.id.switch_filter_isLp);
        btnSearch = (Button) findViewById(R.id.button_drug_search);
        btnReset = (Button) findViewById(R.id.button_drug_reset);
        textview_group = (TextView) findViewById(R.id.textview_group);
        radioZero = (RadioButton) findViewById(R.id.radiobutton_group_iscl_zero);
        radioNotZero = (RadioButton) findViewById(R.id.radiobutton_group_iscl_other);
        // Defaults are all processing states, any shelf life and the type switch off; the block
        // below overrides them only when the caller marks a repeat filter.
        radioGroupIsCl.check(R.id.radiobutton_group_iscl_all);
        SwitchIsJxq.setText("全部");
        SwitchIsLp.setChecked(false);
        // This screen's own search puts "drugfilter" true on its intent; an incoming intent
        // carrying that flag has its previous criteria restored into the form.
        if (getIntent().getBooleanExtra("drugfilter", false)) {
            String intentGg = getIntent().getStringExtra("Gg");
            String intentPh = getIntent().getStringExtra("Ph");
            int intentIsCl = getIntent().getIntExtra("IsCl", -1);
            StockCode = getIntent().getIntExtra("Source", -1);
            StockName = getIntent().getStringExtra("StockName");
            LogCatUtils.e(TAG, "StockName: " + StockName);
            IsJxq = getIntent().getIntExtra("IsJxq", -1);
            // The type switch starts on only when Lb is 1; any other value, including the
            // missing-extra default 0, leaves it off.
            int unM = getIntent().getIntExtra("Lb", 0);
            String intentYpmc = getIntent().getStringExtra("Ypmc");
            String intentCdmc = getIntent().getStringExtra("Cdmc");
            if (intentYpmc != null && intentYpmc.length() > 0) {
                edittext_filter_ypmc.setText(intentYpmc);
            }
            if (intentCdmc != null && intentCdmc.length() > 0) {
                edittext_filter_cdmc.setText(intentCdmc);
            }
            if (intentGg != null && intentGg.length() > 0) {
                edittextGg.setText(intentGg);
            }
            if (intentPh != null && intentPh.length() > 0) {
                edittextPh.setText(intentPh);
            }
            // IsCl 0 and 1 select the two specific radio buttons; -1 or any other value keeps the
            // "all" choice.
            if (intentIsCl == 0) {
                radioGroupIsCl.check(R.id.radiobutton_group_iscl_zero);
            } else if (intentIsCl == 1) {
                radioGroupIsCl.check(R.id.radiobutton_group_iscl_other);
            }
            if (StockName != null && StockName.length() > 0) {
                textview_group.setText(StockName);
            }
            // Maps the stored shelf-life code to a label, e.g. 1 shows 6-12个月; -1 gives an empty
            // label, not the 全部 set above.
            if (IsJxq == -1) {
                jxq = "";
            } else if (IsJxq == 0) {
                jxq = "小于6个月";
            } else if (IsJxq == 1) {
                jxq = "6-12个月";
            } else if (IsJxq == 2) {
                jxq = "12个月以上";
            }
            SwitchIsJxq.setText(jxq);
            if (unM == 1) {
                SwitchIsLp.setChecked(true);
            }
        }
        // Runs on every open, not only for repeat filters, so the dialog's options are always
        // fetched in the background.
        getJxqType();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        SwitchIsJxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJxqTypeDialog();
            }
        });
        //跳转到搜索药品界面
        final String BaseClass = getIntent().getStringExtra("MainCategory");
        final String TreatSystem = getIntent().getStringExtra("TreatSystem");
        final String Ypmc = getIntent().getStringExtra("Ypmc");
        final String Cdmc = getIntent().getStringExtra("Cdmc");
        final String code = getIntent().getStringExtra("Tm");
        final String KeyWord = getIntent().getStringExtra("KeyWord");
        final String actionKey = getIntent().getStringExtra("action");
        final String paramJsonStr = getIntent().getStringExtra("paramJsonStr");
//        初始化搜索框
        if (Ypmc != null && Ypmc.length() > 0) {
            edittext_filter_ypmc.setText(Ypmc);
        }
        if (Cdmc != null && Cdmc.length() > 0) {
            edittext_filter_cdmc.setText(Cdmc);
        }
        if (StockName != null && StockName.length() > 0) {
            textview_group.setText(StockName);
        }
        //搜索
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Ypmc and Cdmc put here from the incoming intent are replaced further down by
                // the current field text, because a later putExtra with the same key overwrites
                // the earlier one.
                Intent intent = new Intent(DrugFilterActivity.this, DrugClassifgActivity.class);
                intent.putExtra("MainCategory", BaseClass);
                intent.putExtra("TreatSystem", TreatSystem);
                intent.putExtra("Tm", code);
                intent.putExtra("Ypmc", Ypmc);
                intent.putExtra("Cdmc", Cdmc);
                intent.putExtra("KeyWord", KeyWord);
                intent.putExtra("paramJsonStr", paramJsonStr);
                if (actionKey != null) {
                    intent.putExtra("action", actionKey);
                }
                String gg = edittextGg.getText().toString();
                String ph = edittextPh.getText().toString();
                String ypmc = edittext_filter_ypmc.getText().toString();
                String cdmc = edittext_filter_cdmc.getText().toString();
                int ische = radioGroupIsCl.getCheckedRadioButtonId();
                // Converts the checked radio id to a code: 0 for the zero button, 1 for the other
                // button, and -1 for the "all" button or no selection.
                int isch = 0;
                if (ische == radioZero.getId()) {
                    isch = 0;
                } else if (ische == radioNotZero.getId()) {
                    isch = 1;
                } else {
                    isch = -1;
                }
                int l = 0;
                if (SwitchIsLp.isChecked()) {
                    l = 1;
                } else {
                    l = 0;
                }
                LogCatUtils.e(TAG, "IsJxq: " + IsJxq);
                LogCatUtils.e(TAG, "StockCode: " + StockCode);
                intent.putExtra("Ypmc", ypmc);
                intent.putExtra("Cdmc", cdmc);
                intent.putExtra("Gg", gg);//规格（药品搜索框输入）
                intent.putExtra("Ph", ph);//批号（药品搜索框输入）
                // An empty list means no constraint; e.g. isch 1 is sent as [1].
                intent.putIntegerArrayListExtra("IsCl", isch == -1 ? new ArrayList<Integer>() : new ArrayList<>(Collections.singletonList(isch)));
                intent.putExtra("Source", StockCode);//医药连锁id（药品筛选框输入）
                intent.putExtra("StockName", StockName);//医药连锁名称（药品筛选框输入）
                intent.putIntegerArrayListExtra("IsJxq", IsJxq == -1 ? new ArrayList<Integer>() : new ArrayList<>(Collections.singletonList(IsJxq)));//效期类型（药品筛选框输入）
                intent.putExtra("LB", l);//类别 普药/有图（药品搜索框输入）
                intent.putExtra("drugfilter", true);//二次筛选标识
                // When every input is empty or at its default, as after reset, the intent is
                // dropped and the user is asked for at least one condition.
                if (ypmc.equals("") && cdmc.equals("") && gg.equals("") && ph.equals("") && IsJxq == -1 && l == 0 && StockCode == -1 && isch == -1) {
                    ToastAlone.showToast(DrugFilterActivity.this, "请输入至少一个条件，再进行查询", 0);
                } else {
                    startActivity(intent);
                    // Finishing keeps this form off the back stack beneath the results.
                    finish();
                }
            }
        });
        //重置
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext_filter_ypmc.setText("");
                edittext_filter_cdmc.setText("");
                edittextGg.setText("");
                edittextPh.setText("");
                // Restores the initView defaults and also resets the field-held values, because
                // the search and its empty check read IsJxq and StockCode rather than the labels.
                radioGroupIsCl.check(R.id.radiobutton_group_iscl_all);
                SwitchIsJxq.setText("全部");
                SwitchIsLp.setChecked(false);
                textview_group.setText("全部");
                StockName = "全部";
                StockCode = -1;
                IsJxq = -1;
            }
        });
        textview_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks when the chosen chain store
                // comes back.
                Intent intent = new Intent(DrugFilterActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, 1);

            }
        });
    }

    /**
     * 获取效期选项
     */
    private void getJxqType() {
        // Only a response with code 0 and non-null data replaces jxqBean; any other response
        // leaves the previous list in place.
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                JxqTypeBean bean = new GsonBuilder().serializeNulls().create().fromJson(response, JxqTypeBean.class);
                if (bean.getCode() == 0) {
                    if (bean.getData() != null) {
                        jxqBean = bean.getData().getList();
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast(DrugFilterActivity.this, error.toString(), 0);
            }
        };
        // Posts the GetYxqType call with no parameters to the HOTSEARCHURL endpoint; the result
        // arrives later through the listener.
        netManager.postRequest(NetUrl.HACK + NetUrl.HOTSEARCHURL, "GetYxqType", null, listener);
    }
    //商品分类效期选项弹框

    private void showJxqTypeDialog() {
        ActionSheetDialog builder = new ActionSheetDialog(this).builder();
        builder.setTitle("请选择效期").setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        // With no options loaded, the dialog shows only its title.
        if (jxqBean != null && jxqBean.size() > 0) {
            for (int i = 0; i < jxqBean.size(); i++) {
                builder.addSheetItem(jxqBean.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Indexes with which - 1, so a callback value of 1 selects the
                                // first option; that option's server id becomes IsJxq and its name
                                // becomes the label.
                                IsJxq = jxqBean.get(which - 1).getId();
                                LogCatUtils.e(TAG, "onClick: " + jxqBean.get(which - 1).getId());
                                SwitchIsJxq.setText(jxqBean.get(which - 1).getName());
                            }
                        });
            }
        }
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chain-store picker started with request code 1 is handled; a cancelled pick
        // keeps the previous choice.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            StockName = data.getStringExtra("StockName");
            // StockCode is replaced even when the name is empty and the label is left unchanged; a
            // missing code becomes -2.
            StockCode = data.getIntExtra("StockCode", -2);
            if (StockName.equals("")) {

            } else {
                if (StockName != null) {
                    textview_group.setText(StockName);
                }
            }

        }

    }
}
