/*
 * Binds feedback entries into item_feedback rows, showing each entry's reply status, creation
 * time, message type, title and content. getView reuses rows through the Holder stored as the
 * row's tag. getDatas appends new entries to the list the caller passed in and redraws.
 */
package com.example.medicineclient.model.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.FeedbackBean;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    private Context mContext;
    private List<FeedbackBean.DataEntity.ListEntity> mList;


    /**
     * Keeps the passed list rather than a copy, so getDatas also grows the caller's list.
     */
    public FeedbackAdapter(Context mContext, List<FeedbackBean.DataEntity.ListEntity> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }
    /**
     * Appends only; nothing in this adapter removes entries.
     */
    public void getDatas(List<FeedbackBean.DataEntity.ListEntity> list){
        mList.addAll(list);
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
        // A new row is inflated and its views looked up once; a recycled row reuses the Holder
        // from its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_feedback, null);
            holder.textviewState = (TextView) convertView.findViewById(R.id.textview_state);
            holder.textviewDate = (TextView) convertView.findViewById(R.id.textview_date);
            holder.textviewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.textviewClassify = (TextView) convertView.findViewById(R.id.textview_classify);
            holder.textviewTitel = (TextView) convertView.findViewById(R.id.textview_titel);
            holder.textviewContent = (TextView) convertView.findViewById(R.id.textview_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FeedbackBean.DataEntity.ListEntity info = mList.get(position);
        holder.textviewState.setText(info.getIsReply());
        holder.textviewDate.setText(info.getCreateTime());
        // Set to an empty string on every bind, so a recycled row never keeps earlier text in the
        // name field.
        holder.textviewName.setText("");
        holder.textviewClassify.setText(info.getMessageType());
        holder.textviewTitel.setText(info.getTitle());
        // String.replace matches literally, not as a regex, so the brackets are part of the
        // removed text: "内容[:]hello" becomes "hello", and every occurrence is removed.
        holder.textviewContent.setText(info.getContent().replace("内容[:]",""));
        return convertView;
    }

    public class Holder {
        private TextView textviewState;
        private TextView textviewDate;
        private TextView textviewName;
        private TextView textviewClassify;
        private TextView textviewTitel;
        private TextView textviewContent;
    }
}
