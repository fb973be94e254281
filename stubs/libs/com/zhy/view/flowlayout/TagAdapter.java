/**
 * Stand-in for zhy's TagAdapter (hongyangAndroid/FlowLayout, not served by Maven): the data a
 * {@link TagFlowLayout} shows, one view per item from {@link #getView}. Only the members this app
 * calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(T[] data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(data));
    }

    /** The view showing item {@code t} (at {@code position}) in {@code parent}. */
    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }
}
