/*
 * Holds a selectable gift (id, name and icon) plus a selection flag that is visible only through
 * its item type.
 */
package com.dorrania.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 可选礼物；checked 只在界面上使用
 */
public class SignPrizeMoreBean implements MultiItemEntity {

    private String id;
    private String name;
    private String icon;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        // A checked gift reports type 1 and an unchecked one type 0, so a multi-type adapter can
        // show the two with different layouts.
        return checked ? 1 : 0;
    }
}
