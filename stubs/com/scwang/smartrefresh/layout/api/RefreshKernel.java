// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout 1.1.3), which no registry here serves: only the members this app calls, written from its callers.
package com.scwang.smartrefresh.layout.api;

/**
 * What the layout hands to its header and footer when they are first measured.
 */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
