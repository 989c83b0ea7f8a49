/*
 * Base list item whose view type follows a selection flag: selected items report type 1, all
 * others 0.
 */
package com.dorrania.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaseMultiItemEntity implements MultiItemEntity {
    private boolean isSelect;
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getItemType() {
        return isSelect?1:0;
    }
}
