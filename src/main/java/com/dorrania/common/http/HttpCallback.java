/*
 * Serves as the base OkGo callback for the server's JSON replies. convertResponse turns the body
 * into a fastjson JSONObject. onSuccess then branches on its "code" field: 200 is parsed into
 * JsonBean and passed to the abstract onSuccess, 20001 goes to the login screen, 20000 is dropped,
 * and any other code reaches onSuccess with the server's msg and empty data. Transport failures
 * are logged, may show a toast, and end in onError(). Subclasses can show a loading dialog by
 * overriding showLoadingDialog and createLoadingDialog. The dialog is created once per callback in
 * onStart and dismissed in onFinish or on error.
 */
package com.dorrania.common.http;

import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.dorrania.common.R;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.RouteUtil;
import com.dorrania.common.utils.ToastUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.Response;

public abstract class HttpCallback<T extends JSONObject> extends AbsCallback<JSONObject> {
    private Dialog mLoadingDialog;


    public abstract void onSuccess(int code, String message, String info);

    @Override
    public JSONObject convertResponse(Response response) throws Throwable{
        // An OkHttp body can be read only once, so this string read is the single read of the
        // reply.
        return JSON.parseObject(response.body().string(), JSONObject .class);
    }


    @Override
    public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
        JSONObject body = response.body();
        // getIntValue gives 0 when "code" is missing, so such a reply lands in the last branch
        // with status 0.
        int status = body.getIntValue("code");
        if (200 == status) { //请求成功
            // Parsing again into JsonBean gives msg and data as strings; getData turns null or
            // "{}" into "[]", so a 200 never passes empty data.
            JsonBean jsonBean = JSON.parseObject(body.toString(), JsonBean.class);
            onSuccess(status, jsonBean.getMsg(), jsonBean.getData());
        }
        else if (20001 == status){ //登录失效
            // No onSuccess or onError runs for this status, so the subclass hears nothing about
            // the request.
            RouteUtil.forwardLogin();
        } else if (20000 == status) {
            // 20000 不回调
        }else{ //请求失败
            onSuccess(status, body.getString("msg"), "");
        }
    }

    @Override
    public void onError(final com.lzy.okgo.model.Response<JSONObject> response) {
        //LOG
        Throwable throwable = response.getException();
        L.e("网络请求错误---->" + throwable.getClass() + " : " + throwable.getMessage());
        // Only these network exception types get this toast; any other failure type is only logged
        // here.
        if (throwable instanceof SocketTimeoutException ||
                throwable instanceof UnknownHostException ||
                throwable instanceof UnknownServiceException ||
                throwable instanceof SocketException) {
            ToastUtil.show(R.string.common_load_failure);
        }
        if (showLoadingDialog()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
        onError();
    }

    /**
     * Shows the mapped message only when it is non-empty and the app is in the foreground.
     */
    public void onErrors(ExceptionHandler.ResponseThrowable responseThrowable) {
        if (!TextUtils.isEmpty(responseThrowable.message) && AppUtils.isAppForeground()) {
            ToastUtils.showShort(responseThrowable.message);
        }
    }

    public void onError() {
        if (showLoadingDialog()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
        ToastUtil.show(R.string.common_load_failure);
    }

    @Override
    public void onStart(Request<JSONObject, ? extends Request> request) {
        onStart();
    }

    public void onStart() {
        if (showLoadingDialog()) {
            // Created lazily and reused for later starts of the same callback instance.
            if (mLoadingDialog == null) {
                mLoadingDialog = createLoadingDialog();
            }
            // If showLoadingDialog returns true, createLoadingDialog must return a dialog, or this
            // call fails on null.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onFinish() {
        if (showLoadingDialog()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Off by default; overriding it to true turns on the show and dismiss steps in onStart,
     * onFinish and the error paths.
     */
    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }


}
