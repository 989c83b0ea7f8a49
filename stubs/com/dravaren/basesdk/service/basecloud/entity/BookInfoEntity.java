/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.basecloud.entity;

public class BookInfoEntity {
    private int bookId;
    /** Time (ms) of the book's latest resources. */
    private long timestamp;
    private String resourceDownloadURL;

    public int getBookId() {
        return bookId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getResourceDownloadURL() {
        return resourceDownloadURL;
    }
}
