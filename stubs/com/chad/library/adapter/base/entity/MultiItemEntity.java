// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.9.50), which no registry here serves: only the members this app calls, written from its callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
