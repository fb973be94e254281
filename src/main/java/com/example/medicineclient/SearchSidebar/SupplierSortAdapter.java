/*
 * Feeds a sidebar-indexed supplier list. Each row shows a name, a one-character icon taken from
 * the logo text and, on the first row of each group, a group header. Groups are keyed by the first
 * character of each entry's sort letters. getView asks getSectionForPosition for the row's key and
 * getPositionForSection for the first row with that key, so a header appears once per key and the
 * list must keep equal keys next to each other.
 */
package com.example.medicineclient.SearchSidebar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.medicineclient.R;

import java.util.List;

public class SupplierSortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Held by reference: updateListView swaps in a new list and calls notifyDataSetChanged so the
     * ListView redraws from it.
     */
    private List<SupplierSearchSideBar.ContactSortModel> list = null;
    private Context mContext;

    public SupplierSortAdapter(Context mContext, List<SupplierSearchSideBar.ContactSortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SupplierSearchSideBar.ContactSortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final SupplierSearchSideBar.ContactSortModel mContent = (SupplierSearchSideBar.ContactSortModel) list.get(position);

        // Rows whose sort letters are exactly "热门店" use their own layout, and further down they
        // also get a drug count and a background chosen by position.
        if (list.get(position).getSortLetters().equals("热门店")) {
            view = LayoutInflater.from(mContext).inflate(R.layout.listviewsortbarfilter_item1, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.listviewsortbarfilter_item, null);
        }

        ViewHolder holder = new ViewHolder(view);
        //根据position获取分类的首字母的Char ascii值
        final int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        holder.contactsName.setText(list.get(position).getName());

        if (list.get(position).getLogo() != null && list.get(position).getLogo().length() > 0) {
            // Example: logo "AB" puts "A" in the icon, and the next check shrinks the text to size
            // 10 (scaled pixels) because the logo has more than one character; a null or empty
            // logo leaves the icon text as inflated.
            holder.contactsItemIcon.setText(list.get(position).getLogo().charAt(0)+"");
        }

        if (list.get(position).getLogo() != null && list.get(position).getLogo().length() > 1) {
            holder.contactsItemIcon.setTextSize(10);
        }

        if (list.get(position).getSortLetters().equals("热门店")) {
            // The "商品数:" count label is filled only on "热门店" rows; other rows keep the text from
            // the layout.
            holder.contacts_num.setText("商品数:" + list.get(position).getDrugNum());
        }
        if (list.get(position).getSortLetters().equals("热门店")) {
            Log.e("position", "getView: " + position);
            // 背景图资源按位置依次排列在该资源id之后
            holder.contactsItemIcon.setBackgroundResource(2131165637 + position + 1);
        }
        return view;

    }


    class ViewHolder {
        TextView tvLetter;//头布局

        private TextView contactsItemIcon;
        private TextView contactsName;
        private TextView contacts_num;

        ViewHolder(View convertView) {
            tvLetter = (TextView) convertView.findViewById(R.id.tv_catagory);
            contactsItemIcon = (TextView) convertView.findViewById(R.id.contacts_item_icon);
            contactsName = (TextView) convertView.findViewById(R.id.contacts_name);
            contacts_num = (TextView) convertView.findViewById(R.id.contacts_num);
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first character, not upper-cased; for example "A" gives
        // 65. An empty sort string makes charAt throw.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan that returns the first index whose upper-cased first character equals the
        // section code, or -1 when nothing matches or the list is empty.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    @SuppressWarnings("unchecked")
    public Object[] getSections() {
        return null;
    }
}
