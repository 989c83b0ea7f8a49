/*
 * Holds one of the user's prizes as four strings (icon, name, remarks and creation time), each
 * null until set; createTime is kept as text and is never parsed here.
 */
package com.dorrania.main.bean;

/**
 * 我的奖品
 */
public class PrizeMineBean {

    private String icon;
    private String name;
    private String remarks;
    private String createTime;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
