/*
 * Builds page URLs by appending relative paths to CommonAppConfig.H5_HOST, so that host must end
 * with a slash; CONTACT_US is the host itself with no path.
 */
package com.dorrania.common;

public class HtmlConfig {
    /**
     * 隐私协议
     */
    public static final String LOGIN_PRIVCAY = CommonAppConfig.H5_HOST + "h5/agreement.html?code=android_app_privacy_agreement";
    /**
     * 用户协议
     */
    public static final String LOGIN_PRIVCAY_USER = CommonAppConfig.H5_HOST + "h5/agreement.html?code=android_app_user_agreement";

    /*第三方权限页*/
    public static final  String LOGIN_THIRD_PARTY_AGREEMENT = CommonAppConfig.H5_HOST+"h5/androidAuthority.html";

    /**
     * 联系我们
     */
    public static final String CONTACT_US = "" + CommonAppConfig.H5_HOST;
}
