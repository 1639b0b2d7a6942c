// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (the library is not served): the part of
// the refresh layout that its listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh(int delayed);

    void finishLoadMore(int delayed);

    void finishLoadMoreWithNoMoreData();
}
