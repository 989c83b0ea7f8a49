/*
 * Clears the login data held in memory and the user info stored through SpUtil, then routes to the
 * login screen.
 */
package com.dorrania.common.utils;

import com.dorrania.common.CommonAppConfig;

public class LoginOutUtils {

    /**
     * Ends the local session and opens the login screen.
     */
    public static void logout() {
        CommonAppConfig.getInstance().clearLoginInfo();
        CommonAppConfig.getInstance().setUserInfo(null);
        SpUtil.getInstance().removeValue(SpUtil.USER_INFO);
        // Navigation comes last, so the login screen opens with the user data already gone.
        RouteUtil.forwardLogin();
    }
}
