/*
 * Callback for a changed search id and a newly selected book name.
 */
package com.dorrania.main.inter;

public interface OnSearchIdChangeListerner {

    void onIdChangeListener(String id);

    void onSelectBookNameChanged(String name);
}
