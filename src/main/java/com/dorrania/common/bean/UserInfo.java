/*
 * Plain holder for one user's profile and membership fields, with a getter and setter for each.
 * Setters store values as given, with no checks or conversion.
 */
package com.dorrania.common.bean;

public class UserInfo {
    private String accompanyReadSdkCode;
    private String avatar;
    /**
     * Primitive int: defaults to 0 when never set, so "unset" and zero look the same. gender
     * behaves the same way.
     */
    private int expressNum;
    private int gender;
    private String id;
    private String mobile;
    private String nickName;
    /**
     * The bookspace values and VIP times are kept as text; no number or date format is enforced
     * here.
     */
    private String remainingBookspace;
    private String totalBookspace;
    private String vipExpireTime;
    private String vipStartTime;
    /**
     * Boxed Integer, unlike the other numbers, so it can stay null to show that no value was set.
     */
    private Integer vipType;
    private String wxAppOpenId;

    public String getAccompanyReadSdkCode() {
        return accompanyReadSdkCode;
    }

    public void setAccompanyReadSdkCode(String accompanyReadSdkCode) {
        this.accompanyReadSdkCode = accompanyReadSdkCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(int expressNum) {
        this.expressNum = expressNum;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemainingBookspace() {
        return remainingBookspace;
    }

    public void setRemainingBookspace(String remainingBookspace) {
        this.remainingBookspace = remainingBookspace;
    }

    public String getTotalBookspace() {
        return totalBookspace;
    }

    public void setTotalBookspace(String totalBookspace) {
        this.totalBookspace = totalBookspace;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public String getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    /**
     * May return null; unboxing it straight into an int throws NullPointerException.
     */
    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public String getWxAppOpenId() {
        return wxAppOpenId;
    }

    public void setWxAppOpenId(String wxAppOpenId) {
        this.wxAppOpenId = wxAppOpenId;
    }
}
