/*
 * Backs a two-level expandable shopping-cart list: each group is one entry of the `ListEntity`
 * list, and each child is one `ConponDrugListEntity` block inside it, whose own drug items are
 * handed to a nested `ExpandShoppingCartAdapter`. `getGroupView` and `getChildView` work out
 * shipping and promotion text by summing unit price times quantity over the selected items and
 * comparing the sum with the entry's `getMinFree()` threshold. Tapping a group's check area
 * selects or clears every item beneath it, updates the static `ShoppingCartFragment.idList`, and
 * reports each item's amount through the two callback interfaces. The nested adapters' events are
 * forwarded through the same callbacks, so `setCallback` and `setCallback1` must be called before
 * the user can tap anything. The float and int fields `mMinFree`, `mPostage` and `mStockCode` are
 * scratch values that every group and child view call overwrites.
 */
package com.example.medicineclient.model.shoppingcart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.PromotionInfoBean;
import com.example.medicineclient.bean.ShoppingCartListBean;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.model.shoppingcart.fragment.ShoppingCartFragment;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.mpt.android.stv.SpannableTextView;

import java.util.List;

public class ExpandShoppingTopAdapter extends BaseExpandableListAdapter{
    /**
     * Log tag used by the `Log.e` calls in `getChildView`.
     */
    private static final String TAG = "ExpandShoppingCartAdapt";
    /**
     * The context this adapter was constructed with.
     */
    private Context mContext;
    public static String drugId2;
    /**
     * The child list of the group most recently passed to `getGroupView`; it is reassigned on
     * every group view call and read by the select-all check there.
     */
    private List<ShoppingCartListBean.DataEntity.ListEntity.ConponDrugListEntity>
            conponDrugListEntityList;
    private StringBuilder sb;
    /**
     * Backing data; group positions index this list directly, and `setData` replaces it.
     */
    private List<ShoppingCartListBean.DataEntity.ListEntity> listEntity;
    /**
     * Scratch copies of the current entry's free-shipping threshold, postage and stock code,
     * shared by `getGroupView` and `getChildView`; each call overwrites them before reading.
     */
    private float mMinFree;
    private float mPostage;
    private int mStockCode;
    /**
     * Receives a selected flag and an amount for each item whose selection changes; invoked
     * directly with no null check, so it must be set through `setCallback` first.
     */
    private getShoppingCartNumMoney mShoppingCartNumMoney;
    /**
     * Receives a selected flag plus a drug id (empty for group-wide toggles); set through
     * `setCallback1` and likewise required before any tap.
     */
    private GetDrugId mmGetDrugId;
    private List<PromotionInfoBean.DataBean.ListBean> listBeanList;
    /**
     * Holds only the nested adapter built by the most recent `getChildView` call.
     */
    private ExpandShoppingCartAdapter adapter;
    private LoadingPropressDialog loadingPropressDialog;
    private DataStore dataStore;
    /**
     * Callback contract for amount changes: the boolean is the new selected state and `money` is
     * unit price times quantity of one item.
     */
    public interface getShoppingCartNumMoney {
        void isNoSelect(boolean isNoSelect, double money);
    }
    public interface GetDrugId {
        void isNoSelect(boolean isNoSelect, String  drugId);
    }
    /**
     * The context is cast to `Activity` for `DataStore`, so passing any non-Activity context
     * throws `ClassCastException` at construction.
     */
    public ExpandShoppingTopAdapter(Context context, List<ShoppingCartListBean.DataEntity.ListEntity> listBeanList) {
        super();
        mContext = context;
        this.listEntity = listBeanList;
        loadingPropressDialog=new LoadingPropressDialog(mContext);
        dataStore=new DataStore((Activity) mContext);
    }

