/*
 * Runs a two-field drug search screen: one field takes a drug name and the other an origin name.
 * Each edit schedules a server lookup one second later, and the results fill a suggestion list
 * behind a ViewSwitcher. Hot-search buttons from the server, the search action and taps on stored
 * history all do two things: they rewrite the local LitePal SeekHistoryDb table, and they start
 * DrugClassifgActivity with the keywords, the stock group (StockCode/StockName) and the two filter
 * lists kept by onCheckedChanged. The history snapshot `lists`, loaded in onResume, is shared by
 * the 20-entry cap and the history item clicks. setContentView must run before initView, because
 * every findViewById needs the inflated layout.
 */
package com.example.medicineclient.model.home.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.SearchSidebar.TerminalQueryActivty;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.CdmcBean;
import com.example.medicineclient.bean.HotSeekBean;
import com.example.medicineclient.bean.JxqTypeBean;
import com.example.medicineclient.bean.YpmcBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.home.adapter.AutoCompleteAdapter;
import com.example.medicineclient.model.home.adapter.AutoCompleteAdapter1;
import com.example.medicineclient.model.home.adapter.SeekAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ClearEditText;
import com.zhy.view.flowlayout.FlowLayout;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.WrapContentListView;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 搜索页面
 */
public class SeekActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "SeekActivity";
    /**
     * Created in setContentView; it sends all three POST requests (hot search, name suggestions
     * and origin suggestions) to the same URL, each with a different method name.
     */
    private NetManager netManager;

    private LayoutInflater mInflater;
    private RelativeLayout root_layout;
    private CheckBox check6, check612, check12, radiobutton_ling, radiobutton_zheng;

    private LinearLayout lin_clear;
    private WrapContentListView seekList, seekList1;
    /**
     * Rebuilt as an empty list just before each name lookup; getYpmc appends every suggested name
     * to it.
     */
    private List<String> dateList;//获取搜索联想数据集合

    /**
     * Holds the latest name suggestions. The seekList item click reads it by position, so it must
     * stay the list that backs ypmcAdapter.
     */
    private List<YpmcBean.DataBean.ListBean> listBeen;
    /**
     * Holds the latest origin suggestions. The seekList1 item click reads it by position in the
     * same way.
     */
    private List<CdmcBean.DataBean.ListBean> listBeen1;
    private ViewSwitcher viewswitcher_seek;//切换搜索输入界面和自动联想界面
    private TextView textview_group;//饮片集团

    private ImageButton imagebuttonBack;//返回按钮
    private ClearEditText edittextSeek, edittextSeek1;//饮品名称输入框，产地名称输入框
    private TextView textviewCancel;//取消按钮
    private FlowLayout flowlayout;//热门搜索布局
    private ListView listviewHistoryList;//搜索历史
    private List<SeekHistoryDb> lists;
    private LinearLayout textviewHistory;//历史记录

    private TextView btn;
    /**
     * Trimmed text of the origin field and the name field. Each background thread in the watchers
     * writes it, and the Handler reads it when the delayed message arrives, so a later keystroke
     * may already have replaced it.
     */
    private String cdmc, ypmc;
    private View view;
    private AutoCompleteAdapter ypmcAdapter;
    private AutoCompleteAdapter1 cdmcAdapter;
    private SeekAdapter seekAdapter;
    final boolean[] isAccept = {false};
    /**
     * Cleared when a result with request code 3 arrives in onActivityResult.
     */
    protected boolean running = false;
    private List<JxqTypeBean.DataBean.ListBean> jxqBean; //存储检修期药品分类主菜单数据
/**
 * Gate for name suggestions. At 0 the delayed name lookup runs; at 1 it is skipped. A suggestion
 * tap sets it to 1, and any search that launches DrugClassifgActivity sets it back to 0.
 */
