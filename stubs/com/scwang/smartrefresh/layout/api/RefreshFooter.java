// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout 1.1.3), which no registry here serves: only the members this app calls, written from its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * @return whether the footer shows the no-more-data state
     */
    boolean setNoMoreData(boolean noMoreData);
}
