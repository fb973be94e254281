/*
 * Shows a shop → group → drug tree as one flat RecyclerView list by turning the expanded nodes
 * into rows and handing each row to one of two row adapters. flatten() rebuilds rows, rowPositions
 * and drugList together in tree order, and every bind reads all three by the same index, so they
 * must be rebuilt together whenever mData or any expanded flag changes. Shop and group rows are
 * drawn by topAdapter into a FrameLayout holder, while drug rows use cartAdapter's own holders and
 * binding. Change events from either row adapter and the host fragment's select-all all end in
 * notifyDataSetChanged on this list.
 */
package com.example.medicineclient.model.shoppingcart.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.medicineclient.bean.ShoppingCartListBean;
import com.example.medicineclient.model.shoppingcart.fragment.ShoppingCartFragment;
import com.example.medicineclient.utils.LogCatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表：店铺(类型0) → 优惠分组(类型1) → 药品(类型2) 三级树，展开的部分按顺序摊平成一行一行。
 * 店铺行和分组行由 ExpandShoppingTopAdapter 的 getGroupView / getChildView 生成，药品行由
 * ExpandShoppingCartAdapter 创建和绑定（勾选、数量加减、换活动、长按删除都在那里）。两个行适配器的
 * 数据变化都转成本列表的刷新，勾选和金额通过 setCallback1 / setCallback 交给同一组回调。
 */
