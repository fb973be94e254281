/*
 * Builds a filter panel mostly in code. The stock and drug-class option grids are built once in
 * the constructor. setScreeningParameter rebuilds the option groups that come from JSON each time
 * it is called. Every option is a TextView placed three to a row by addOptionGrid. A click on an
 * option changes panel state (groups, isCl, isLb, isYb), and a matching update method then
 * repaints the selected look. Choices stay inside the panel until confirm packs them into a
 * ParameterBean and records each group's selection in savedSelections by group name, so the next
 * rebuild can restore it.
 */
package com.example.medicineclient.view.drawlaout.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.ParameterBean;
import com.example.medicineclient.utils.LogCatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药品列表右侧抽屉里的筛选面板。
 * setScreeningParameter传入的三段JSON（效期、产地、规格）各显示为一组可点选的选项，另有库存（零库/整库）、
 * 批号输入，以及按开关显示的品名输入、供应商行、基药/医保选项。
 * 点确定后把选择结果放进一个ParameterBean（列表里只有这一个）回调CloseMenuCallBack，关闭抽屉由调用方负责；
 * 点供应商行回调CallBack.startIntent()，调用方选好后再用setStockName()设置回来。
 * <p>
 * JSON格式：{"attr":[{"isoPen":true,"single_check":1,"key":"效期","vals":[{"val":"全部"},...]}]}，
 * isoPen为true时选项组默认展开，single_check为1时组内单选。
 * 效期组的选项依次对应效期类型-1（全部）、0、1、2，结果放在IsJxq里，多个用逗号隔开。
 */
public class RightSideslipLay extends FrameLayout {
    private static final String TAG = "RightSideslipLay";

    /**
     * Which of the three JSON sources a group came from; confirm uses it to choose the
     * ParameterBean field the group fills.
     */
    private static final int KIND_JXQ = 0;
    private static final int KIND_CDMC = 1;
    private static final int KIND_GG = 2;

    /**
     * Parallel arrays: the label at index i of the stock grid sets isCl to the value at the same
     * index, so the second label sets isCl to 0.
     */
    private static final String[] IS_CL_LABELS = {"全部", "零库", "整库"};
    private static final int[] IS_CL_VALUES = {-1, 0, 1};

    private final LinearLayout linYpmc;
    private final EditText editYpmc;
    private final LinearLayout linStock;
    private final TextView tvStockName;
    private final LinearLayout linIsCl;
    private final LinearLayout linLbYb;
    private final LinearLayout linLbYbOptions;
    private final EditText editPh;
    private final LinearLayout linGroups;

    private CloseMenuCallBack closeMenuCallBack;
    private CallBack mCallBack;

    /**
     * Groups in display order, replaced on every setScreeningParameter call; reset and confirm
     * walk this list.
     */
    private final List<OptionGroup> groups = new ArrayList<>();
    /**
     * 每组（按组名）上次确定时选中的选项，重建面板时还原
     */
    private final Map<String, List<String>> savedSelections = new HashMap<>();
    /**
     * Option views in label order: isClViews index i matches IS_CL_VALUES[i], and lbYbViews index
     * 0 is the first drug-class option and 1 the second.
     */
    private final List<TextView> isClViews = new ArrayList<>();
    private final List<TextView> lbYbViews = new ArrayList<>();

    /**
     * Current stock filter, -1, 0 or 1 as in IS_CL_VALUES; a value outside these leaves every
     * stock option unselected.
     */
    private int isCl = -1;
    private boolean isLb;
    private boolean isYb;
    /**
     * Supplier code sent to the bean unchanged: reset writes -2, and setStockName stores whatever
     * the caller passes.
     */
    private int stockCode = -1;
    private String stockName = "全部";
    /**
     * Set only by setScreeningParameter; confirm reads them to decide whether LB/YB and Ypmc are
     * reported.
     */
    private boolean showLbYb;
    private boolean showYpmc;

