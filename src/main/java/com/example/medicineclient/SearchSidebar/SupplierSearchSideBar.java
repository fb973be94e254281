/*
 * Shows a searchable store list grouped by sort label, with an optional row of up to four featured
 * stores above it and a SupplierSideBar index beside it. setMembers supplies the main list and
 * builds everything through initViews: it looks up the views, fills the featured row, wires the
 * listeners and then calls setAdapter. setAdapter appends copies of the hot stores tagged "热门店",
 * labels every other entry by its pinyin initial in filledData, sorts with PinyinComparator and
 * binds the adapter. setAdapter reads the hot-store list and initDatas uses the side bar found in
 * initViews, so setSupplierMembers has to come before setMembers, and setSupplierMembersTwo after
 * it. Typing in the search box reruns filterData against the full list.
 */
package com.example.medicineclient.SearchSidebar;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.model.merchants.MerchantsThreeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Extends LinearLayout only to host the inflated layout as its single child; every child view is
 * looked up by id inside that subtree.
 */
public class SupplierSearchSideBar extends LinearLayout {
    private static final String TAG = "SupplierSearchSideBar";
    private ListView sortListView;
    private SupplierSideBar sideBar;
    private TextView dialog;
    private SupplierSortAdapter adapter;
    private SearchEditText mEtSearchName;
    /**
     * Overwritten by each of the three setters, so row clicks go to the listener from whichever
     * setter ran last.
     */
    private onItemClickListener mOnItemClickListener;

    /**
     * Featured stores for the top row, read by initDatas; at most the first four entries are
     * shown.
     */
    private List<ContactSortModel> SupplierSourceDateListTwo;

    /**
     * Main list from setMembers, held by reference rather than copied: setAdapter appends
     * hot-store copies to it, sorting reorders it in place, and filterData treats it as the
     * unfiltered source.
     */
    private List<ContactSortModel> SourceDateList;

    /**
     * Hot stores from setSupplierMembers; setAdapter reverses this list in place and copies it
     * into the main list under the "热门店" label.
     */
    private List<ContactSortModel> SupplierSourceDateList;
    /**
     * lin1..lin4 are the clickable featured tiles inside lin_top; textview1..4 hold the first
     * character of each logo and tv1..4 the full logo text.
     */
    private LinearLayout lin_top, lin1, lin2, lin3, lin4;
    private TextView textview1, textview2, textview3, textview4;
    private TextView tv1, tv2, tv3, tv4;
    private Context mContext;

