/*
 * Carries three string values, answerId, choice and userBabyId, each set and read through a plain
 * getter and setter with no checks or conversion, so any of them may stay null.
 */
package com.dorrania.main.bean;

/**
 * 提交答案
 */
public class SubmitAnswerReq {

    private String answerId;
    private String choice;
    private String userBabyId;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getUserBabyId() {
        return userBabyId;
    }

    public void setUserBabyId(String userBabyId) {
        this.userBabyId = userBabyId;
    }
}
