/*
 * Holds one child's profile and reading totals. MainMineFragment reads the nickname and the three
 * totals from it and caches signDayNum in CommonAppConfig. It extends BaseMultiItemEntity so it
 * can sit in a multi-type list, but it chooses its view type differently from that base class.
 */
package com.dorrania.main.bean;

public class BabyBean extends BaseMultiItemEntity {
    /*累计打卡天数*/
    private int signDayNum;
    /*累计阅读绘本数*/
    private int readBookNum;
    /*累计点亮目标*/
    private int goalsNum;

    /**
     * The three totals are plain ints, so a missing value reads as 0 and shows as "0" on the
     * profile screen.
     */
    public int getGoalsNum() {
        return goalsNum;
    }

    public void setGoalsNum(int goalsNum) {
        this.goalsNum = goalsNum;
    }

    public int getReadBookNum() {
        return readBookNum;
    }

    public void setReadBookNum(int readBookNum) {
        this.readBookNum = readBookNum;
    }

    public int getSignDayNum() {
        return signDayNum;
    }

    public void setSignDayNum(int signDayNum) {
        this.signDayNum = signDayNum;
    }

    private String ageStr;
    private String avatar;
    private String birthday;
    private String boxCategory;
    private boolean defaultStatus;
    private int degreeOfDifficulty;
    private int gender;
    private String id;
    private int monthAge;
    private String nickName;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBoxCategory() {
        return boxCategory;
    }

    public void setBoxCategory(String boxCategory) {
        this.boxCategory = boxCategory;
    }

    public boolean isDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public int getDegreeOfDifficulty() {
        return degreeOfDifficulty;
    }

    public void setDegreeOfDifficulty(int degreeOfDifficulty) {
        this.degreeOfDifficulty = degreeOfDifficulty;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMonthAge() {
        return monthAge;
    }

    public void setMonthAge(int monthAge) {
        this.monthAge = monthAge;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Overrides the base rule: the view type follows defaultStatus, so the default child gets type
     * 1 and every other child 0. A flag set through the inherited setSelect no longer changes the
     * type.
     */
    @Override
    public int getItemType() {
        return defaultStatus ? 1 : 0;
    }
}
