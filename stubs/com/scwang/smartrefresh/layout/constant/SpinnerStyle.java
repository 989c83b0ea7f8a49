// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout 1.1.3), which no registry here serves: only the members this app calls, written from its callers.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves: Translate moves it along with the content.
 */
public enum SpinnerStyle {
    Translate
}
