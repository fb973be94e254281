/*
 * Backs a ListView of selectable text options, each drawn with a selected or unselected colour and
 * background depending on whether its select flag equals "Yes". setCheckItem swaps in a new list
 * and redraws all rows, so a selection change is shown by passing in the list with updated flags.
 */
package com.example.medicineclient.model.order.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.SellWellAtPresentBean2;

import java.util.List;

public class PayConstellationSellAdapter1 extends BaseAdapter {
    private static final String TAG = "SellAda";
    private Context context;
    /**
     * Named List, which hides java.util.List inside this class, so the method signatures spell out
     * java.util.List.
     */
    private List<SellWellAtPresentBean2> List;

    /**
     * Replaces the reference rather than copying items, so later edits to the passed list show up
     * on the next redraw.
     */
    public void setCheckItem(java.util.List<SellWellAtPresentBean2> list) {
        this.List = list;
        notifyDataSetChanged();
    }

    public PayConstellationSellAdapter1(Context context, java.util.List<SellWellAtPresentBean2> list) {
        this.context = context;
        this.List = list;
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and creates a new holder, and convertView is ignored, so
        // nothing carries over between bindings.
        View itemV = LayoutInflater.from(context).inflate(
                R.layout.item_constellation_layout, null);
        ViewHolder hodler = new ViewHolder();
        hodler.mText = (TextView) itemV.findViewById(R.id.text);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        hodler.mText.setText(List.get(position).getName()+"");
        Log.e(TAG, "getView:position--> " + position);
        // Case-sensitive match: only exactly "Yes" counts as selected. Any other value, including
        // "yes", styles the row as unselected, and a null flag throws NullPointerException.
        if (List.get(position).getSelect().equals("Yes")) {
            hodler.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            hodler.mText.setBackgroundResource(R.drawable.check_bg);
        } else {
            hodler.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            hodler.mText.setBackgroundResource(R.drawable.uncheck_bg);
        }
        return itemV;
    }

    static class ViewHolder {
        TextView mText;
    }
}
