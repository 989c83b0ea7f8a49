/*
 * Carries a baby id, a book name, a book id, a prize id and a gift id, all strings and null until
 * set; the class only stores them and checks none of them.
 */
package com.dorrania.main.bean;

/**
 * 打卡、读书、选择和领取奖品共用的请求；未设置的字段不发送
 */
public class ReceivePrizeReq {

    private String userBabyId;
    private String bookName;
    private String bookId;
    private String prizeId;
    private String giftId;

    public String getUserBabyId() {
        return userBabyId;
    }

    public void setUserBabyId(String userBabyId) {
        this.userBabyId = userBabyId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
