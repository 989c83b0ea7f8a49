/*
 * Holds one piece of search text, null until set.
 */
package com.dorrania.main.bean;

/**
 * 搜索内容
 */
public class SearchBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
