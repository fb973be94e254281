/*
 * Feeds a grid with one cell per treatment-system entry, showing the entry's name and loading its
 * class image through the Universal Image Loader singleton. Position i maps straight to list index
 * i, and the cell count follows the list given to the constructor. That list is kept by reference,
 * so the adapter sees later changes to it once the owning grid is told to refresh.
 */
package com.example.medicineclient.model.classify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.ClassifyBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * desc   : 分类网格的adapter
 */
public class ClassifyGridAdapter extends BaseAdapter {
    private List<ClassifyBean.DataBean.ListBean.TreatSystemBean> treatSystemBeanList;
    private Context mContext;

    public ClassifyGridAdapter(List<ClassifyBean.DataBean.ListBean.TreatSystemBean> treatSystemBeanList, Context mContext) {
        this.treatSystemBeanList = treatSystemBeanList;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return treatSystemBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return treatSystemBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh cell and ignores the recycled view argument, so no state from
        // an earlier position carries over.
        view = View.inflate(mContext, R.layout.item_classifglist, null);
        TextView tv = (TextView) view.findViewById(R.id.text);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        tv.setText(treatSystemBeanList.get(i).getTreatSystem());
        ImageLoader.getInstance().displayImage(treatSystemBeanList.get(i).getClassImageUrl(), image);
        return view;
    }
}
