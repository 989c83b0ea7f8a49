/*
 * Wraps each server call in a static method that asks the HttpClient singleton for a request,
 * giving a path appended to its base URL and a tag from CommonHttpConsts, then runs it with the
 * caller's callback. Most methods hand the raw HttpCallback through unchanged. getUserInfo instead
 * adapts the reply: on success it decodes the user JSON, stores the bean in CommonAppConfig and
 * the raw text through SpUtil, and then gives the bean to a CommonCallback. The tags let cancel
 * stop any of these calls.
 */
package com.dorrania.common.http;

import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.bean.UserInfo;
import com.dorrania.common.bean.submitRecordReq;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.SpUtil;

import java.io.File;

public class CommonHttpUtil {
    public static void init() {
        // Calling getInstance builds the singleton, whose constructor configures OkHttp and OkGo,
        // so calling this early does that setup before the first request.
        HttpClient.getInstance();
    }

    public static void cancel(String tag) {
        // Stops every pending request carrying this tag; passing CommonHttpConsts.GET_SERINFO
        // cancels both getUsreInfo and getUserInfo calls, since they share that tag.
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 更新用户头像
     */
    public static void updateAvatar(String prefix, boolean quality, File file, HttpCallback callback) {
        // Sent as a multipart form: quality goes under "cover", prefix under "folder", and the
        // business id from CommonAppConfig under "businessId".
        HttpClient.getInstance().post("/file/upload-oss", CommonHttpConsts.UPDATE_AVATAR)
                .isMultipart(true)
                .params("cover", quality)
                .params("businessId", CommonAppConfig.getInstance().getId())
                .params("file", file)
                .params("folder", prefix)
                .execute(callback);
    }

    /**
     * 获取用户信息
     */
    public static void getUsreInfo(HttpCallback callback) {
        // Hands the raw reply to the caller and, unlike getUserInfo, stores nothing.
        HttpClient.getInstance().get("/user", CommonHttpConsts.GET_SERINFO)
                .execute(callback);
    }

    /**
     * 获取最新版本号
     */
    public static void getVersionCode(HttpCallback callback) {
        HttpClient.getInstance().get("/version/info/ccyd_android", CommonHttpConsts.GET_VERSION)
                .execute(callback);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(final CommonCallback<UserInfo> commonCallback) {
        HttpClient.getInstance().get("/user", CommonHttpConsts.GET_SERINFO)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Only a 200 with non-empty data reaches the caller (as null when it can't
                        // be read); any other code ends here without calling commonCallback.
                        if (code == 200 && info.length() > 0) {
                            try {
                                // The two stores run only after parsing succeeds, so a parse error
                                // leaves both the config and the saved text unchanged.
                                UserInfo bean = JsonUtil.getJsonToBean(info, UserInfo.class);
                                CommonAppConfig.getInstance().setUserInfo(bean);
                                SpUtil.getInstance().setStringValue(SpUtil.USER_INFO, info);
                                if (commonCallback != null) {
                                    commonCallback.callback(bean);
                                }
                            } catch (Exception e) {
                                // As on a failed request, the caller gets null.
                                if (commonCallback != null) {
                                    commonCallback.callback(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {

                        // Overriding onError replaces the base version, so the base dialog
                        // dismissal and failure toast do not run here; the caller just gets null.
                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    /**
     * 提交记录
     */
    public static void submitRecord(submitRecordReq submitRecordReq,HttpCallback callback) {
        // postBody serializes the request bean to JSON and sends it as the body.
        HttpClient.getInstance().postBody(submitRecordReq,"/accompany-read/record-submit", CommonHttpConsts.SUBMIT_RECORD)
                .execute(callback);
    }

    /**
     * 退出登录
     */
    public static void loginOut(HttpCallback callback) {
        // Same path as loginOutAccount; only the tag differs, so each can be cancelled on its own.
        HttpClient.getInstance().post("/login/logout", CommonHttpConsts.LOGIN_OUT)
                .execute(callback);
    }
    /**
     * 退出登录 account
     */
    public static void loginOutAccount(HttpCallback callback) {
        HttpClient.getInstance().post("/login/logout", CommonHttpConsts.LOGIN_OUT_ACCOUNT)
                .execute(callback);
    }




}
