/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem (not served by Maven):
 * a list item that holds its own sub-items and an expanded flag, at the tree level the subclass
 * reports. Both fields are transient so Gson, which builds the app's beans, ignores them. Only
 * the members this app uses.
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {

    protected transient boolean mExpandable = false;
    protected transient List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    /** The sub-items, or null when none was ever added. */
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** Depth in the tree: 0 for top-level items. */
    public abstract int getLevel();
}
