/*
 * Displays purchase-history entries in a list view, each row with an image, several text fields, a
 * stock line and two price fields coloured by the entry's getRise value. Callers fill it in two
 * ways: UpdateDatas clears the shared list and refills it, while getDatas appends to it. Both end
 * with notifyDataSetChanged, after which getView binds rows, reusing inflated item_record_list
 * views through a Holder tag. The list is the one passed to the constructor, not a copy.
 */
package com.example.medicineclient.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.PurchaseHistoryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PurchaseHistoryAdapter extends BaseAdapter {
    private List<PurchaseHistoryBean.DataEntity.ListEntity> mList;
    private Context mContext;

    public PurchaseHistoryAdapter(Context context, List<PurchaseHistoryBean.DataEntity.ListEntity> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Replaces the whole content by clearing first and then adding, so the row count equals data's
     * size afterwards; for example, 20 old entries and 5 new ones leave 5 rows.
     */
    public void UpdateDatas(List<PurchaseHistoryBean.DataEntity.ListEntity> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void getDatas(List<PurchaseHistoryBean.DataEntity.ListEntity> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_record_list, null);
            holder.imageviewIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
            holder.textviewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.textviewCompanyName = (TextView) convertView.findViewById(R.id.textview_company_name);
            holder.textviewNorms = (TextView) convertView.findViewById(R.id.textview_norms);
            holder.textviewInventory = (TextView) convertView.findViewById(R.id.textview_inventory);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.textviewPrice = (TextView) convertView.findViewById(R.id.textview_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PurchaseHistoryBean.DataEntity.ListEntity dataEntity = mList.get(position);
        // Image loading goes through Universal Image Loader's singleton, which has to be
        // configured before the first getView runs.
        ImageLoader.getInstance().displayImage(dataEntity.getImage(), holder.imageviewIcon);
        //无库存时的背景
        if (dataEntity.getHaveKc() == 0) {
            // The background is set in both branches because rows are recycled; any getHaveKc
            // value other than 0 gets the white background.
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_basic_bg));

        } else {
            //有库存时显示白色的背景
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        }
        // Appending "" turns the value into a string, so a null name shows as the text "null"
        // instead of failing.
        holder.textviewName.setText(dataEntity.getYpmc() + "");
        holder.textviewCompanyName.setText(dataEntity.getCdmc() + "");
        holder.textviewNorms.setText("规格: " + dataEntity.getGg());
        holder.price.setText("￥" + dataEntity.getXDJ());
        // Only a non-null, non-empty getXKC is shown; null and "" both fall back to the "无" text.
        if (dataEntity.getXKC() != null && dataEntity.getXKC().length() > 0) {
            holder.textviewInventory.setText("库存:" + dataEntity.getXKC());
        } else {
            holder.textviewInventory.setText("库存: 无");
        }

        // getRise selects one of three styles. A value of 1 gives green with a down arrow after
        // getXDJ, 2 gives red with an up arrow, and any other value, 0 or negative included, gives
        // the color_kc_yes colour with no arrow. In every case price ends up showing getXDJ and
        // textviewPrice shows getDj, and both colours are reset so a recycled row does not keep
        // the old style.
        if (dataEntity.getRise() == 1) {
            //降价
            holder.textviewPrice.setTextColor(mContext.getResources().getColor(R.color.color_green_bg));
            holder.price.setTextColor(mContext.getResources().getColor(R.color.color_green_bg));
            holder.price.setText("￥" + dataEntity.getXDJ() + "↓");
            holder.textviewPrice.setText("￥" + dataEntity.getDj());
        } else if (dataEntity.getRise() == 2) {
            //涨价
            holder.textviewPrice.setTextColor(mContext.getResources().getColor(R.color.color_basic_red));
            holder.price.setTextColor(mContext.getResources().getColor(R.color.color_basic_red));
            holder.textviewPrice.setText("￥" + dataEntity.getDj());
            holder.price.setText("￥" + dataEntity.getXDJ() + "↑");
        } else {
            //不变
            holder.textviewPrice.setTextColor(mContext.getResources().getColor(R.color.color_kc_yes));
            holder.price.setTextColor(mContext.getResources().getColor(R.color.color_kc_yes));
            holder.textviewPrice.setText("￥" + dataEntity.getDj());
            holder.price.setText("￥" + dataEntity.getXDJ());
        }
        return convertView;
    }

    public class Holder {
        private ImageView imageviewIcon;
        private TextView textviewInventory;
        private TextView textviewPrice;
        private TextView textviewName;
        private TextView textviewCompanyName;
        private TextView price;
        private TextView textviewNorms;
    }
}