private int zero = 0;
	/**
     * 是否处理
     */
    private List<Integer> IsClList = new ArrayList<Integer>() {
        {
            // Values passed as the "IsCl" extra. radiobutton_ling adds and removes 0, and
            // radiobutton_zheng adds and removes 1. It starts full because initView checks both
            // boxes before their listeners are attached.
            add(0);
            add(1);
        }
    };

    /**
     * Values passed as the "IsJxq" extra. check6, check612 and check12 add and remove 0, 1 and 2.
     * It starts with all three to match the boxes, which initView checks before attaching
     * listeners.
     */
    private List<Integer> IsJxqList = new ArrayList<Integer>() {
        {
            add(0);
            add(1);
            add(2);
        }
    };


	/**
	 * Stock group code sent with every search. It stays -1 unless bindData or the group picker
	 * result sets it. bindData skips an intent value of -2, and onActivityResult falls back to -2
	 * when the picker returns no code.
	 */
	private int StockCode = -1;
    /**
     * Label of the chosen stock group. It is shown in textview_group and sent as the "StockName"
     * extra; onNewIntent resets it to "全部".
     */
    private String StockName;

    @Override
    public void setContentView() {
        // The NetManager is bound to this activity here, so every request method below relies on
        // this having run first.
        setContentView(R.layout.activity_seek);
        netManager = new NetManager(this);
    }

    @Override
    public void initView() {
        // Binds the views, then wires the two text watchers, sets the default filter checks and
        // adds the layout listener. The history header starts hidden until onResume finds stored
        // rows.
        check6 = (CheckBox) findViewById(R.id.check6);
        check612 = (CheckBox) findViewById(R.id.check612);
        check12 = (CheckBox) findViewById(R.id.check12);
        radiobutton_ling = (CheckBox) findViewById(R.id.radiobutton_ling);
        radiobutton_zheng = (CheckBox) findViewById(R.id.radiobutton_zheng);
        lin_clear = (LinearLayout)findViewById(R.id.lin_clear);
        seekList = findViewById(R.id.seekList);
        seekList1 = findViewById(R.id.seekList1);
        viewswitcher_seek = findViewById(R.id.viewswitcher_seek);
        textview_group = findViewById(R.id.textview_group);
        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        edittextSeek = findViewById(R.id.edittext_seek);
        edittextSeek1 = findViewById(R.id.edittext_seek1);
        textviewCancel = findViewById(R.id.textview_cancel);
        flowlayout = findViewById(R.id.flowlayout);
        listviewHistoryList = findViewById(R.id.listview_history_list);
        textviewHistory = findViewById(R.id.textview_history);
        btn = findViewById(R.id.btn);
        root_layout = findViewById(R.id.root_layout);
        textviewHistory.setVisibility(View.GONE);
        mInflater = LayoutInflater.from(this);
        // Drug name field. Each edit shows the suggestion page and clears the origin suggestions.
        // It then starts a thread that waits one second and asks the main-thread Handler to fetch
        // name suggestions.
        edittextSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the origin suggestion list so that only suggestions for the field being
                // edited are shown.
                seekList1.setAdapter(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, final int before, int count) {
                // Child 1 is the suggestion page and child 0 is the history/hot-search page;
                // afterTextChanged then picks between them by text length.
                viewswitcher_seek.setDisplayedChild(1);//输入框内容发生变化则显示自动联想界面
                edittextSeek.setFocusable(true);
                edittextSeek.setFocusableInTouchMode(true);
                edittextSeek.requestFocus();
                // Created inside onTextChanged on the main thread, so handleMessage runs on the
                // main thread and can touch the views and start the request. Each edit gets its
                // own Handler and Message.
                final Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                // Skipped while zero is 1, meaning a suggestion was just picked.
                                // Picking sets the field text, which would otherwise trigger a
                                // fresh lookup for the chosen name.
                                if(zero == 0) {
                                    dateList = new ArrayList<String>();
                                    getYpmc(ypmc);
                                }
                                break;
                        }
                    }
                };
                final Message message = new Message();
                // One thread per edit with no cancellation: typing "abc" quickly starts three
                // threads, and each one whose text is non-empty posts a lookup about one second
                // later.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                            // The text is read on the background thread before the sleep, so an
                            // empty field at that moment sends no message and therefore no
                            // request.
                            ypmc = edittextSeek.getText().toString().trim();
                                try {
                                    Thread.sleep(1000);
                                    if (!TextUtils.isEmpty(ypmc)) {
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                    }
                }).start();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, such as after the fields are cleared once a search starts,
                // returns to child 0. Any other text keeps the suggestion page showing.
                if (s.length() == 0){
                    viewswitcher_seek.setDisplayedChild(0);
                }
                else {
                    viewswitcher_seek.setDisplayedChild(1);
                }
                // Drops the previous name suggestions after every edit; the delayed lookup fills
                // the list again when its response arrives.
                seekList.setAdapter(null);
            }
        });
        // Origin field. It mirrors the name watcher, except that the name suggestion list is
        // cleared before each change and the origin list after it.
        edittextSeek1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                seekList.setAdapter(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, final int before, int count) {

                viewswitcher_seek.setDisplayedChild(1);//输入框内容发生变化则显示自动联想界面
                edittextSeek1.setFocusable(true);
                edittextSeek1.setFocusableInTouchMode(true);
                edittextSeek1.requestFocus();
                final Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                // Unlike the name lookup, this has no zero gate, so choosing an
                                // origin suggestion (which sets the field text) still sends a new
                                // lookup one second later.
                                getCdmc(cdmc);
                                break;
                        }
                    }
                };
                final Message message = new Message();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cdmc = edittextSeek1.getText().toString().trim();
                                try {
                                    Thread.sleep(1000);
                                    if (!TextUtils.isEmpty(cdmc)) {
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                    }
                }).start();

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0){
                    viewswitcher_seek.setDisplayedChild(0);
                }
                else {
                    viewswitcher_seek.setDisplayedChild(1);
                }
                seekList1.setAdapter(null);
            }
        });
        // All five boxes are checked before setOnCheckedChangeListener is called, so these calls
        // add nothing to IsClList or IsJxqList, which already hold the matching defaults.
        radiobutton_ling.setChecked(true);
        radiobutton_zheng.setChecked(true);
        check6.setChecked(true);
        check612.setChecked(true);
        check12.setChecked(true);
        radiobutton_ling.setOnCheckedChangeListener(this);
        radiobutton_zheng.setOnCheckedChangeListener(this);
        check6.setOnCheckedChangeListener(this);
        check612.setOnCheckedChangeListener(this);
        check12.setOnCheckedChangeListener(this);
        // Full screen height in pixels, captured once and used by each later layout pass.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenHeight = displayMetrics.heightPixels; // 屏幕高度（像素）
        root_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                root_layout.getWindowVisibleDisplayFrame(r);

                // The bottom of the visible window frame moves up when something covers the lower
                // screen. For example, screen 1920 and bottom 1100 give heightDiff 820, which is
                // above the 150 px threshold.
                int visibleHeight = r.bottom;
                int heightDiff = screenHeight - visibleHeight;
                if (heightDiff > 150) { // 根据经验值来判断软键盘的状态
                    btn.setVisibility(View.GONE);
                } else {
                    btn.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the activity is brought back with a new intent. Focus goes to the name field
        // first, and a field may then take focus if text is filled from the extras.
        super.onNewIntent(intent);
        edittextSeek.setFocusable(true);
        edittextSeek.requestFocus();
        if(intent != null){
            // Coming from DrugClassifgActivity, the history/hot page is shown first. Any text set
            // below then switches to suggestions through the watchers.
            if(intent.getStringExtra("tagtag") != null && intent.getStringExtra("tagtag").equals("DrugClassifgActivity")){
                viewswitcher_seek.setDisplayedChild(0);
            }
            // Extras are checked in order: KeyWord, then Ypmc together with Cdmc, then Ypmc alone,
            // then Cdmc alone. Only the first match fills the fields, and each filled field starts
            // the usual delayed suggestion lookup.
            if (intent.getStringExtra("KeyWord") != null && intent.getStringExtra("KeyWord").length() > 0) {
                edittextSeek.setText(intent.getStringExtra("KeyWord"));
                edittextSeek.setFocusable(true);
                edittextSeek.requestFocus();
            } else if (intent.getStringExtra("Cdmc") != null && intent.getStringExtra("Cdmc").length() > 0 &&
                    intent.getStringExtra("Ypmc") != null && intent.getStringExtra("Ypmc").length() > 0) {
                edittextSeek.setText(intent.getStringExtra("Ypmc"));
                edittextSeek1.setText(intent.getStringExtra("Cdmc"));
                edittextSeek1.setFocusable(true);
                edittextSeek1.requestFocus();
            } else if (intent.getStringExtra("Ypmc") != null && intent.getStringExtra("Ypmc").length() > 0) {
                edittextSeek.setText(intent.getStringExtra("Ypmc"));
                edittextSeek.setFocusable(true);
                edittextSeek.requestFocus();
            } else if (intent.getStringExtra("Cdmc") != null && intent.getStringExtra("Cdmc").length() > 0) {
                edittextSeek1.setText(intent.getStringExtra("Cdmc"));
                edittextSeek1.setFocusable(true);
                edittextSeek1.requestFocus();
            }
        }
        // Restores every filter box. Any box that was unchecked fires onCheckedChanged here and
        // adds its value back.
        radiobutton_ling.setChecked(true);
        radiobutton_zheng.setChecked(true);
        check6.setChecked(true);
        check612.setChecked(true);
        check12.setChecked(true);
        // The lists are rebuilt after the setChecked calls, so values the listeners just added are
        // discarded and each list ends with exactly the defaults, {0,1} and {0,1,2}.
        IsClList = new ArrayList<Integer>() {
            {
                add(0);
                add(1);
            }
        };

        IsJxqList = new ArrayList<Integer>() {
            {
                add(0);
                add(1);
                add(2);
            }
        };
        textview_group.setText("");
        // Stock selection goes back to "all": code -1, name "全部", and an empty label.
        StockCode = -1;
        StockName = "全部";

    }

    @Override
    public void bindData() {
        super.bindData();
        // Reads the stock group from the starting intent and then loads hot searches. An absent
        // "StockCode" reads as -1, which is assigned.
        if (getIntent() != null) {
            // -2 is treated as "no code", so StockCode keeps its current value (-1 at startup) in
            // that case.
            if (getIntent().getIntExtra("StockCode", -1) != -2) {
                Log.e(TAG, "bindData: " + getIntent().getIntExtra("StockCode", -1));
                StockCode = getIntent().getIntExtra("StockCode", -1);
            }

            // An empty or absent name leaves StockName unset (null at startup) and the label
            // blank.
            if (getIntent().getStringExtra("StockName") != null && getIntent().getStringExtra("StockName").length() > 0) {
                Log.e(TAG, "bindData: " + getIntent().getIntExtra("StockCode", -1));
                StockName = getIntent().getStringExtra("StockName");
                textview_group.setText(StockName);
            }
        }
            // Runs once per bindData call. Each call adds its buttons to flowlayout without
            // removing existing ones.
            getHotData();
    }


    /**
     * 从服务器下载热门搜索数据
     */
    private void getHotData() {
        // Fetches the hot-search list and adds one inflated button per entry to flowlayout. A tap
        // on a button records the name in history and opens DrugClassifgActivity with it as
        // "KeyWord".
        NetListener hotListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // serializeNulls only affects serialization, so parsing here behaves like a
                    // plain Gson. Any parse or null failure inside this block is caught and only
                    // printed.
                    HotSeekBean result = new GsonBuilder().serializeNulls().create().fromJson(response, HotSeekBean.class);
                    if (result.getCode() == 0) {
                        final List<HotSeekBean.DataEntity.ListEntity> list = result.getData().getList();
                        // The list is assumed non-null when code is 0; a null list throws, and the
                        // catch below absorbs it, so no buttons are added.
                        for (int i = 0; i < list.size(); i++) {
                            //创建按钮
                            final Button btn = (Button) mInflater.inflate(R.layout.layout_button, flowlayout, false);
                            //设置按钮名字
                            btn.setText(list.get(i).getYpmc());
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes rows with this productName before querying, so the
                                    // query that follows finds none and the "not found" branch
                                    // below always runs for hot-search taps.
                                    String name = btn.getText().toString();

                                    //当点进搜索按钮时，查询表中是否存在过，存在就先清除表中的数据，再存进去数据库，实现换位置
                                    DataSupport.deleteAll(SeekHistoryDb.class,"productName = ?",name);
                                    //查询数据库中是否存在
                                    List<SeekHistoryDb> queryhis = DataSupport.where("productName = ?", name).find(SeekHistoryDb.class);
                                    SeekHistoryDb seekDb = new SeekHistoryDb();
                                    seekDb.setKeyword(name);
                                    seekDb.setProductName(name);
                                    seekDb.save();

                                    //当数据库中没有查询到数据的时候或者数据库中没有数据的时候
                                    if (queryhis != null && queryhis.size() <= 0) {
                                        // The cap uses the `lists` snapshot from the last
                                        // onResume, not the live table. With 20 or more rows in
                                        // the snapshot, the first row returned by findFirst is
                                        // deleted before saving again.
                                        if (lists != null && lists.size() > 0) {
                                            //当List集合里面存在数据并且超过二十条时
                                            if (lists.size() >= 20) {
                                                SeekHistoryDb allfirst = DataSupport.findFirst(SeekHistoryDb.class);
                                                if (allfirst != null) {
                                                    DataSupport.delete(SeekHistoryDb.class, allfirst.getId());
                                                    seekDb.save();
                                                }
                                            } else {
                                                seekDb.save();
                                                LogCatUtils.e("保存成功", "保存成功");
                                            }
                                        } else {
                                            seekDb.save();
                                            LogCatUtils.e("保存成功", "保存成功");
                                        }
                                    } else if (queryhis != null && queryhis.size() > 0) {
                                        for (int i = 0; i < queryhis.size(); i++) {
                                            long id = queryhis.get(i).getId();
                                            int delete = DataSupport.delete(SeekHistoryDb.class, id);
                                            LogCatUtils.e("id==", delete + "");
                                        }
                                        seekDb.save();
                                    }
                                    // Both filter lists are sent. The casts work because the
                                    // fields hold anonymous ArrayList subclasses.
                                    Bundle bundle = new Bundle();
                                    bundle.putIntegerArrayList("IsCl",(ArrayList<Integer>) IsClList);
                                    bundle.putIntegerArrayList("IsJxq",(ArrayList<Integer>) IsJxqList);
                                    // Hot searches pass the term as "KeyWord" with drugfilter
                                    // true, unlike the search button, which passes "Ypmc"/"Cdmc".
                                    startActivity(new Intent(SeekActivity.this, DrugClassifgActivity.class)
                                            .putExtra("KeyWord", name)
                                            .putExtra("StockCode", StockCode)
                                            .putExtra("StockName", StockName)
                                            .putExtras(bundle)
                                            .putExtra("drugfilter", true)
                                            .putExtra("source1", "SeekActivity")
                                    );
                                    // Re-enables name suggestions after a search starts.
                                    zero = 0;
                                }
                            });
                            // Added in server order, so the first hot term appears first in the
                            // flow layout.
                            flowlayout.addView(btn);
                        }
                    } else {
                        // A non-zero code shows the server's error text and adds no buttons.
                        ToastAlone.showToast(SeekActivity.this, result.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                ToastAlone.showToast(SeekActivity.this, msg.toString(), Toast.LENGTH_SHORT);
            }
        };
        // No request parameters are sent; the method name alone selects the hot list.
        netManager.postRequest(NetUrl.HACK + NetUrl.HOTSEARCHURL, "GetHotSearch", null, hotListener);
    }

    /**
     * 根据饮片名称获取联想数据
     */
    private void getYpmc(String Ypmc) {
        // Sends the name as "Ypmc" with method "GetYpmc". On code 0 with data present, it shows
        // seekList with a new AutoCompleteAdapter over the results.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Ypmc", Ypmc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener guigeListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Unlike getHotData, this parse is not wrapped in try/catch.
                YpmcBean ypmcBean = new GsonBuilder().serializeNulls().create().fromJson(response, YpmcBean.class);
                if (ypmcBean.getCode() == 0) {
                    if (ypmcBean.getData() != null) {
                        // Only the name list is made visible here. The origin list is emptied by
                        // the name field's beforeTextChanged rather than hidden.
                        seekList.setVisibility(View.VISIBLE);
                        listBeen = ypmcBean.getData().getList();
                        for (int i = 0; i < listBeen.size(); i++) {
                                dateList.add(listBeen.get(i).getYpmc());
                        }
                        // A new adapter is built for every response, so the last response to
                        // arrive is the one shown, even if it came from an older keystroke.
                        ypmcAdapter = new AutoCompleteAdapter(SeekActivity.this, listBeen);
                        seekList.setAdapter(ypmcAdapter);
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                ToastAlone.showToast(SeekActivity.this, msg.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Same endpoint as hot search; only the method name and the JSON body differ.
        netManager.postRequest(NetUrl.HACK + NetUrl.HOTSEARCHURL, "GetYpmc", jsonObject, guigeListener);
    }

    /**
     * 根据产地名称获取联想数据
     */
    private void getCdmc(String Cdmc) {
        // Sends the origin as "Cdmc" with method "GetCdmc". On success, it hides the name list and
        // shows seekList1 with the results.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cdmc", Cdmc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener guigeListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                CdmcBean cdmcBean = new GsonBuilder().serializeNulls().create().fromJson(response, CdmcBean.class);
                if (cdmcBean.getCode() == 0) {
                    if (cdmcBean.getData() != null) {
                        // The origin list replaces the name list, so only one suggestion list is
                        // visible after an origin lookup.
                        seekList.setVisibility(View.GONE);
                        seekList1.setVisibility(View.VISIBLE);
                        listBeen1 = cdmcBean.getData().getList();
                        cdmcAdapter = new AutoCompleteAdapter1(SeekActivity.this, listBeen1);
                        seekList1.setAdapter(cdmcAdapter);
                    }
                }

            }

            @Override
            public void onErrorResponse(String msg) {
                ToastAlone.showToast(SeekActivity.this, msg.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Posts to the shared endpoint with method "GetCdmc".
        netManager.postRequest(NetUrl.HACK + NetUrl.HOTSEARCHURL, "GetCdmc", jsonObject, guigeListener);
    }


    /**
     * 去除集合中的重复数据
     *
     * @param list 要去重的集合
     * @return 返回一个集合
     */
    public List<String> removeDuplicate(List<String> list) {
        //创建一个HashSet
        HashSet h = new HashSet(list);
        //清空list
        list.clear();
        //把hasSet集合重新添加到 list 集合中
        list.addAll(h);
        // Duplicates are removed through the HashSet and then sorted in natural order; for
        // example, ["b","a","b","null"] becomes ["a","b","null"].
        Collections.sort(list);  //给list容器排序
        //判断List集合中有 “null” 就去除
        for (int i = 0; i < list.size(); i++) {
            // Drops the literal text "null". After deduplication at most one such entry remains,
            // so ["a","b","null"] ends as ["a","b"].
            if (list.get(i).equals("null")) {
                list.remove(i);
            }
        }
        // Returns the same list object it was given, which is changed in place.
        return list;
    }

    public void showList(int i) {
        // Writes each stored history productName to the log under the given tag number and returns
        // nothing; the screen is not changed.
        List<SeekHistoryDb> plist = new ArrayList<>();
        List<SeekHistoryDb> list = DataSupport.findAll(SeekHistoryDb.class);
        if(list != null && list.size() > 0){
            for (int k = 0; k < list.size(); k++){
                Log.e(TAG, "showList: "+ i+"-->" +list.get(k).getProductName());
            }
        }
    }

    /*
    点击事件
    -取消点击事件
    -listview点击
     */
    @Override
    public void setOnClickListener() {
        // Wires the back button, search, history taps, both suggestion lists, clear-history and
        // the group picker.
        super.setOnClickListener();
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击搜索
        textviewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raw field text, not trimmed, is what goes into history and the intent.
                String Product_name = edittextSeek.getText().toString();
                String Origin_name = edittextSeek1.getText().toString();
                showList(523);
                // A search runs if either field has text. With both empty, only the toast below is
                // shown.
                if (Product_name != null && !Product_name.isEmpty() || Origin_name != null && !Origin_name.isEmpty()) {
                    LogCatUtils.e(TAG, "onEditorAction1:Product_name1 " + Product_name);
                    LogCatUtils.e(TAG, "onEditorAction1:Origin_name1 " + Origin_name);
                    zero = 0;
                    // Both fields are joined, then spaces and the punctuation in
                    // RemoveSpecialCharacters are stripped; for example, "X " and "Y," give "XY".
                    // This is the text compared against the value column.
                    String key = Product_name + Origin_name;
                    key = key.replaceAll(" ", "");
                    String keys = RemoveSpecialCharacters(key);
                    // The cleaned key is inserted directly into the where clause text, so a key
                    // that still contains a quote changes the condition.
                    List<SeekHistoryDb> queryhis = DataSupport.where("value='" + keys + "'").find(SeekHistoryDb.class);
                    //当点进搜索按钮时，查询表中是否存在过，存在就先清除表中的数据，再存进去数据库，实现换位置
                    DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Product_name, Origin_name);
                    // Before this, rows with exactly this name and origin pair were deleted, so a
                    // repeated search is stored again as the newest row.
                    showList(538);
                    LogCatUtils.e(TAG, "388===>StockCode是" + StockCode);
                    SeekHistoryDb seekDb = new SeekHistoryDb();
                    Log.e(TAG, "onClick1233: " + Product_name);
                    Log.e(TAG, "onClick1233: " + Origin_name);
                    seekDb.setProductName(Product_name);
                    seekDb.setOriginName(Origin_name);
                    showList(546);
                    // The stored value joins the non-empty parts with "/"; for example, "X" and
                    // "Y" give "X/Y/", which is trimmed to "X/Y", while "X" and "" give "X".
                    StringBuilder sb = new StringBuilder();
                    if (!Product_name.equals("")) {
                        sb.append(Product_name + "/");
                    }
                    if (!Origin_name.equals("")) {
                        sb.append(Origin_name + "/");
                    }
                    // Only trims when something was appended, so two empty parts would never reach
                    // setLength(-1); the outer check already rules that out.
                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekDb.setValue(String.valueOf(sb));
                    showList(559);
                    LogCatUtils.e(TAG, "onEditorAction: 562" + sb);
                    //查询数据库中是否存在
                    //当数据库中没有查询到数据的时候或者数据库中没有数据的时候
                    if (queryhis != null && queryhis.size() <= 0) {
                        // Cap check against the onResume snapshot: with 20 or more rows in it, the
                        // first row returned by findFirst is removed before saving.
                        if (lists != null && lists.size() > 0) {
                            // The threshold is inclusive: a snapshot of exactly 20 rows already
                            // triggers the removal.
                            if (lists.size() >= 20) {
                                SeekHistoryDb allfirst = DataSupport.findFirst(SeekHistoryDb.class);
                                if (allfirst != null) {
                                    DataSupport.delete(SeekHistoryDb.class, allfirst.getId());
                                    seekDb.save();
                                    showList(568);
                                }
                            } else {
                                seekDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                                showList(573);
                            }
                        } else {
                            seekDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                            showList(578);
                        }
                    } else if (queryhis != null && queryhis.size() > 0) {
                        for (int i = 0; i < queryhis.size(); i++) {
                            long id = queryhis.get(i).getId();
                            int delete = DataSupport.delete(SeekHistoryDb.class, id);
                            LogCatUtils.e("id==", delete + "");
                            showList(584);
                        }
                    }
                    // Saves the row after either branch, including the branch that deleted the
                    // rows matching the key.
                    seekDb.save();
                    showList(588);

                    // The filter lists, stock code and stock name go with the typed name and
                    // origin; drugfilter true and source1 tell the target where the call came
                    // from.
                    Bundle bundle = new Bundle();
                    bundle.putIntegerArrayList("IsCl",(ArrayList<Integer>) IsClList);
                    bundle.putIntegerArrayList("IsJxq",(ArrayList<Integer>) IsJxqList);
                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Product_name);
                    intent.putExtra("Cdmc", Origin_name);
                    intent.putExtra("drugfilter",true);
                    intent.putExtra("source1", "SeekActivity");
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtras(bundle);
                    intent.putExtra("StockName", StockName);
                    startActivity(intent);
                    showList(603);
                    // Clearing both fields runs the watchers: the page returns to child 0, and the
                    // empty text means no lookups are sent.
                    edittextSeek.setText("");
                    edittextSeek1.setText("");

                    showList(611);
                } else {
                    // Shown when both fields are empty; nothing is stored or started.
                    ToastAlone.showToast(SeekActivity.this, "请输入搜索条件", Toast.LENGTH_SHORT);
                }
            }
        });
        //历史记录listview点击
        listviewHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // `lists` is the onResume snapshot in reversed order, so position maps directly
                // onto the rows shown by seekAdapter.
                if (lists != null && lists.size() > 0) {
                    // Either part may be null or empty, depending on how the row was saved;
                    // hot-search rows have a productName but no originName.
                    String product_name = lists.get(position).getProductName();
                    String origin_name = lists.get(position).getOriginName();
                    LogCatUtils.e(TAG, "onEditorAction2:Product_name2 " + product_name);
                    LogCatUtils.e(TAG, "onEditorAction2:Origin_name2 " + origin_name);
                    Bundle bundle = new Bundle();
                    bundle.putIntegerArrayList("IsCl",(ArrayList<Integer>) IsClList);
                    bundle.putIntegerArrayList("IsJxq",(ArrayList<Integer>) IsJxqList);
                    // The target starts before history is updated, and without the drugfilter
                    // extra that the search button sends.
                    startActivity(new Intent(SeekActivity.this, DrugClassifgActivity.class)
                            .putExtra("Ypmc", product_name)
                            .putExtra("Cdmc", origin_name)
                            .putExtra("StockCode", StockCode)
                            .putExtra("StockName", StockName)
                            .putExtra("source1", "SeekActivity")
                            .putExtras(bundle));
                    // Re-enables name suggestions in the same way as the other search paths.
                    zero = 0;
                    String key = product_name + origin_name;
                    key = key.replace(" ", "");
                    String keys = RemoveSpecialCharacters(key);
                    List<SeekHistoryDb> queryhis = DataSupport.where("value='" + keys + "'").find(SeekHistoryDb.class);
                    // The pair delete only runs when at least one part is non-empty.
                    if (product_name != null && !product_name.isEmpty() || origin_name != null && !origin_name.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", product_name, origin_name);
                    }
                    LogCatUtils.e(TAG, "518===>StockCode是" + StockCode);
                    SeekHistoryDb seekDb = new SeekHistoryDb();
                    Log.e(TAG, "onClick1233: " + product_name);
                    Log.e(TAG, "onClick1233: " + origin_name);
                    seekDb.setProductName(product_name);
                    seekDb.setOriginName(origin_name);
                    // Builds the same "name/origin" value as the search button, skipping null
                    // parts as well as empty ones.
                    StringBuilder sb = new StringBuilder();
                    if (product_name != null && !product_name.equals("")) {
                        sb.append(product_name + "/");
                    }
                    if (origin_name != null && !origin_name.equals("")) {
                        sb.append(origin_name + "/");
                    }
                    LogCatUtils.e(TAG, "sb.toString(): " + sb.toString());
                    LogCatUtils.e(TAG, "sb.length(): " + sb.length());
                    // Trims the trailing "/" only when something was appended; otherwise the new
                    // row keeps no value.
                    if (!sb.equals("")) {
                        if (sb.length() > 0) {
                            sb.setLength(sb.length() - 1);
                            seekDb.setValue(String.valueOf(sb));
                            LogCatUtils.e(TAG, "onEditorAction: 791" + sb);
                        }
                    }
                    // The row is saved here, before the cap and duplicate handling below, which
                    // may save it again.
                    seekDb.save();
                    //查询数据库中是否存在
                    //当数据库中没有查询到数据的时候或者数据库中没有数据的时候
                    if (queryhis != null && queryhis.size() <= 0) {
                        // Same 20-row cap on the snapshot as the search button, using the first
                        // row returned by findFirst.
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 20) {
                                SeekHistoryDb allfirst = DataSupport.findFirst(SeekHistoryDb.class);
                                if (allfirst != null) {
                                    DataSupport.delete(SeekHistoryDb.class, allfirst.getId());
                                    seekDb.save();
                                }
                            } else {
                                seekDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else if (queryhis != null && queryhis.size() > 0) {
                        for (int i = 0; i < queryhis.size(); i++) {
                            long id1 = queryhis.get(i).getId();
                            int delete = DataSupport.delete(SeekHistoryDb.class, id1);
                            LogCatUtils.e("id==", delete + "");
                        }
                        seekDb.save();
                    }
                    // Clears both fields so the watchers return to the history/hot page.
                    edittextSeek.setText("");
                    edittextSeek1.setText("");
                }
            }
        });
        seekList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the name field with the tapped suggestion, read by position from the list
                // that backs the adapter.
                if (ypmcAdapter != null && listBeen != null && listBeen.size() > 0) {
                    edittextSeek.setText(listBeen.get(position).getYpmc());
                    // Set after setText, while the delayed lookup for this text is still pending,
                    // so the Handler sees 1 and skips it.
                    zero = 1;
                }
                // setText has just switched to the suggestion page through the watcher; this call
                // brings the history/hot page back.
                viewswitcher_seek.setDisplayedChild(0);
            }
        });
        seekList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the origin field from the tapped suggestion. No suppression flag exists
                // for origin, so a lookup for it is still sent.
                if (cdmcAdapter != null && listBeen1 != null && listBeen1.size() > 0) {
                    edittextSeek1.setText(listBeen1.get(position).getCdmc());
                }
                // Overrides the switch to suggestions made by the watcher during setText.
                viewswitcher_seek.setDisplayedChild(0);
            }
        });

        /*
        清除历史记录
         */
        lin_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the history table and hides the list and its header; the `lists`
                // snapshot keeps its rows until the next onResume.
                DataSupport.deleteAll(SeekHistoryDb.class);
                listviewHistoryList.setVisibility(View.GONE);
                textviewHistory.setVisibility(View.GONE);
                // Click handlers already run on the UI thread, so the notify runs at once; it
                // needs the adapter that onResume created.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seekAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        /*
        选择集团
         */
        textview_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group picker with tag "2" and request code 2, which onActivityResult
                // matches to update StockCode and StockName.
                Intent intent1 = new Intent(SeekActivity.this, TerminalQueryActivty.class);
                intent1.putExtra("tag","2");
                startActivityForResult(intent1,2);
            }
        });
    }

    /*
    去除特殊字符
     */
    public String RemoveSpecialCharacters(String str) {
        // A character class of ASCII and full-width punctuation plus newline. Inside the class,
        // "\\\\[" and "\\\\]" stand for a backslash and a bracket.
        String regEx = "[\\n`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]" ;//  去除特殊字符的正则
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Each match triggers a replaceAll for that character. Prefixing a backslash makes
        // punctuation such as "." or "(" match literally, so every copy of it is removed from str.
        while(m.find()){
            // The matcher keeps scanning the original text while str shrinks, so a repeated
            // character is replaced again on each of its matches.
            str = str.replaceAll("\\"+m.group(),"");
        }
        return str ;
    }

    @Override
    protected void onPause() {
        // Only defers to the base class.
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode);
        Log.e(TAG, "onActivityResult: " + resultCode);
        String tmp = "";
        // Request code 2 is the group picker opened from textview_group.
        if (requestCode == 2 ){
            if (resultCode == RESULT_OK){
                StockName = data.getStringExtra("StockName");
                Log.e(TAG, "onActivityResult:StockName+++ " + StockName);
                // -2 is used when the result carries no code; bindData treats that same value as
                // "no code".
                StockCode = data.getIntExtra("StockCode", -2);
                Log.e(TAG, "onActivityResult-222: " + StockCode);
                // StockName and StockCode are already overwritten at this point, so an empty name
                // only skips the label update.
                if(StockName == null || StockName.equals("")){
                    return;
                }
                textview_group.setText(StockName);
            }
        }else if (requestCode == 3) {
            // Request code 3 takes the first entry of "results" when the result is OK. Otherwise
            // tmp stays empty.
            running = false;
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("results");
                // Only the first entry is used; for example, ["X。","Y"] gives "X。" before cleanup.
                if (results != null && results.size() > 0) {
                    tmp = tmp + "" + results.get(0);
                }
            } else {
                tmp = tmp + "" + "";
            }
            // Full-width comma and full stop are removed, so "X。" becomes "X".
            tmp = tmp.replace("，", "").replace("。", "");
            Log.e("message", tmp);
            if (!tmp.isEmpty()) {
                // The text goes into whichever field currently has focus; setting it runs that
                // field's watcher and schedules a suggestion lookup.
                if (edittextSeek.isFocused()) {
                    edittextSeek.setText(tmp);
                } else if (edittextSeek1.isFocused()) {
                    edittextSeek1.setText(tmp);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history on every resume. This snapshot is what the cap checks and history clicks
        // read until the next resume.
        lists = DataSupport.findAll(SeekHistoryDb.class);
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                Log.e(TAG, "onResume-Value: "+ lists.get(i).getValue());
            }
            listviewHistoryList.setVisibility(View.VISIBLE);
            textviewHistory.setVisibility(View.VISIBLE);
            // Reversed in place, so the row findAll returns last is shown first; history item
            // positions refer to this reversed order.
            Collections.reverse(lists);
            // A new adapter is created only when rows exist. With an empty table, the list keeps
            // whatever visibility and adapter it had before.
            seekAdapter = new SeekAdapter(SeekActivity.this, lists);
            listviewHistoryList.setAdapter(seekAdapter);
        }
        Log.e(TAG, "onResume:sfs ");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box adds its value to the list when checked and removes one copy when unchecked.
        // The checks in initView run before registration and never reach here; the checks in
        // onNewIntent do.
        switch (buttonView.getId()) {
            case R.id.radiobutton_ling:
                if (isChecked) {
                    // add appends even if the value is present, so the list can hold duplicates
                    // until onNewIntent rebuilds it.
                    IsClList.add(0);
                } else {
                    // Integer.valueOf is needed: remove(0) with an int would delete by index. With
                    // [0,1], unchecking removes the value 0, leaving [1].
                    IsClList.remove(Integer.valueOf(0));
                }
                break;
            case R.id.radiobutton_zheng:
                if (isChecked) {
                    IsClList.add(1);
                } else {
                    IsClList.remove(Integer.valueOf(1));
                }
                break;
            case R.id.check6:
                if (isChecked) {
                    IsJxqList.add(0);
                } else {
                    IsJxqList.remove(Integer.valueOf(0));
                }
                break;
            case R.id.check612:
                if (isChecked) {
                    IsJxqList.add(1);
                } else {
                    IsJxqList.remove(Integer.valueOf(1));
                }
                break;
            case R.id.check12:
                if (isChecked) {
                    IsJxqList.add(2);
                } else {
                    IsJxqList.remove(Integer.valueOf(2));
                }
                break;

        }
        // Logs only the size of IsJxqList; for example, unchecking check612 from [0,1,2] logs 2.
        Log.e(TAG, "onCheckedChanged: " +IsJxqList.size() );
    }
}
