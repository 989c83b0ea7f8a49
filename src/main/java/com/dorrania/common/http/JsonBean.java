/*
 * Holds a server reply's code, message and data as text; HttpCallback fills it with fastjson on a
 * 200 reply.
 */
package com.dorrania.common.http;

public class JsonBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    /**
     * Writes code despite the setter's name.
     */
    public void setRet(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Null and "{}" both come back as "[]", so callers always get non-null text.
     */
    public String getData() {
        if (data == null) {
            return "[]";
        }
        if(data.equals("{}")){
            return "[]";
        }else{
            return data;
        }
    }

    public void setData(String data) {
        this.data = data;
    }
}
