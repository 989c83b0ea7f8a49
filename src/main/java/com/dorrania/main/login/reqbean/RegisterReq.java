/*
 * Carries registration fields: verification code, device, password and mobile, all strings and
 * null until set. The class only stores them; no field is checked or encoded here.
 */
package com.dorrania.main.login.reqbean;

/**
 * 注册
 */
public class RegisterReq {

    private String code;
    private String device;
    private String password;
    private String mobile;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
