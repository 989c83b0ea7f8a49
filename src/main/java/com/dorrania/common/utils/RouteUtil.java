/*
 * Launches app screens through ARouter by path string. Each forward method builds a Postcard for
 * one of the path constants and navigates at once, while getMainNewsClass returns the Postcard
 * without sending it. Each path string must equal the route registered on its target activity, or
 * navigation finds no destination.
 */
package com.dorrania.common.utils;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class RouteUtil {

    public final static String PATH_HUIBEN = "/app/SplashActivity";
    public final static String PATH_MAIN_NEW = "/main/MainActivity";
    public final static String PATH_LOGIN = "/main/LoginActivity";
    public final static String PATH_LAUNCHER = "/app/SplashMainActivity";


    public final static String PATH_QRCODE = "/huiben/QRCodeScanActivity";//二维码扫描

    // 2.ARouter将目标类的信息封装成Postcard对象
    public static Postcard getMainNewsClass() {
        // Nothing is launched here. The caller can add extras or flags to the returned Postcard
        // and must then call navigation() itself.
        return ARouter.getInstance()
                .build(PATH_MAIN_NEW);
    }

    /**
     * 在新任务中启动页面并清空原任务栈
     */
    public static void forwardLauncher() {
        //3.执行跳转
        ARouter.getInstance().build(PATH_HUIBEN)
                .addFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    public static void forwardMain() {
        //3.执行跳转
        ARouter.getInstance().build(PATH_MAIN_NEW)
                .navigation();
    }
    public static void forwardLogin() {
        //3.执行跳转
        ARouter.getInstance().build(PATH_LOGIN)
                .navigation();
    }

    /**
     * Opens the same path as forwardLauncher but adds no flags, so the current back stack is kept.
     */
    public static void forwardHuiben() {
        //3.执行跳转
        ARouter.getInstance().build(PATH_HUIBEN)
                .navigation();
    }

    /**
     * 二维码扫描
     */
    public static void forwardQrcode() {
        // Both animation ids are 0, so the scanner screen opens and closes without a transition
        // animation.
        ARouter.getInstance().build(PATH_QRCODE)
                .withTransition(0, 0)
                .navigation();
    }
}
