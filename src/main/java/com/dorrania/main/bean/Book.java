/*
 * Holds one book-name search result: an id and a book name, both null until set.
 */
package com.dorrania.main.bean;

/**
 * 书名搜索结果
 */
public class Book {

    private String id;
    private String book_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }
}
