/*
 * Carries login fields: device, mobile, password and code, all strings and null until set. Both a
 * password field and a code field exist, and nothing here requires either one to be filled.
 */
package com.dorrania.main.login.reqbean;

/**
 * 登录
 */
public class LoginReq {

    private String device;
    private String mobile;
    private String password;
    private String code;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
