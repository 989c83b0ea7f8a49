/*
 * Carries a verification-code request: a mobile number and a type string, both passed through
 * unchecked.
 */
package com.dorrania.main.login.reqbean;

/**
 * 获取验证码
 */
public class GetCodeReq {

    private String mobile;
    private String type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