public class ExpandableItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ExpandableItemAdapter";
    // 与 ShoppingCartListBean 三级的 getItemType() 一致
    private static final int TYPE_SHOP = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_DRUG = 2;

    private final ExpandShoppingTopAdapter topAdapter;
    private final ExpandShoppingCartAdapter cartAdapter;
    private RemoveDrugId mRemoveDrugId;
    /*** 顶层店铺，分组和药品挂在它们的 subItems 下 */
    private List<MultiItemEntity> mData;
    /*** 店铺集合，与 topAdapter 里的是同一个 */
    private List<ShoppingCartListBean.DataEntity.ListEntity> shopList;
    /*** 当前显示的每一行 */
    private final List<MultiItemEntity> rows = new ArrayList<>();
    /*** 每行交给行适配器的位置：店铺行{店铺}，分组行{店铺, 分组}，药品行{在 drugList 中的位置} */
    private final List<int[]> rowPositions = new ArrayList<>();
    /*** 显示中的药品行，与 cartAdapter 里的是同一个集合 */
    private final List<ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity> drugList = new ArrayList<>();

    /**
     * fragment 是宿主，它的回调经 setCallback1 / setCallback 注册；它的全选框切换后整个列表重画。
     */
    public ExpandableItemAdapter(Activity context, ArrayList<MultiItemEntity> data,
                                 List<ShoppingCartListBean.DataEntity.ListEntity> listEntity, ShoppingCartFragment fragment) {
        mData = data;
        shopList = listEntity;
        topAdapter = new ExpandShoppingTopAdapter(context, shopList);
        cartAdapter = new ExpandShoppingCartAdapter(context, drugList);
        // 店铺全选后 topAdapter 刷新自己，转成整个列表的刷新
        topAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        // 药品勾选、改数量的结果返回后 cartAdapter 刷新自己
        cartAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Before redrawing, every shown drug whose quantity dropped to zero or below is
                // reported through RemoveDrugId; rows are not rebuilt here, so they keep those
                // drugs until replaceData or expandAll calls flatten() again.
                removeEmptyDrugs();
                notifyDataSetChanged();
            }
        });
        fragment.setCallbackAllCheck(new ShoppingCartFragment.SetAllChecked() {
            @Override
            public void setChecked(boolean b) {
                notifyDataSetChanged();
            }
        });
        // Builds the first set of rows from the items as they are currently expanded; nothing is
        // expanded here.
        flatten();
    }

    /**
     * 换成新的店铺集合（刷新购物车后），展开状态以新数据为准。
     */
    public void replaceData(List<MultiItemEntity> data) {
        mData = data;
        // shopList is rebuilt from the top-level items of type 0, so the shop and group positions
        // computed in flatten() resolve against the new shops.
        shopList = new ArrayList<>();
        for (MultiItemEntity item : data) {
            if (item.getItemType() == TYPE_SHOP) {
                shopList.add((ShoppingCartListBean.DataEntity.ListEntity) item);
            }
        }
        // Rows are rebuilt before topAdapter receives the new list, so they already match it if
        // that call fires the observer's refresh; this method itself calls no
        // notifyDataSetChanged.
        flatten();
        topAdapter.setData(shopList);
    }

    /**
     * 展开所有店铺和分组。
     */
    public void expandAll() {
        for (MultiItemEntity item : mData) {
            expand(item);
        }
        flatten();
        notifyDataSetChanged();
    }

    private void expand(MultiItemEntity item) {
        // Items that are not AbstractExpandableItem keep their state and are not descended into;
        // expandable items have their whole subtree expanded.
        if (item instanceof AbstractExpandableItem) {
            AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
            expandable.setExpanded(true);
            if (expandable.getSubItems() != null) {
                for (Object subItem : expandable.getSubItems()) {
                    expand((MultiItemEntity) subItem);
                }
            }
        }
    }

    /**
     * 按树的顺序把展开的部分摊成行。
     */
    private void flatten() {
        // All three lists are cleared together so that row i, rowPositions i and the drug indices
        // cannot drift apart.
        rows.clear();
        rowPositions.clear();
        drugList.clear();
        for (MultiItemEntity item : mData) {
            addRow(item, -1);
        }
    }

    /**
     * Appends the row and its positions, then recurses into the children of expanded nodes,
     * passing the shop index down. Example: shop A (expanded) holding group G1 (expanded, drugs
     * d1, d2) and G2 (collapsed), then shop B (collapsed), gives rows A{0}, G1{0,0}, d1{0}, d2{1},
     * G2{0,1}, B{1}.
     */
    private void addRow(MultiItemEntity item, int shopPosition) {
        rows.add(item);
        switch (item.getItemType()) {
            case TYPE_SHOP:
                // indexOf compares with equals, so the first equal shop wins, and a shop missing
                // from shopList gets -1.
                shopPosition = shopList.indexOf(item);
                rowPositions.add(new int[]{shopPosition});
                break;
            case TYPE_GROUP:
                // The group index is its place in the shop's getList(), the same list
                // onBindViewHolder uses to tell which group is last.
                rowPositions.add(new int[]{shopPosition, shopList.get(shopPosition).getList().indexOf(item)});
                break;
            default:
                // The drug's index is taken before it is appended, so it counts drugs across all
                // shops in display order.
                rowPositions.add(new int[]{drugList.size()});
                drugList.add((ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity) item);
                break;
        }
        if (item instanceof AbstractExpandableItem) {
            AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
            if (expandable.isExpanded() && expandable.getSubItems() != null) {
                for (Object subItem : expandable.getSubItems()) {
                    addRow((MultiItemEntity) subItem, shopPosition);
                }
            }
        }
    }

    /**
     * 数量变成0的药品从购物车删除。
     */
    private void removeEmptyDrugs() {
        // With no RemoveDrugId registered, empty drugs are left in place and only the redraw
        // happens.
        if (mRemoveDrugId == null) {
            return;
        }
        for (ShoppingCartListBean.DataEntity.ListEntity.ShoppingCartListEntity drug : drugList) {
            // Zero or a negative quantity counts as empty; the removal itself is up to the
            // RemoveDrugId implementation.
            if (drug.getSl() <= 0) {
                LogCatUtils.e(TAG, "removeEmptyDrugs: " + drug.getDrugId());
                mRemoveDrugId.delete(drug.getDrugId());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code, 0, 1 or 2, is used directly as the view type, matching the
        // TYPE_ constants.
        return rows.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DRUG) {
            // Drug holders come from cartAdapter so that its onBindViewHolder can later be called
            // with them; the layout params are replaced so each row fills the list width and wraps
            // its height.
            RecyclerView.ViewHolder holder = cartAdapter.onCreateViewHolder(parent, viewType);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }
        // 店铺行和分组行的视图每次绑定时由 topAdapter 新建，这里只是装它的外框
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = rowPositions.get(position);
        View view;
        switch (getItemViewType(position)) {
            case TYPE_SHOP:
                // convertView is passed as null, so topAdapter builds a fresh view on every bind;
                // the holder's FrameLayout is given only as the parent.
                view = topAdapter.getGroupView(at[0], ((AbstractExpandableItem<?>) rows.get(position)).isExpanded(), null, (ViewGroup) holder.itemView);
                break;
            case TYPE_GROUP:
                // Example: for a shop with three groups, only the group with at[1] equal to 2 is
                // bound as the last child.
                boolean isLastChild = at[1] == shopList.get(at[0]).getList().size() - 1;
                view = topAdapter.getChildView(at[0], at[1], isLastChild, null, (ViewGroup) holder.itemView);
                break;
            default:
                // The cast holds because holders of the drug view type are all created by
                // cartAdapter in onCreateViewHolder.
                cartAdapter.onBindViewHolder((ExpandShoppingCartAdapter.Holder) holder, at[0]);
                return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        // Old content is removed first because a recycled frame still holds the view from the row
        // it showed before.
        frame.removeAllViews();
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 勾选变化（店铺全选时 drugId 为空串）。
     */
    public void setCallback1(GetDrugId getDrugId) {
        // The same object is registered with both row adapters, which is why GetDrugId extends
        // both of their callback interfaces.
        topAdapter.setCallback1(getDrugId);
        cartAdapter.setCallback1(getDrugId);
    }

    /**
     * 勾选变化时的金额（单价×数量）。
     */
    public void setCallback(getShoppingCartNumMoney numMoney) {
        topAdapter.setCallback(numMoney);
        cartAdapter.setCallback(numMoney);
    }

    /**
     * 药品需从购物车删除时。
     */
    public void setCallback(RemoveDrugId removeDrugId) {
        // Only stored here; it is used from the cartAdapter change observer through
        // removeEmptyDrugs.
        mRemoveDrugId = removeDrugId;
    }

    /**
     * 同时是两个行适配器的勾选回调。
     */
    public interface GetDrugId extends ExpandShoppingTopAdapter.GetDrugId, ExpandShoppingCartAdapter.GetDrugId {
    }

    /**
     * 同时是两个行适配器的金额回调。
     */
    public interface getShoppingCartNumMoney extends ExpandShoppingTopAdapter.getShoppingCartNumMoney, ExpandShoppingCartAdapter.getShoppingCartNumMoney {
    }

    public interface RemoveDrugId {
        void delete(String drugId);
    }
}