    /**
     * Inflates the layout and adds it as the only child; no child view is looked up here, so the
     * view fields stay null until setMembers runs initViews.
     */
    public SupplierSearchSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = inflate(context, R.layout.supplier_listviewsortbarfilter, null);
        addView(view);
    }

    /**
     * Builds the whole view; the list must be non-null because its size is logged first. Any
     * hot-store list must already be set, because initViews reaches setAdapter before this
     * returns.
     */
    public void setMembers(List<ContactSortModel> list, onItemClickListener ListOnItemClickListener) {
        Log.e(TAG, "onResponse0000: " + list.size());
        this.SourceDateList = list;
        this.mOnItemClickListener = ListOnItemClickListener;
        initViews();
    }

    /**
     * Only stores the hot-store list and redraws nothing, so it takes effect only if it runs
     * before setMembers.
     */
    public void setSupplierMembers(List<ContactSortModel> list, onItemClickListener ListOnItemClickListener) {
        Log.e(TAG, "onResponse1111: " + list.size());
        this.SupplierSourceDateList = list;
        this.mOnItemClickListener = ListOnItemClickListener;
    }

    /**
     * Stores the featured list and refreshes the top row at once. initDatas dereferences sideBar,
     * which is assigned only in initViews, so setMembers must have run first.
     */
    public void setSupplierMembersTwo(List<ContactSortModel> list, onItemClickListener ListOnItemClickListener) {
        Log.e(TAG, "onResponse2222: " + list.size());
        this.SupplierSourceDateListTwo = list;
        this.mOnItemClickListener = ListOnItemClickListener;
        initDatas();
    }

    /**
     * initDatas and initEvents need the looked-up views, so the lookups come first. initEvents can
     * register before setAdapter creates the adapter, because its listeners read the adapter field
     * only when an event fires.
     */
    private void initViews() {
        mEtSearchName = (SearchEditText) findViewById(R.id.et_search);
        sideBar = (SupplierSideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.sortListView);
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin3 = (LinearLayout) findViewById(R.id.lin3);
        lin4 = (LinearLayout) findViewById(R.id.lin4);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        initDatas();
        initEvents();
        setAdapter();
    }

    /**
     * Fills the featured tiles from the first four entries and hides the tiles beyond the list
     * size. For example, three entries fill lin1..lin3 and hide tv4, textview4 and lin4, while six
     * entries show only the first four. Each logo must be non-empty for charAt(0). Null or empty
     * input hides all four tiles.
     */
    private void setDatas(final List<ContactSortModel> mMembers) {
        Log.e(TAG, "setDatas: " + tv1);
        Log.e(TAG, "setDatas: " + mMembers);
        if (mMembers != null && mMembers.size() > 0) {
            if (mMembers.size() >= 4) {
                tv1.setText(mMembers.get(0).getLogo());
                tv2.setText(mMembers.get(1).getLogo());
                tv3.setText(mMembers.get(2).getLogo());
                tv4.setText(mMembers.get(3).getLogo());
                textview1.setText(mMembers.get(0).getLogo().charAt(0) + "");
                textview2.setText(mMembers.get(1).getLogo().charAt(0) + "");
                textview3.setText(mMembers.get(2).getLogo().charAt(0) + "");
                textview4.setText(mMembers.get(3).getLogo().charAt(0) + "");
                // Each click opens MerchantsThreeActivity with the entry's ID parsed to int as
                // "StockCode" and its name as "StockName". An ID that is not a decimal integer
                // makes parseInt throw when the tile is tapped. The listener captures mMembers and
                // reads it at click time.
                lin1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(0).getID()));
                        intent.putExtra("StockName", mMembers.get(0).getName());
                        mContext.startActivity(intent);
                    }
                });
                lin2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(1).getID()));
                        intent.putExtra("StockName", mMembers.get(1).getName());
                        mContext.startActivity(intent);
                    }
                });
                lin3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(2).getID()));
                        intent.putExtra("StockName", mMembers.get(2).getName());
                        mContext.startActivity(intent);
                    }
                });
                lin4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(3).getID()));
                        intent.putExtra("StockName", mMembers.get(3).getName());
                        mContext.startActivity(intent);
                    }
                });
            } else if (mMembers.size() == 3) {
                tv1.setText(mMembers.get(0).getLogo());
                tv2.setText(mMembers.get(1).getLogo());
                tv3.setText(mMembers.get(2).getLogo());
                tv4.setVisibility(GONE);
                textview4.setVisibility(GONE);
                lin4.setVisibility(GONE);
                textview1.setText(mMembers.get(0).getLogo().charAt(0) + "");
                textview2.setText(mMembers.get(1).getLogo().charAt(0) + "");
                textview3.setText(mMembers.get(2).getLogo().charAt(0) + "");
                lin1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(0).getID()));
                        intent.putExtra("StockName", mMembers.get(0).getName());
                        mContext.startActivity(intent);
                    }
                });
                lin2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(1).getID()));
                        intent.putExtra("StockName", mMembers.get(1).getName());
                        mContext.startActivity(intent);
                    }
                });
                lin3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(2).getID()));
                        intent.putExtra("StockName", mMembers.get(2).getName());
                        mContext.startActivity(intent);
                    }
                });
            } else if (mMembers.size() == 2) {
                tv3.setVisibility(GONE);
                textview3.setVisibility(GONE);
                lin3.setVisibility(GONE);
                tv4.setVisibility(GONE);
                textview4.setVisibility(GONE);
                lin4.setVisibility(GONE);
                tv1.setText(mMembers.get(0).getLogo());
                tv2.setText(mMembers.get(1).getLogo());
                textview1.setText(mMembers.get(0).getLogo().charAt(0) + "");
                textview2.setText(mMembers.get(1).getLogo().charAt(0) + "");
                lin1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(0).getID()));
                        intent.putExtra("StockName", mMembers.get(0).getName());
                        mContext.startActivity(intent);
                    }
                });
                lin2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(1).getID()));
                        intent.putExtra("StockName", mMembers.get(1).getName());
                        mContext.startActivity(intent);
                    }
                });
            } else if (mMembers.size() == 1) {
                tv2.setVisibility(GONE);
                textview2.setVisibility(GONE);
                lin2.setVisibility(GONE);
                tv3.setVisibility(GONE);
                textview3.setVisibility(GONE);
                lin3.setVisibility(GONE);
                tv4.setVisibility(GONE);
                textview4.setVisibility(GONE);
                lin4.setVisibility(GONE);
                tv1.setText(mMembers.get(0).getLogo());
                textview1.setText(mMembers.get(0).getLogo().charAt(0) + "");
                lin1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //店铺进入
                        //发送店铺ID和图标后的店名给店铺进行显示
                        Intent intent = new Intent(mContext, MerchantsThreeActivity.class);
                        intent.putExtra("StockCode", Integer.parseInt(mMembers.get(0).getID()));
                        intent.putExtra("StockName", mMembers.get(0).getName());
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            tv1.setVisibility(GONE);
            textview1.setVisibility(GONE);
            lin1.setVisibility(GONE);
            tv2.setVisibility(GONE);
            textview2.setVisibility(GONE);
            lin2.setVisibility(GONE);
            tv3.setVisibility(GONE);
            textview3.setVisibility(GONE);
            lin3.setVisibility(GONE);
            tv4.setVisibility(GONE);
            textview4.setVisibility(GONE);
            lin4.setVisibility(GONE);
        }
    }

    /**
     * Merges the hot stores into the main list, assigns labels and binds the adapter.
     * Collections.sort is stable and PinyinComparator returns 0 for equal labels, so the hot
     * copies keep their reversed order: hot stores [X, Y, Z] appear at the top as Z, Y, X.
     */
    private void setAdapter() {
        if (SupplierSourceDateList != null && SupplierSourceDateList.size() > 0) {
            Collections.reverse(SupplierSourceDateList);
            for (int i = 0; i < SupplierSourceDateList.size(); i++) {
                // A fresh object per hot store, so setting the "热门店" label leaves the entries of
                // the hot-store list unchanged.
                ContactSortModel contactSortModel = new ContactSortModel();
                contactSortModel.setID(SupplierSourceDateList.get(i).getID());
                contactSortModel.setName(SupplierSourceDateList.get(i).getName());
                contactSortModel.setLogo(SupplierSourceDateList.get(i).getLogo());
                contactSortModel.setDrugNum(SupplierSourceDateList.get(i).getDrugNum());
                contactSortModel.setSortLetters("热门店");
                // Appends to the list the caller passed to setMembers, so that list must accept
                // additions.
                SourceDateList.add(contactSortModel);
            }
        }
        Log.e(TAG, "setAdapter: " + SourceDateList.size());
        for (int i = 0; i < SourceDateList.size(); i++) {
            Log.e(TAG, "setAdapter: " + SourceDateList.get(i));
        }
        // Must run before the sort, because PinyinComparator orders by the labels that filledData
        // sets. It returns the same list, and the result is not used here.
        filledData(SourceDateList);
        Collections.sort(SourceDateList, new PinyinComparator());
        adapter = new SupplierSortAdapter(mContext, SourceDateList);
        sortListView.setAdapter(adapter);
    }

    private void initEvents() {
        sideBar.setOnTouchingLetterChangedListener(new SupplierSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current list, which may be a filtered subset, so
                // the model is taken from adapter.getItem rather than from SourceDateList.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItem(position, (ContactSortModel) adapter.getItem(position));
                }
            }
        });

        mEtSearchName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gaining focus clears the padding and the hint; losing focus only recentres the text and
        // leaves the hint empty.
        mEtSearchName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获得焦点
                    mEtSearchName.setPadding(0, 0, 0, 0);
                    mEtSearchName.setHint("");
                } else {
                    // 失去焦点  居中
                    mEtSearchName.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Links the popup TextView to the side bar, then shows the featured row only when the featured
     * list has entries. When initViews calls this before setSupplierMembersTwo, the row starts
     * hidden.
     */
    private void initDatas() {
        sideBar.setTextView(dialog);
        if (SupplierSourceDateListTwo != null && SupplierSourceDateListTwo.size() > 0) {
            setDatas(SupplierSourceDateListTwo);
            lin_top.setVisibility(VISIBLE);
        } else {
            lin_top.setVisibility(GONE);
        }
    }

    /***
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // For an empty filter this is replaced by SourceDateList itself, so the sort below
        // reorders the main list and the adapter receives that list directly.
        List<ContactSortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (ContactSortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches when its name contains the text, ignoring case, or when its pinyin
                // starts with the text. So typing "zh" matches a name whose pinyin begins "zh"
                // even if the name has no Latin letters. Every name must be non-null.
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1 || PinyinUtils.getPingYin(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, new PinyinComparator());
        // The adapter gets a new list on each text change, while SourceDateList stays the
        // unfiltered source.
        adapter.updateListView(filterDateList);
    }

    /**
     * 设置每条数据的首字母并为侧边栏填充索引
     */
    private List<ContactSortModel> filledData(List<ContactSortModel> date) {
        // Collects each distinct side-bar label once: "热门" for hot copies, "#" for entries whose
        // pinyin initial is not A-Z, and otherwise the uppercase initial.
        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            Log.e(TAG, "getSortLetters: " + date.get(i).getSortLetters());
            // Hot copies keep their "热门店" label and every other entry is relabelled from its name.
            // An entry with a non-letter initial keeps its current label, which is "#" by default
            // in ContactSortModel.
            if (!date.get(i).getSortLetters().equals("热门店")) {
                String pinyin = PinyinUtils.getPingYin(date.get(i).getName());
                // Only the first pinyin character counts, so the pinyin must be non-empty; for
                // example, a pinyin string beginning with "w" gives the label "W".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    date.get(i).setSortLetters(sortString.toUpperCase());
                    //将A-Z的字母放入索引列表
                    if (!letters.contains(sortString)) {
                        letters.add(sortString);
                    }
                } else {
                    //没有就添加"#"
                    if (!letters.contains("#"))
                        letters.add("#");
                }
            } else {
                //没有就添加"热门"
                if (!letters.contains("热门"))
                    letters.add("热门");
            }
        }
        Log.e(TAG, "filledData: " + letters.size());
        for (int i = 0; i < letters.size(); i++) {
            Log.e(TAG, "filledData: " + letters.get(i));
        }
        // Puts "热门" first, then the letters in ascending order, then "#" last: [C, #, 热门, A]
        // becomes [热门, A, C, #].
        Collections.sort(letters, new StringComparator());
        // Replaces the side bar's labels and resizes it, so the index shows only labels that occur
        // in the data.
        sideBar.setIndexText(letters);
        return date;

    }

    /**
     * 单击事件
     */
    public interface onItemClickListener {
        /**
         * position is the row in the adapter's current list, which may be filtered.
         */
        void onItem(int position, ContactSortModel contactSortModel);
    }

    /**
     * 数据源
     */
    public static class ContactSortModel {
        private String name;// 显示的数据
        /**
         * Parsed with Integer.parseInt when a featured tile is tapped.
         */
        private String ID;
        private String tag;
        /**
         * Featured tiles show this text in full and its first character separately, so it must be
         * non-empty for featured entries.
         */
        private String Logo;//显示的logo文字
        /**
         * Entries keep this "#" when their pinyin initial is not A-Z; setAdapter overwrites it
         * with "热门店" for hot copies.
         */
        private String sortLetters = "#";// 显示数据拼音的首字母

        private String DrugNum;

        public String getDrugNum() {
            return DrugNum;
        }

        public void setDrugNum(String DrugNum) {
            this.DrugNum = DrugNum;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        /**
         * Feeds the log lines in setAdapter and setDatas; tag and DrugNum are left out.
         */
        @Override
        public String toString() {
            return "ContactSortModel{" +
                    "name='" + name + '\'' +
                    ", ID='" + ID + '\'' +
                    ", Logo='" + Logo + '\'' +
                    ", sortLetters='" + sortLetters + '\'' +
                    '}';
        }
    }

    /**
     * Orders models by label: equal labels tie, "热门店" sorts first, "#" sorts last, and other
     * labels use String.compareTo. For example, ("热门店", "A") gives -1, ("#", "B") gives 1, and
     * ("B", "D") gives a negative value.
     */
    public class PinyinComparator implements Comparator<ContactSortModel> {

        public int compare(ContactSortModel o1, ContactSortModel o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("热门店") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("热门店")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }

    /**
     * Orders side-bar labels the same way as PinyinComparator orders models, with "热门" first, "#"
     * last and other labels compared lexicographically; for example, ("#", "A") gives 1 and ("A",
     * "#") gives -1.
     */
    public class StringComparator implements Comparator<String> {

        public int compare(String o1, String o2) {
            if (o1.equals("热门") || o2.equals("#")) {
                return -1;
            } else if (o1.equals("#") || o2.equals("热门")) {
                return 1;
            } else {
                return o1.compareTo(o2);
            }
        }

    }
}