    public RightSideslipLay(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflates with attachToRoot true, so the layout becomes this view's child and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_right_sideslip_lay, this, true);
        linYpmc = (LinearLayout) findViewById(R.id.lin_sideslip_ypmc);
        editYpmc = (EditText) findViewById(R.id.edit_sideslip_ypmc);
        linStock = (LinearLayout) findViewById(R.id.lin_sideslip_stock);
        tvStockName = (TextView) findViewById(R.id.tv_sideslip_stock_name);
        linIsCl = (LinearLayout) findViewById(R.id.lin_sideslip_iscl);
        linLbYb = (LinearLayout) findViewById(R.id.lin_sideslip_lbyb);
        linLbYbOptions = (LinearLayout) findViewById(R.id.lin_sideslip_lbyb_options);
        editPh = (EditText) findViewById(R.id.edit_sideslip_ph);
        linGroups = (LinearLayout) findViewById(R.id.lin_sideslip_groups);

        linStock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setmCallBack to have been called before the supplier row can be clicked.
                mCallBack.startIntent();
            }
        });
        findViewById(R.id.tv_sideslip_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        findViewById(R.id.tv_sideslip_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // 库存：全部 / 零库 / 整库，单选
        List<String> isClLabels = new ArrayList<>();
        for (String label : IS_CL_LABELS) {
            isClLabels.add(label);
        }
        // The position indexes IS_CL_VALUES, so the grid is single-choice: each click replaces
        // isCl and repaints all three options.
        addOptionGrid(linIsCl, isClLabels, isClViews, new OnOptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                isCl = IS_CL_VALUES[position];
                updateIsCl();
            }
        });
        // 基药 / 医保，各自勾选
        List<String> lbYbLabels = new ArrayList<>();
        lbYbLabels.add("基药");
        lbYbLabels.add("医保");
        // Each option flips only its own flag, so both, one or neither can be ticked.
        addOptionGrid(linLbYbOptions, lbYbLabels, lbYbViews, new OnOptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                if (position == 0) {
                    isLb = !isLb;
                } else {
                    isYb = !isYb;
                }
                updateLbYb();
            }
        });
        // Paints the starting state: the stock option for -1 is selected and neither drug-class
        // option is ticked.
        updateIsCl();
        updateLbYb();
    }

    public void setCloseMenuCallBack(CloseMenuCallBack closeMenuCallBack) {
        this.closeMenuCallBack = closeMenuCallBack;
    }

    public void setmCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 设置选中的供应商（从供应商选择页返回后调用）
     */
    public void setStockName(String name, int code) {
        // Name and code are stored as given, including null or empty; only the label falls back to
        // the all text.
        stockName = name;
        stockCode = code;
        tvStockName.setText(TextUtils.isEmpty(name) ? "全部" : name);
    }

    /**
     * 按当前的筛选数据重建面板。
     *
     * @param attrJson   效期选项组
     * @param dataA      产地选项组，可以为null
     * @param dataB      规格选项组，可以为null
     * @param IsCl       当前的库存条件：-1全部，0零库，1整库
     * @param StockCode  当前供应商编码
     * @param StockName  当前供应商名称，为空显示"全部"
     * @param jxqLabels  组名为title的选项组里要选中的选项文字，为null时保留上次确定的选择
     * @param title      jxqLabels所属选项组的组名
     * @param showYpmc   是否显示品名输入框（店铺内搜索用）
     * @param showStock  是否显示供应商行
     * @param showLbYb   是否显示基药/医保选项
     */
    public void setScreeningParameter(String attrJson, String dataA, String dataB, int IsCl, int StockCode,
                                      String StockName, List<String> jxqLabels, String title,
                                      boolean showYpmc, boolean showStock, boolean showLbYb) {
        // Replaces only the stock choice; isLb, isYb and the two text inputs keep whatever they
        // held before.
        this.isCl = IsCl;
        this.showYpmc = showYpmc;
        this.showLbYb = showLbYb;
        setStockName(StockName, StockCode);
        linYpmc.setVisibility(showYpmc ? VISIBLE : GONE);
        linStock.setVisibility(showStock ? VISIBLE : GONE);
        linLbYb.setVisibility(showLbYb ? VISIBLE : GONE);
        updateIsCl();

        // Model list and views are cleared together before rebuilding; otherwise the last call's
        // groups would stay on screen and confirm would read them too.
        groups.clear();
        linGroups.removeAllViews();
        // Call order sets on-screen order: validity groups, then origin, then specification. The
        // same jxqLabels/title pair goes to every call, so it applies to whichever group is named
        // title.
        addGroups(attrJson, KIND_JXQ, jxqLabels, title);
        addGroups(dataA, KIND_CDMC, jxqLabels, title);
        addGroups(dataB, KIND_GG, jxqLabels, title);
    }

    /**
     * 解析一段JSON，把其中每个选项组加到面板上
     */
    private void addGroups(String json, int kind, List<String> labels, String title) {
        // Null or empty JSON adds nothing, which is how dataA and dataB are omitted.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Throws if the text is not an object or has no attr array; the catch logs it, and
            // groups already added from this JSON stay.
            JSONArray attr = new JSONObject(json).getJSONArray("attr");
            for (int i = 0; i < attr.length(); i++) {
                JSONObject item = attr.getJSONObject(i);
                final OptionGroup group = new OptionGroup();
                group.kind = kind;
                group.key = item.optString("key");
                // isoPen、single_check有时是布尔/数字，有时是字符串，optXxx两种都能解析
                group.open = item.optBoolean("isoPen", true);
                // A missing isoPen defaults to open and a missing single_check to 1, so a bare
                // group is expanded and single-choice.
                group.singleCheck = item.optInt("single_check", 1) == 1;
                // Without vals the group gets a header and no options.
                JSONArray vals = item.optJSONArray("vals");
                if (vals != null) {
                    for (int j = 0; j < vals.length(); j++) {
                        group.vals.add(vals.getJSONObject(j).optString("val"));
                    }
                }
                // Caller labels win only for the group whose key equals title; every other group
                // falls back to its last confirmed choice. Values the group does not offer are
                // dropped: if a group offers A, B, C and the list is [B, Z], only B is selected.
                List<String> selected = labels != null && group.key.equals(title) ? labels
                        : savedSelections.get(group.key);
                if (selected != null) {
                    for (String val : selected) {
                        if (group.vals.contains(val)) {
                            group.selected.add(val);
                        }
                    }
                }
                // The view is built before the group joins groups, and addGroupView paints the
                // restored selection right away.
                addGroupView(group);
                groups.add(group);
            }
        } catch (JSONException e) {
            LogCatUtils.e(TAG, "addGroups: " + e.getMessage());
        }
    }

    /**
     * 一个选项组：组名一行（点击展开/收起），下面是选项
     */
    private void addGroupView(final OptionGroup group) {
        // Header row: the key takes the remaining width with weight 1, and the expand/collapse
        // label sits on the right.
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(0, dp(12), 0, dp(4));
        TextView tvKey = new TextView(getContext());
        tvKey.setText(group.key);
        tvKey.setTextColor(Color.parseColor("#333333"));
        tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        header.addView(tvKey, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        final TextView tvToggle = new TextView(getContext());
        tvToggle.setTextColor(Color.parseColor("#999999"));
        tvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        header.addView(tvToggle);
        linGroups.addView(header);

        final LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        // Clicking a selected option deselects it. In a single-check group, clicking another
        // option first clears the rest, so the click leaves just that one selected.
        addOptionGrid(grid, group.vals, group.optionViews, new OnOptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                String val = group.vals.get(position);
                if (group.selected.contains(val)) {
                    group.selected.remove(val);
                } else {
                    if (group.singleCheck) {
                        group.selected.clear();
                    }
                    group.selected.add(val);
                }
                updateGroup(group);
            }
        });
        linGroups.addView(grid);
        // Restored selections are painted before the grid is shown.
        updateGroup(group);

        // Grid visibility follows group.open, which the header click flips. The flipped state is
        // not kept across rebuilds because each rebuild reads isoPen again.
        grid.setVisibility(group.open ? VISIBLE : GONE);
        tvToggle.setText(group.open ? "收起" : "展开");
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                group.open = !group.open;
                grid.setVisibility(group.open ? VISIBLE : GONE);
                tvToggle.setText(group.open ? "收起" : "展开");
            }
        });
    }

    /**
     * 把选项按每行三个排到container里，生成的选项控件依次放进views
     */
    private void addOptionGrid(LinearLayout container, List<String> labels, List<TextView> views,
                               final OnOptionClickListener listener) {
        // A new row starts at every index divisible by 3, so 7 labels give rows of 3, 3 and 1.
        LinearLayout row = null;
        for (int i = 0; i < labels.size(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row);
            }
            // Copy of the loop index for the listener, reporting the option's position in labels.
            final int position = i;
            TextView option = new TextView(getContext());
            option.setText(labels.get(i));
            option.setGravity(Gravity.CENTER);
            option.setSingleLine();
            option.setEllipsize(TextUtils.TruncateAt.END);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            option.setPadding(dp(4), 0, dp(4), 0);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOptionClick(position);
                }
            });
            // Width 0 with weight 1 splits each row equally among its three cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(32), 1f);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(option, params);
            views.add(option);
        }
        // 最后一行不满三个时用空白占位，保持每个选项同宽
        if (row != null) {
            // Pads the last row: 7 labels leave 7 % 3 = 1, so cells 1 and 2 become blank Views,
            // and a remainder of 0 adds nothing. With no labels, row stays null and this is
            // skipped.
            for (int i = labels.size() % 3; i != 0 && i < 3; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(32), 1f);
                params.setMargins(dp(4), dp(4), dp(4), dp(4));
                row.addView(new View(getContext()), params);
            }
        }
    }

    /**
     * Repaints every option from group.selected. optionViews and vals share indices because
     * addOptionGrid added one view per label in order.
     */
    private void updateGroup(OptionGroup group) {
        for (int i = 0; i < group.optionViews.size(); i++) {
            setOptionSelected(group.optionViews.get(i), group.selected.contains(group.vals.get(i)));
        }
    }

    /**
     * Relies on isClViews holding the three views built in the constructor, in the order of
     * IS_CL_VALUES.
     */
    private void updateIsCl() {
        for (int i = 0; i < isClViews.size(); i++) {
            setOptionSelected(isClViews.get(i), IS_CL_VALUES[i] == isCl);
        }
    }

    /**
     * Expects the two constructor-built views: index 0 follows isLb and index 1 follows isYb.
     */
    private void updateLbYb() {
        setOptionSelected(lbYbViews.get(0), isLb);
        setOptionSelected(lbYbViews.get(1), isYb);
    }

    /**
     * A new GradientDrawable per call means no two options share one drawable. Selected options
     * get a tinted fill, a 1 px stroke and accent text; the others get a grey fill, dark text and
     * no stroke.
     */
    private void setOptionSelected(TextView option, boolean selected) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        if (selected) {
            background.setColor(Color.parseColor("#FFF1EE"));
            background.setStroke(1, Color.parseColor("#FD4A2E"));
            option.setTextColor(Color.parseColor("#FD4A2E"));
        } else {
            background.setColor(Color.parseColor("#F5F5F5"));
            option.setTextColor(Color.parseColor("#333333"));
        }
        option.setBackgroundDrawable(background);
    }

    /**
     * 重置：清空所有选择和输入，供应商恢复为全部。要点确定才会生效
     */
    private void reset() {
        // Clears selections in the current groups only. savedSelections is untouched, so until
        // confirm runs, a rebuild brings back the last confirmed choice.
        for (OptionGroup group : groups) {
            group.selected.clear();
            updateGroup(group);
        }
        isCl = -1;
        isLb = false;
        isYb = false;
        updateIsCl();
        updateLbYb();
        // Both inputs are cleared even when the name field is hidden.
        editYpmc.setText("");
        editPh.setText("");
        // -2表示不按供应商筛选（-1会被调用方当作"保持原值"）
        setStockName("全部", -2);
    }

    /**
     * 确定：把当前选择交给调用方
     */
    private void confirm() {
        ParameterBean bean = new ParameterBean();
        // Starts at -1 so the bean carries all when no validity group exists.
        bean.setIsJxq("-1");
        for (OptionGroup group : groups) {
            // 产地、规格组从没选过时传null，调用方保留列表原来的条件（如搜索时输入的产地）；取消了之前的选择时传""
            List<String> before = savedSelections.get(group.key);
            // touched is true if the group has a selection now or had one at the last confirm. For
            // example, origin picked as [A] last time and cleared now gives touched true and Cdmc
            // ""; an origin group never picked gives null.
            boolean touched = !group.selected.isEmpty() || (before != null && !before.isEmpty());
            // Stored after touched is computed, because touched must see the previous confirm's
            // selection. A new list is stored, so later clicks don't change it.
            savedSelections.put(group.key, new ArrayList<>(group.selected));
            switch (group.kind) {
                case KIND_JXQ:
                    // If several validity groups exist, the last one processed decides IsJxq.
                    bean.setIsJxq(getJxqValue(group));
                    break;
                case KIND_CDMC:
                    // Values join in group.selected order, which is click order: picking B and
                    // then A gives "B,A".
                    bean.setCdmc(touched ? TextUtils.join(",", group.selected) : null);
                    break;
                case KIND_GG:
                    bean.setGg(touched ? TextUtils.join(",", group.selected) : null);
                    break;
                default:
                    break;
            }
        }
        bean.setIsCl(isCl);
        // 不显示基药/医保时传-1，调用方保持原值
        bean.setLB(showLbYb ? (isLb ? 1 : 0) : -1);
        bean.setYB(showLbYb ? (isYb ? 1 : 0) : -1);
        bean.setStockName(stockName);
        bean.setStockCode(stockCode);
        if (showYpmc) {
            // When the name field is hidden, Ypmc is not set, so the bean keeps whatever value it
            // starts with.
            bean.setYpmc(editYpmc.getText().toString().trim());
        }
        bean.setPh(editPh.getText().toString().trim());
        List<ParameterBean> list = new ArrayList<>();
        list.add(bean);
        // Requires setCloseMenuCallBack to have been called first.
        closeMenuCallBack.setupCloseMean(list);
    }

    /**
     * 效期组第i个选项对应效期类型i-1（第0个"全部"为-1）；没选或选了"全部"为"-1"，多选用逗号隔开
     */
    private String getJxqValue(OptionGroup group) {
        // Maps by index: with vals [all, X, Y, Z], selecting Y and Z gives "1,2". A selected
        // option at index 0 returns "-1" at once, even alongside others.
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < group.vals.size(); i++) {
            if (group.selected.contains(group.vals.get(i))) {
                if (i == 0) {
                    return "-1";
                }
                codes.add(String.valueOf(i - 1));
            }
        }
        return codes.isEmpty() ? "-1" : TextUtils.join(",", codes);
    }

    private int dp(int value) {
        // Converts dp to pixels for the current display and truncates, so 12 dp at density 2.0 is
        // 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private interface OnOptionClickListener {
        void onOptionClick(int position);
    }

    /**
     * Per-group model. vals and optionViews are index-aligned, while selected holds value strings
     * rather than indices, so two options with the same label are always painted and toggled
     * together.
     */
    private static class OptionGroup {
        int kind;
        String key;
        boolean open;
        boolean singleCheck;
        final List<String> vals = new ArrayList<>();
        final List<String> selected = new ArrayList<>();
        final List<TextView> optionViews = new ArrayList<>();
    }

    /**
     * 点确定后回调，列表里只有一个ParameterBean
     */
    public interface CloseMenuCallBack {
        void setupCloseMean(List<ParameterBean> parameterBeans);
    }

    /**
     * 点击供应商行时回调，调用方打开供应商选择页
     */
    public interface CallBack {
        void startIntent();
    }
}
