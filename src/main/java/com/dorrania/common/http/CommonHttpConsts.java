/*
 * Holds the string keys that CommonHttpUtil passes to HttpClient as request tags, so the same key
 * can later cancel those requests.
 */
package com.dorrania.common.http;

public class CommonHttpConsts {

    public static final String GET_SERINFO = "getUserInfo";
    public static final String DOWNLOAD_APK = "downloadAPK";
    public static final String DOWNLOAD_VOICE = "downloadvoice";
    public static final String GET_VERSION = "version/info/";

    public static final String UPDATE_AVATAR = "file/upload-oss";
    /**
     * Unlike the constants above, these three are not final, so any code can reassign them and
     * change the tag later requests carry.
     */
    public static String  SUBMIT_RECORD = "record-submit";
    public static String LOGIN_OUT = "out-login";
    public static String LOGIN_OUT_ACCOUNT = "out-login-account";

}
