/*
 * Holds the url returned for an uploaded file.
 */
package com.dorrania.common.bean;

/**
 * 上传文件返回
 */
public class UpLoadFileBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
