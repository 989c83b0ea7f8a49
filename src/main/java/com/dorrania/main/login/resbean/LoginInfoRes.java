/*
 * Response bean with two plain boolean flags and their getters and setters; both are false until
 * set.
 */
package com.dorrania.main.login.resbean;

public class LoginInfoRes {

    /**
     * baby：是否有添加宝宝
     * identity：是否有选择身份
     */

    private boolean baby;
    private boolean identity;


    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    public boolean isIdentity() {
        return identity;
    }

    public void setIdentity(boolean identity) {
        this.identity = identity;
    }
}
