/*
 * Carries one int identity, which is 0 when never set.
 */
package com.dorrania.main.login.reqbean;

/**
 * 设置身份
 */
public class IdentityReq {

    private int identity;

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
