/*
 * Shared string constants: intent and bundle keys such as ID, URL, TYPE and BOOK_ID, SDK and
 * WeChat identifiers, verification-code types and upload folder names, all referenced from other
 * classes.
 */
package com.dorrania.common;

public class Constants {

    public static final String DEVICE = "android";
    public static final String UM_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UM_CHANNEL = "normal";

    public static final String ID = "id";

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_GH_APP_ID = "YOUR_WECHAT_GH_ID";

    public static final String CODE = "code";
    public static final String CODE_CONFIG = "YOUR_CODE_CONFIG";

    public static final String UPLOAD_FOLDER_USER = "user_avatar";

    public static final String COPY_PREFIX = "copy://";

    public static final String POSITION = "position";

    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String BABY_ID = "baby_id";
    public static final String BOOK_ID = "book_id";
    //验证码类型-登录
    public static final String GET_CODE_TYPE_LOGIN = "login";
    //验证码类型-注册
    public static final String GET_CODE_TYPE_REGISTER = "register";

    public static final String DOWNLOAD_MUSIC = "downloadMusic";


    public static final String SERIALIZABLE_DATA = "serializable_data";

    public static final String UPLOAD_FOLDER_BABY = "user_baby";

    /**
     * Must match the authority of the FileProvider declared in the app manifest, or content URIs
     * built with it will not resolve.
     */
    public static final String AUTHORITY = "com.dorrania.ccyd.fileprovider";

}
