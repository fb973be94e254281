/**
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (not served by Maven): called when the
 * user pulls the content down past the header and lets go. Only the members this app calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
