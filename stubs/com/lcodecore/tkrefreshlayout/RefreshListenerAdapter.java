// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.RefreshListenerAdapter): the
// callbacks a TwinklingRefreshLayout makes; callers override the ones they need.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** The content was pulled down past the header and released: reload, then call finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** The content was pulled up (or scrolled to its end with auto load-more): load the next page, then call finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** The layout went back after finishRefreshing(). */
    public void onFinishRefresh() {
    }

    /** The layout went back after finishLoadmore(). */
    public void onFinishLoadMore() {
    }
}
