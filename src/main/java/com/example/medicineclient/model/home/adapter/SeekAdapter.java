/*
 * Lists saved search-history records, one line per record, built from the record's product name
 * and origin name joined by "/". getView reuses rows through a Holder tag, then chooses the line's
 * text according to which of the two names are empty, and hides the line when no case fits. The
 * list is the caller's, used by reference, and the adapter has no method that changes it.
 */
package com.example.medicineclient.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.utils.LogCatUtils;

import java.util.List;

public class SeekAdapter extends BaseAdapter {
    private static final String TAG = "SeekAdapter";
    private List<SeekHistoryDb> list;
    private Context mContext;

    public SeekAdapter(Context context, List<SeekHistoryDb> lists) {
        this.mContext = context;
        this.list = lists;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.layout_seek_history, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // 复用的条目可能已被隐藏
        holder.text.setVisibility(View.VISIBLE);
        // The loop body reads only the entry at position, so each pass applies the same text or
        // visibility to this row.
        for (int i = 0; i < list.size(); i++) {
            list.get(position).getProductName();
            list.get(position).getOriginName();
            list.get(position).getGg();
            list.get(position).getPh();
            list.get(position).getCk();
            list.get(position).getJxq();
            list.get(position).getPs();

            LogCatUtils.e(TAG, "getView:getProductName "+list.get(position).getProductName());
            LogCatUtils.e(TAG, "getView:getOriginName "+list.get(position).getOriginName());
            //药品名称、产地都不为空时显示
            if (list.get(position).getProductName() != null && !list.get(position).getProductName().equals("")
                    && list.get(position).getOriginName() != null && !list.get(position).getOriginName().equals("")) {
                // Example: product "A" and origin "B" give "A/B".
                holder.text.setText(list.get(position).getProductName() + "/" + list.get(position).getOriginName());
                //药品名称为空、产地不为空时显示
            } else if (list.get(position).getProductName() != null && list.get(position).getProductName().equals("")
                    && list.get(position).getOriginName() != null && !list.get(position).getOriginName().equals("")) {
                // Only an empty product name reaches this case, not a null one: "" with origin "B"
                // shows "全部/B".
                holder.text.setText("全部"+ "/" + list.get(position).getOriginName());
                //药品名称不为空、产地为空时显示
            } else if (list.get(position).getProductName() != null && !list.get(position).getProductName().equals("")
                    && list.get(position).getOriginName() != null && list.get(position).getOriginName().equals("")) {
                // Example: product "A" with origin "" shows "A/全部"; a null origin skips this case.
                holder.text.setText(list.get(position).getProductName() + "/"+"全部");
            }else {
                // Reached when both names are empty or when either one is null; for example,
                // product null with origin "B" hides the line, because the second case needs a
                // non-null empty product name.
                holder.text.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class Holder {
        private TextView text;
    }
}
