/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served by Maven): a list
 * item that tells a multi-type adapter which row layout it uses. Only the members this app uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
