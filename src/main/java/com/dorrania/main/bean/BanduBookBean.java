/*
 * Holds one book's progress: answered, unanswered and total question counts, a progress value,
 * cover, name and its level-1 ability tags. No count is derived from another here; each is stored
 * exactly as set.
 */
package com.dorrania.main.bean;

import java.util.ArrayList;
import java.util.List;

public class BanduBookBean {

    private int alreadyAnswerNum;
    private String bookId;
    private List<String> bookLevel1AbilityList;
    private String cover;
    private String name;
    private int noAnswerNum;
    private int progress;
    private int totalAnswerNum;

    public int getAlreadyAnswerNum() {
        return alreadyAnswerNum;
    }

    public void setAlreadyAnswerNum(int alreadyAnswerNum) {
        this.alreadyAnswerNum = alreadyAnswerNum;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Never returns null; a missing list yields a fresh empty ArrayList on each call. Items added
     * to that list are not kept, so tags must be stored through the setter.
     */
    public List<String> getBookLevel1AbilityList() {
        return bookLevel1AbilityList == null ? new ArrayList<>() : bookLevel1AbilityList;
    }

    public void setBookLevel1AbilityList(List<String> bookLevel1AbilityList) {
        this.bookLevel1AbilityList = bookLevel1AbilityList;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoAnswerNum() {
        return noAnswerNum;
    }

    public void setNoAnswerNum(int noAnswerNum) {
        this.noAnswerNum = noAnswerNum;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotalAnswerNum() {
        return totalAnswerNum;
    }

    public void setTotalAnswerNum(int totalAnswerNum) {
        this.totalAnswerNum = totalAnswerNum;
    }
}
