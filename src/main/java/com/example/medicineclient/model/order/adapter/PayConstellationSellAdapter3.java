/*
 * Lists JSON array elements as text rows with a single highlighted position. Recycled rows keep
 * their ViewHolder in the view tag, and fillValue sets the label and the selection styling.
 * Calling setCheckItem changes the highlighted index and triggers a redraw.
 */
package com.example.medicineclient.model.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PayConstellationSellAdapter3 extends BaseAdapter {

	/**
	 * Highlighted row index. It begins at 0, and a value of -1 skips all colour changes.
	 */
	private int checkItemPosition = 0;//默认选中第一个
	
	private Context context;
	private JSONArray list;
	

	public PayConstellationSellAdapter3(Context mContext,JSONArray mList){
		this.context = mContext;
		this.list = mList;
	}
	
	public void setCheckItem(int position) {
		this.checkItemPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A reused view already holds its holder, so findViewById runs only when a row is first
		// inflated.
		if(convertView!=null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_constellation_layout, null);
			holder = new ViewHolder();
			holder.mText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}
		fillValue(position,holder);
		return convertView;
	}

	//为Item填充子控件里的数据
	private void fillValue(int position, ViewHolder holder) {
		//给每一个View items填充数据
		try {
			// Any JSON value is shown through string concatenation, so true shows as "true". A
			// JSONException from a bad index is printed and the row keeps its old text.
			holder.mText.setText(""+list.get(position));
        } catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Each branch sets both text colour and background so that a reused row never keeps stale
		// selection styling.
		if(checkItemPosition != -1){
			if(checkItemPosition == position){
				holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
				holder.mText.setBackgroundResource(R.drawable.check_bg);
			}else{
				holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
				holder.mText.setBackgroundResource(R.drawable.uncheck_bg);
			}
		}
	}

	static class ViewHolder {
		TextView mText;
	}

}
