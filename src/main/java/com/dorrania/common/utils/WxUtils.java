/*
 * Checks through the WeChat OpenSDK whether the WeChat app is installed, creating an API object
 * and registering Constants.WX_APP_ID on each call. It shows a toast when the app is missing, so
 * callers only need the returned flag.
 */
package com.dorrania.common.utils;

import android.content.Context;

import com.dorrania.common.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtils {





    /**
     * 检测是否已经安装微信应用
     * @param context 应用上下文
     * @return 是否已安装微信
     */
    public static boolean isWxAppInstalled(Context context) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(Constants.WX_APP_ID);
        boolean installed = iwxapi.isWXAppInstalled();
        if (!installed) {
            ToastUtil.show("请先安装微信");
        }
        return installed;
    }



}