    /**
     * Swaps in a new list and redraws; the group click handler also calls it with the current list
     * to force a refresh.
     */
    public void setData(List<ShoppingCartListBean.DataEntity.ListEntity> listEntity) {
        this.listEntity = listEntity;
        notifyDataSetChanged();
    }
    /**
     * Writes the same pair into every group: the first argument goes to `setAllWeight` and the
     * second, narrowed to float, to `setPostage`; case 3 of `getGroupView` later prints both
     * values.
     */
    public void setWeightData(double postage,double TotalWeight) {
        for (int i = 0; i < listEntity.size(); i++) {
            listEntity.get(i).setAllWeight(postage);
            listEntity.get(i).setPostage((float) TotalWeight);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getGroupCount() {
        return listEntity.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the coupon/promotion blocks of a group, not the individual drugs; the drugs
        // are listed by the nested adapter inside each child view.
        return listEntity.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listEntity.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listEntity.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are bare positions, which is why `hasStableIds` reports false: the same id can refer to
     * different data after `setData`.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A new layout is inflated and a fresh holder built on each call rather than reusing
     * `convertView`, so visibility set for one group never carries over to another row.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder = new GroupHolder();
        View view = View.inflate(mContext, R.layout.item_shoppingcartparent, null);
        holder.ckAllParent = (ImageView) view.findViewById(R.id.ckAllParent);
        holder.lin_ckAllParent = (LinearLayout) view.findViewById(R.id.lin_ckAllParent);
        holder.textviewYpName = (TextView) view.findViewById(R.id.textview_ypName);
        holder.linearlayout_manufacturer = (View)view.findViewById(R.id.linearlayout_manufacturer);
        holder.lin_Reappearance = (LinearLayout)view.findViewById(R.id.lin_Reappearance1);
        holder.textview_Reappearance = (SpannableTextView)view.findViewById(R.id.textview_Reappearance1);
        holder.mTextview_prompt = (SpannableTextView) view.findViewById(R.id.textview_prompt);
        holder.linearlayout_prompt = view.findViewById(R.id.linearlayout_prompt);
        final ShoppingCartListBean.DataEntity.ListEntity listBean = listEntity.get(groupPosition);
        // Kept in the shared field so the select-all check further down looks at this group's
        // blocks.
        conponDrugListEntityList = listEntity.get(groupPosition).getList();

        holder.textviewYpName.setText(listBean.getName());
        final  ShoppingCartListBean.DataEntity.ListEntity listBean2 = listBean;
        // The store name opens the category screen for this entry's stock code; later branches
        // call `setClickable(false)`, which must come after this call because registering a
        // listener makes the view clickable again.
        holder.textviewYpName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DrugClassifgActivity.class).
                        putExtra("StockCode",listBean2.getStockCode()));
            }
        });
        mPostage = listBean.getPostage();
        mStockCode = listBean.getStockCode();
        // Stock code 2 shows no shipping line, code 0 uses the threshold rule directly, and any
        // other code chooses its behaviour by `getPostageType()`.
        if (mStockCode == 2){
            // nothing to show for stock code 2
        }else if (mStockCode == 0){
            mMinFree = listBean.getMinFree();
            // A zero threshold only disables the name; negative thresholds fall through both
            // checks and leave the row unchanged.
            if (mMinFree == 0){
                holder.textviewYpName.setClickable(false);

            }else if (mMinFree > 0){
                holder.textviewYpName.setClickable(false);
                double price = 0;
                // Walks every selected item in every block and keeps a running total; for example,
                // with threshold 100 and selected items 30×2 then 50×1, the total is 60 (below, so
                // the postage text and the prompt are shown) and then 110 (reached, so the reached
                // text replaces it).
                for (int i = 0; i < listBean.getList().size(); i++) {
                    ShoppingCartListBean.DataEntity.ListEntity.ConponDrugListEntity listDetail2 = listBean.getList().get(i);
                    for (int j = 0; j < listDetail2.getList().size(); j++) {
                        String isSelect = listBean.getList().get(i).getList().get(j).getSelected();
                        if (isSelect.equals("1")){
                            double dj = listDetail2.getList().get(j).getDj();
                            double sl = listDetail2.getList().get(j).getSl();
                            price += dj * sl;
                            if (mMinFree <= price){
                                holder.lin_Reappearance.setVisibility(View.VISIBLE);
                                holder.textview_Reappearance.setText("已满包邮金额"+mMinFree+"元");
                                // This break leaves only the inner loop; later blocks keep adding
                                // to `price`, and views made visible by an earlier item stay
                                // visible.
                                break;
                            }else if (mMinFree > price){
                                holder.linearlayout_prompt.setVisibility(View.VISIBLE);
                                holder.lin_Reappearance.setVisibility(View.VISIBLE);
                                // `R.string.yunfei` is filled with the threshold and postage as
                                // two string arguments and parsed as HTML for styling.
                                holder.textview_Reappearance.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.yunfei),""+mMinFree,""+mPostage)));
                                holder.mTextview_prompt.setText("去凑单");
                                holder.mTextview_prompt.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }
        }else {
            // Only type 1 reads the threshold; for the other types `mMinFree` keeps whatever an
            // earlier call left there, and none of them reads it.
            int postageType = listBean.getPostageType();
            if (postageType == 1){
                mMinFree = listBean.getMinFree();
            }
            switch (postageType){
                //没有
                case 0:
                    break;
                    //满额包邮
                case 1:
                    // Same running-total comparison as the stock code 0 path, but with no break,
                    // so each selected item rewrites the text according to the total so far and
                    // the last item decides the final wording.
                    double price = 0;
                    for (int i = 0; i < listBean.getList().size(); i++) {
                        ShoppingCartListBean.DataEntity.ListEntity.ConponDrugListEntity listDetail2 = listBean.getList().get(i);
                        for (int j = 0; j < listDetail2.getList().size(); j++) {
                            String isSelect = listBean.getList().get(i).getList().get(j).getSelected();
                            if (isSelect.equals("1")) {
                                double dj = listDetail2.getList().get(j).getDj();//价格
                                double sl = listDetail2.getList().get(j).getSl();//数量
                                price += dj * sl;//价格*数量
                                if (mMinFree <= price){
                                    holder.lin_Reappearance.setVisibility(View.VISIBLE);
                                    holder.textview_Reappearance.setText("已满包邮金额"+mMinFree+"元");
                                }else if (mMinFree > price){
                                    holder.linearlayout_prompt.setVisibility(View.VISIBLE);
                                    holder.lin_Reappearance.setVisibility(View.VISIBLE);
                                    holder.textview_Reappearance.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.yunfei),""+mMinFree,""+mPostage)));
                                    holder.mTextview_prompt.setText("去凑单");
                                    holder.mTextview_prompt.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                    break;
                    //固定运费
                case 2:
                    holder.lin_Reappearance.setVisibility(View.VISIBLE);
                    holder.textview_Reappearance.setText("需要运费"+listBean.getPostage()+"元");
                    break;
                    //重量运费
                case 3:
                    holder.linearlayout_prompt.setVisibility(View.VISIBLE);
                    holder.lin_Reappearance.setVisibility(View.VISIBLE);
                    // The weight template takes six values in this order: first weight, first
                    // cost, added weight, added cost, total weight, postage; the last two are the
                    // values set by `setWeightData`.
                    holder.textview_Reappearance.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.weight),""+listBean.getFirstWeight(),""+listBean.getFirstCost(),""+listBean.getAddedWeight(),""+listBean.getAddedCost(),""+listBean.getAllWeight(),""+listBean.getPostage())));
                    holder.mTextview_prompt.setText("去凑单");
                    break;
            }
        }
        // The second check below overrides this one, so the checkbox always ends up showing
        // whether every item is selected, and the entry's flag is rewritten to match.
        if (listBean.isNoSelect()){
            holder.ckAllParent.setSelected(true);
        }else {
            holder.ckAllParent.setSelected(false);
        }
        if(getCheckAllStutes(conponDrugListEntityList).equals("1")){
            holder.ckAllParent.setSelected(true);
            listBean.setNoSelect(true);
        }else {
            holder.ckAllParent.setSelected(false);
            listBean.setNoSelect(false);
        }
        final ShoppingCartListBean.DataEntity.ListEntity listEntity2 = listBean;
        // The make-up-order prompt opens the category screen for this entry's stock code.
        holder.mTextview_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DrugClassifgActivity.class).
                        putExtra("StockCode",listEntity2.getStockCode()));
            }
        });
        setGroupOnClickListener(holder,listBean);
        return view;
    }
    /**
     * Returns "0" as soon as any item in any block is unselected, and "1" otherwise; an empty
     * list, or blocks with no items, give "1", so such a group shows as fully selected.
     */
    private String getCheckAllStutes(List<ShoppingCartListBean.DataEntity.ListEntity.ConponDrugListEntity> conponDrugListEntityList) {
        for (int j = 0; j< conponDrugListEntityList.size(); j++){
            for (int i = 0; i< conponDrugListEntityList.get(j).getList().size(); i++) {
                if (conponDrugListEntityList.get(j).getList().get(i).getSelected().equals("0")) {
                    return "0";
                }
            }
        }
        return "1";
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = new ChildHolder();
        View view = View.inflate(mContext, R.layout.item_youhui_layout, null);
        holder.textview_prompt = (TextView) view.findViewById(R.id.textview_prompt);
        // 包邮/去凑单提示显示在 textview_prompt 上
        holder.mTextview_mail = holder.textview_prompt;
        holder.lin_activity = (LinearLayout) view.findViewById(R.id.lin_activity);
        holder.tv_activity_type = (TextView) view.findViewById(R.id.tv_activity_type);
        holder.tv_activity_info = (TextView) view.findViewById(R.id.tv_activity_info);
        final ShoppingCartListBean.DataEntity.ListEntity.ConponDrugListEntity listDetail = listEntity.get(groupPosition).getList().get(childPosition);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        adapter = new ExpandShoppingCartAdapter(mContext, listDetail.getList());
        adapter.setCallback1(new ExpandShoppingCartAdapter.GetDrugId() {
            @Override
            public void isNoSelect(boolean isNoSelect, String drugId2) {
                mmGetDrugId.isNoSelect(isNoSelect,drugId2);
            }
        });
        adapter.setCallback(new ExpandShoppingCartAdapter.getShoppingCartNumMoney() {
            @Override
            public void isNoSelect(boolean isNoSelect, double money) {
                mShoppingCartNumMoney.isNoSelect(isNoSelect,money);
            }
        });

        // The activity row is hidden only for the exact no-activity text; a null display info
        // leaves the row visible.
        if (listDetail.getDisplayInfo()!= null && listDetail.getDisplayInfo().equals("暂无活动")){
            holder.lin_activity.setVisibility(View.GONE);
        }else {
            holder.lin_activity.setVisibility(View.VISIBLE);
        }
        // The numeric activity type is turned into a string so the switch can match on it; an
        // unknown value gives an empty label.
        String activityType = listDetail.getActivityType() + "";

        String ActivityType = "";
        switch (activityType){
            //满减
            case "1":
                ActivityType = "满减";
                break;
            //打折
            case "2":
                ActivityType = "打折";
                break;
            //限购
            case "3":
                ActivityType = "限购";
                break;
            //满折
            case "4":
                ActivityType = "满折";
                break;
            case "0":
                ActivityType = "优惠券";
                break;
                default:
                    ActivityType ="";
        }
        Log.e(TAG, "getGroupView2019年6月29日10:04:12: "+ActivityType );
        Log.e(TAG, "getGroupView2019年6月29日10:04:16: "+listDetail.getDiscountInfo());
        holder.tv_activity_type.setText(ActivityType);
        if (ActivityType.equals("满减")){
            // For the full-reduction type, the make-up-order prompt appears only when the discount
            // text matches the zero-discount string exactly; any other wording hides it.
            if (listDetail.getDiscountInfo().equals("当前优惠0.00元。")){
                holder.mTextview_mail.setText("去凑单");
                holder.mTextview_mail.setVisibility(View.VISIBLE);
            }else {
                holder.mTextview_mail.setVisibility(View.GONE);
            }
        }else {
            holder.mTextview_mail.setVisibility(View.GONE);
        }
        holder.tv_activity_info.setText(listDetail.getDisplayInfo());
        final ShoppingCartListBean.DataEntity.ListEntity.ConponDrugListEntity listEntity1 = listDetail;
        holder.mTextview_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DrugClassifgActivity.class).
                        putExtra("StockCode",listEntity1.getStockCode()));
            }
        });
        Log.e(TAG, "getChildView: "+listDetail.getPostage() );
        // A null postage or threshold from the server is treated as 0.
        if (listDetail.getPostage() != null){
            mPostage = listDetail.getPostage();
        }else {
            mPostage = 0;
        }
        mStockCode = listDetail.getStockCode();
        // Stock code 2 clears the shared text view, which also wipes any promotion prompt set
        // above.
        if (mStockCode == 2){
            holder.mTextview_mail.setText("");
        }else if (mStockCode == 0){
            double price = 0;
            if (listDetail.getMinFree() != null){
                mMinFree = listDetail.getMinFree();
            }else {
                mMinFree = 0;
            }
            // With a positive threshold, the running total over selected items decides the label;
            // while below it, the tap target is replaced with one that opens `SeekActivity`
            // instead of the category screen.
            if (mMinFree != 0 && mMinFree > 0){
                holder.mTextview_mail.setClickable(false);
                for (int i = 0; i < listDetail.getList().size(); i++) {
                    ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity
                            shoppingCartListEntity = listDetail.getList().get(i);
                    if (shoppingCartListEntity.getSelected().equals("1")){
                        double dj = shoppingCartListEntity.getDj();
                        double sl = shoppingCartListEntity.getSl();
                        price += dj * sl;
                        // Reaching the threshold sets the green reached label and stops scanning,
                        // so later items cannot reset it.
                        if (mMinFree <= price){
                            holder.mTextview_mail.setText("已包邮");
                            holder.mTextview_mail.setTextColor(Color.GREEN);
                            break;
                        }else if (mMinFree > price){
                            holder.mTextview_mail.setText("去凑单");
                            holder.mTextview_mail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext,SeekActivity.class));
                                }
                            });

                        }
                    }
                }
            }
        }else {
            // Postage type 0 counts as free shipping; types 2 and 3 both show the not-free label;
            // any other value leaves the text as set earlier.
            int postageType = listDetail.getPostageType();
            switch (postageType){
                //没有
                case 0:
                    holder.mTextview_mail.setText("已包邮");
                    holder.mTextview_mail.setTextColor(Color.GREEN);
                    break;
                //满额包邮
                case 1:
                    // Unlike the stock code 0 path, the threshold is read here without a null
                    // check.
                    mMinFree = listDetail.getMinFree();
                    double price = 0;
                    for (int i = 0; i < listDetail.getList().size(); i++) {
                        ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity
                                shoppingCartListEntity = listDetail.getList().get(i);
                        if (shoppingCartListEntity.getSelected().equals("1")){
                            double dj = shoppingCartListEntity.getDj();
                            double sl = shoppingCartListEntity.getSl();
                            price += dj * sl;
                            // Example: with threshold 50 and selected items 20×1 then 40×1, the
                            // first pass (20) sets the make-up-order label and listener, and the
                            // second (60) switches to the green reached label and breaks.
                            if (mMinFree <= price){
                                holder.mTextview_mail.setText("已包邮");
                                holder.mTextview_mail.setTextColor(Color.GREEN);
                                break;
                            }else if (mMinFree > price){
                                holder.mTextview_mail.setText("去凑单");
                                holder.mTextview_mail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mContext.startActivity(new Intent(mContext, DrugClassifgActivity.class).
                                                putExtra("StockCode",listDetail.getStockCode()));
                                    }
                                });
                            }
                        }
                    }
                    break;
                //固定运费
                case 2:
                    holder.mTextview_mail.setText("不包邮");
                    holder.mTextview_mail.setTextColor(Color.GREEN);
                    break;
                //重量运费
                case 3:
                    holder.mTextview_mail.setText("不包邮");
                    holder.mTextview_mail.setTextColor(Color.GREEN);
                    break;
            }
        }
        return view;
    }
    /**
     * Toggling uses the entry's stored flag, which `getGroupView` has just synchronised with the
     * items, so one tap selects everything when any item was unselected and clears everything when
     * all were selected.
     */
    private void setGroupOnClickListener(final   GroupHolder holder, final  ShoppingCartListBean.DataEntity.ListEntity listEntry) {
        holder.lin_ckAllParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // `size` is read before the loops but not used afterwards.
                int size = ShoppingCartFragment.idList.size();
                if (listEntry.isNoSelect()) {

                    listEntry.setNoSelect(false);
                    holder.ckAllParent.setSelected(false);
                    // Clearing: every item is marked "0", its drug id is removed from the shared
                    // static list, and its amount (unit price times quantity) is reported as
                    // deselected, one callback per item.
                    for (int i = 0; i < listEntry.getList().size(); i++) {
                        for (int j = 0; j < listEntry.getList().get(i).getList().size(); j++) {
                            listEntry.getList().get(i).getList().get(j).setSelected("0");
                            String drugId = listEntry.getList().get(i).getList().get(j).getDrugId();
                            ShoppingCartFragment.idList.remove(drugId);
                            mShoppingCartNumMoney.isNoSelect(false, listEntry.getList().get(i).getList().get(j).getDjWithDouble() * listEntry.getList().get(i).getList().get(j).getSl());
                        }
                    }
                    // A single drug-id callback with an empty id signals that a whole group
                    // changed rather than one item.
                    mmGetDrugId.isNoSelect(false,"");
                    setData(listEntity);


                } else {
                    listEntry.setNoSelect(true);
                    holder.ckAllParent.setSelected(true);
                    // Selecting: every item is marked "1" and its id is appended, including items
                    // that were already selected, so an id can appear more than once in `idList`
                    // and that item's amount is reported again.
                    for (int i = 0; i < listEntry.getList().size(); i++) {
                        for (int j = 0; j < listEntry.getList().get(i).getList().size(); j++) {
                            listEntry.getList().get(i).getList().get(j).setSelected("1");
                            String drugId = listEntry.getList().get
                                    (i).getList().get(j).getDrugId();
                            ShoppingCartFragment.idList.add(drugId);
                            mShoppingCartNumMoney.isNoSelect(true, listEntry.getList().get(i).getList().get(j).getDjWithDouble() * listEntry.getList().get(i).getList().get(j).getSl());
                        }
                    }
                    mmGetDrugId.isNoSelect(true,"");
                    setData(listEntity);

                }

                // `setData` already notifies the list; this second notify just redraws again.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Must be called before the list is shown, since group toggles and the nested adapters call
     * this listener without checking it.
     */
    public void setCallback(getShoppingCartNumMoney shoppingCartNumMoney) {
        mShoppingCartNumMoney = shoppingCartNumMoney;
    }
    public void setCallback1(GetDrugId getDrugId) {
        mmGetDrugId = getDrugId;
    }
    /**
     * Child rows are never selectable as list items; their interaction goes through the nested
     * adapter and the prompt views.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Views of one child row, looked up once per inflation; `mTextview_mail` is an alias of
     * `textview_prompt`.
     */
    private class ChildHolder {
        private TextView textview_prompt;
        private LinearLayout lin_activity;
        private TextView tv_activity_type;
        private TextView tv_activity_info;
        private TextView mTextview_mail;
    }

    /**
     * Views of one group row; the last three `lin_activity`/`tv_` fields are not assigned in
     * `getGroupView`.
     */
    class GroupHolder {
        private ImageView ckAllParent;
        private LinearLayout lin_ckAllParent;
        private TextView textviewYpName;
        private SpannableTextView textview_Reappearance;
        private LinearLayout lin_Reappearance;
        private SpannableTextView mTextview_prompt;
        private View linearlayout_prompt;
        private LinearLayout lin_activity;
        private TextView tv_activity_type;
        private TextView tv_activity_info;
        private View linearlayout_manufacturer;
    }
}
