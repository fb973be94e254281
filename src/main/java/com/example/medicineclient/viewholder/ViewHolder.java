/*
 * Caches an inflated list row and its child views for adapters. get either inflates a new row and
 * tags it with its holder, or reads the holder back from a recycled row's tag. getView looks each
 * id up once and then serves it from a SparseArray, and every chainable setter goes through it.
 */
package com.example.medicineclient.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * CommonAdapter的行缓存：每个id的控件只查找一次，行复用时一起复用
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        this.mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads the holder back from this tag, so a convertView passed to get must have been
        // created here.
        mConvertView.setTag(this);
    }

    /**
     * convertView为空时新建一行，否则取出它上面的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast to T is unchecked; asking for the wrong type fails with ClassCastException at
        // the caller's assignment.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 给文字加上画笔标志，例如Paint.STRIKE_THRU_TEXT_FLAG（删除线），原有的标志保留
     */
    public ViewHolder setTextFlags(int viewId, int flags) {
        TextView view = getView(viewId);
        // Flags are ORed into the current ones, so repeating a call changes nothing; invalidate
        // redraws the view with the changed paint.
        view.getPaint().setFlags(view.getPaintFlags() | flags);
        view.invalidate();
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 用Glide加载网络图片
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide.with ties the load to mContext's lifecycle.
        Glide.with(mContext).load(url).into(view);
        return this;
    }

    public ViewHolder setOnclick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setVisiable(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
