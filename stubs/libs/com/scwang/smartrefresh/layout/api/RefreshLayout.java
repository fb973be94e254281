/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served by Maven): what a
 * refresh listener is handed. Only the members this app calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Uses this header above the content while pulling and refreshing. */
    RefreshLayout setRefreshHeader(ClassicsHeader header);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends the refreshing state after {@code delayed} milliseconds and hides the header. */
    RefreshLayout finishRefresh(int delayed);
}
