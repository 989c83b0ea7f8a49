/*
 * Carries a baby's profile for adding or editing: avatar, birthday and nickname as strings, and
 * gender as an int.
 */
package com.dorrania.main.login.reqbean;

/**
 * 添加宝宝
 */
public class AddBaByReq {

    /** The baby edited; none when one is added. */
    private String id;
    private String avatar;
    /**
     * Kept as text; no date format is checked here.
     */
    private String birthday;
    /**
     * An int, so it is 0 when never set; the class gives the values no meaning.
     */
    private int gender;
    private String nickName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
