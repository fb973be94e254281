/*
 * ListView adapter for a favorites list: each row shows an item's image, name, origin and spec,
 * plus a checkbox area whose visibility and state come from the item's isVisibility and isChecked
 * flags. Tapping the checkbox area flips isChecked in the data and the selector state in the view.
 * It then tells the registered CollectListener whether every item is now checked, so the host can
 * keep a select-all control in step. Rows are recycled through a Holder stored in the view tag,
 * and getList gives the host the live list for reading those flags.
 */
package com.example.medicineclient.model.classify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.CollectBean;
import com.example.medicineclient.utils.LogCatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 我的收藏的 Adapter
 */

/**
 * 自定义适配器，继承自BaseAdpater
 */
public class CollectAdapter<L> extends BaseAdapter {
    private Context mContext;
    private List<CollectBean.DataEntity.ListEntity> mDatas;
    private List<CollectBean.DataEntity.ListEntity> selectedList=new ArrayList<>();


    public CollectAdapter(Context context, List<CollectBean.DataEntity.ListEntity> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    /**
     * Without refresh the new items are always appended. On refresh they are added only when the
     * current list holds none: with 3 items already present and 5 arriving, the list stays at 3;
     * with 0 present, it becomes 5.
     */
    public void getDataAll(List<CollectBean.DataEntity.ListEntity> list, boolean isRefresh) {
        LogCatUtils.e("list", list.size() + "");
        if (!isRefresh) {
            mDatas.addAll(list);
        } else {
            if (mDatas == null || mDatas.size() <= 0) {
                mDatas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int poi, View convertView, ViewGroup parent) {
        //缓存类
        Holder holder = null;
        View view = null;
        // Views are looked up once per inflated row and cached in the tag; a recycled convertView
        // reuses its cached Holder.
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(mContext, R.layout.item_collect_list, null);
            // 初始化控件
            holder.lin_checkbox = (LinearLayout) view.findViewById(R.id.lin_checkbox);
            holder.imageviewIcon = (ImageView) view.findViewById(R.id.imageview_icon);
            holder.textviewName = (TextView) view.findViewById(R.id.textview_name);
            holder.textviewCompanyName = (TextView) view.findViewById(R.id.textview_company_name);
            holder.textviewNorms = (TextView) view.findViewById(R.id.textview_norms);
            holder.textviewValid = (TextView) view.findViewById(R.id.textview_valid);
            holder.textviewPrice = (TextView) view.findViewById(R.id.textview_price);
            holder.check_box = (ImageView) view.findViewById(R.id.check_box);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // 得到ListView中的每一个实体类
        final CollectBean.DataEntity.ListEntity item = mDatas.get(poi);
        ImageLoader.getInstance().displayImage(item.getImage(), holder.imageviewIcon);
        holder.textviewName.setText(item.getYpmc());
        holder.textviewCompanyName.setText(item.getCdmc());
        holder.textviewNorms.setText("规格:" + item.getGg());
        // Both branches set visibility explicitly because a recycled row still shows whatever the
        // previous item set.
        if (!item.isVisibility) {//不可见
            holder.lin_checkbox.setVisibility(View.GONE);
        } else {
            holder.lin_checkbox.setVisibility(View.VISIBLE);
        }
        // The checked look is carried by the ImageView's selected state, which the layout's
        // drawable presumably maps to checked and unchecked images.
        if (item.isChecked) {//已选中
            holder.check_box.setSelected(true);
        } else {//未选中
            holder.check_box.setSelected(false);
        }
        // Reattached on each bind so the listener refers to the position this row now shows.
        setOnClickListener(holder, poi);
        return view;
    }

    /**
     * True only when every item is checked; an empty list also returns true because the loop never
     * runs.
     */
    boolean allHaveSelect(){
        for(CollectBean.DataEntity.ListEntity model:mDatas){
            if(!model.isChecked)
                return false;
        }
        return true;
    }

    private void setOnClickListener(final Holder holder, final int poi) {
        holder.lin_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the data at click time, not from the view, so the data
                // stays the source of truth and the view is updated to match.
                if (mDatas.get(poi).isChecked) {//已选中
                    holder.check_box.setSelected(false);
                    mDatas.get(poi).isChecked = false;
                    if (collectListener != null) {
                        collectListener.onfinish(allHaveSelect());
                    }
                } else {//未选中
                    holder.check_box.setSelected(true);
                    mDatas.get(poi).isChecked = true;
                    if(collectListener!=null){
                        collectListener.onfinish(allHaveSelect());
                    }
                }
            }
        });
    }

    /**
     * Until a listener is set, or when it is null, toggles still happen but nobody is notified.
     */
    public void setCallback(CollectListener listener) {
        this.collectListener = listener;
    }

    private CollectListener collectListener;

    public interface CollectListener {
        void onfinish(boolean allHaveSelect);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show after
     * notifyDataSetChanged.
     */
    public List<CollectBean.DataEntity.ListEntity> getList() {
        return mDatas;
    }


    class Holder {
        private LinearLayout lin_checkbox;
        private ImageView imageviewIcon;
        private TextView textviewName;
        private TextView textviewCompanyName;
        private TextView textviewNorms;
        private TextView textviewValid;
        private TextView textviewPrice;
        private ImageView check_box;
    }
}
