/*
 * Plain holder for version information: the version string, whether the upgrade is mandatory, the
 * update text and the download address, each with a getter and setter.
 */
package com.dorrania.common.bean;

/**
 * 版本信息
 */
public class VersionConfigBean {

    private String version;
    /**
     * false unless it is set.
     */
    private boolean mandatoryUpgrade;
    private String updateContent;
    private String downUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isMandatoryUpgrade() {
        return mandatoryUpgrade;
    }

    public void setMandatoryUpgrade(boolean mandatoryUpgrade) {
        this.mandatoryUpgrade = mandatoryUpgrade;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
