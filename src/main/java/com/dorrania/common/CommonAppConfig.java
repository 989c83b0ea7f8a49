/*
 * Holds app-wide configuration: static paths and server hosts resolved once when the class loads,
 * plus a lazily created singleton whose getters and setters keep user and login state in SpUtil
 * storage. The static fields call CommonAppContext.sInstance, so that instance must exist before
 * this class is first touched. Most setters write both a field and the stored value, while the
 * matching getters read only storage, so stored values are what callers see. Login state goes in
 * through setLoginInfo and comes out through getToken and clearLoginInfo.
 */
package com.dorrania.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorrania.common.bean.UserInfo;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.SpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 常用参数配置类
 */

public class CommonAppConfig {

    private static final String DIR_NAME = "zhitu";
    private static final String TAG = "CommonAppConfig";

    private String mToken = "";
    private boolean mFrontGround;

    /**
     * Declared before HOST and H5_HOST because their initializers put into this map; Java runs
     * static initializers in textual order, so moving it below them would leave it null when they
     * run.
     */
    public final static Map<String, String> HEADER = new HashMap<>();
    public final static String HOST = getHost();
    /**
     * Runs after getHost, so the single "referer" entry in HEADER ends up holding the H5 host
     * value.
     */
    public static final String H5_HOST = getH5Host();
    public final static String DCMI_PATH = getExternalFilesDirPath();
    public final static String EXTERNAL_CACHE_PATH = CommonAppContext.sInstance.getExternalCacheDir().getAbsolutePath();
    public final static String INNER_PATH = CommonAppContext.sInstance.getFilesDir().getAbsolutePath();
    public final static String CACHE_PATH = CommonAppContext.sInstance.getCacheDir().getAbsolutePath();

    /**
     * These directories are only built as strings here; nothing in this class creates them.
     */
    public static final String VOICE_PATH = DCMI_PATH + "/" + DIR_NAME
            + "/voice/";

    public static final String CAMERA_IMAGE_PATH = DCMI_PATH + "/" + DIR_NAME
            + "/upload/";

    public static final String CAMERA_IMAGE_INNER_PATH = INNER_PATH + "/" + DIR_NAME
            + "/upload/";

    public static final String LOG_PATH = DCMI_PATH + "/" + DIR_NAME
            + "/log/";

    private static CommonAppConfig sInstance;
    private UserInfo userInfo;
    private String id;
    private String accompanyReadSdkCode;
    private boolean isShowUpdate;
    private String mHidVersionName;
    private boolean isGuide;

    private String babyId;

    private boolean isSetBay;
    private boolean isSetIdentity;
    private int signDayNum;

    /**
     * Prefers a fixed path under /storage/emulated/0 when that volume reports mounted, creating
     * the directory if it is absent. If creation fails or the volume is not mounted, it falls back
     * to the context's external files dir. An existing directory is returned without any write
     * check.
     */
    public static String getExternalFilesDirPath() {
        String sdCardDir;
        File file = new File("/storage/emulated");
        if (Environment.getExternalStorageState(file).equals(Environment.MEDIA_MOUNTED)) {
            sdCardDir = "/storage/emulated/0/Android/data/com.dorrania.ccyd/files";
            File file1 = new File(sdCardDir);
            if (!file1.exists()) {
                boolean mkdirs = file1.mkdirs();
                if (!mkdirs) {
                    sdCardDir = CommonAppContext.sInstance.getExternalFilesDir("").getAbsolutePath();
                }
            }

        } else {
            sdCardDir = CommonAppContext.sInstance.getExternalFilesDir("").getAbsolutePath();
        }
        L.e(TAG, "sdCardDir = " + sdCardDir);
        return sdCardDir;
    }


    /**
     * Reads storage; the isGuide field is written by setGuide but never read here.
     */
    public boolean isGuide() {
        return SpUtil.getInstance().getBooleanValue(SpUtil.USER_ISGUIDE);
    }

    public void setGuide(boolean guide) {
        isGuide = guide;
        SpUtil.getInstance().setBooleanValue(SpUtil.USER_ISGUIDE, isGuide);
    }

    private CommonAppConfig() {
    }

    /**
     * Creates the one instance on the first call, with a second null check inside the lock so that
     * two racing threads do not both construct it.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Parses the stored JSON into a UserInfo on first use and caches it; returns null when nothing
     * is stored.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String saveUserInfo = SpUtil.getInstance().getStringValue(SpUtil.USER_INFO);
            if (!TextUtils.isEmpty(saveUserInfo)) {
                userInfo = JSON.parseObject(saveUserInfo, UserInfo.class);
            }
        }
        return userInfo;
    }

    /**
     * Delivers the cached or stored user synchronously; only when neither exists is the callback
     * handed to CommonHttpUtil.getUserInfo. A null callback makes this a no-op.
     */
    public void getUserInfo(CommonCallback<UserInfo> callback) {
        if (callback == null) {
            return;
        }
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            callback.callback(userInfo);
        } else {
            CommonHttpUtil.getUserInfo(callback);
        }
    }

    /**
     * Sets only the in-memory copy and writes nothing to storage, so after a restart getUserInfo
     * returns whatever JSON was last stored.
     */
    public void setUserInfo(UserInfo mUserInfo) {
        userInfo = mUserInfo;
    }

    public String getId() {
        return SpUtil.getInstance().getStringValue(SpUtil.USER_ID);
    }


    public String getAccompanyReadSdkCode() {
        return SpUtil.getInstance().getStringValue("sdk_code");
    }


    public void setAccompanyReadSdkCode(String sdkCode) {
        accompanyReadSdkCode = sdkCode;
        SpUtil.getInstance().setStringValue("sdk_code", accompanyReadSdkCode);
    }

    public boolean isShowUpdate() {
        return SpUtil.getInstance().getBooleanValue(SpUtil.VERSION_UPDATE);
    }

    public void setShowUpdate(boolean showUpdate) {
        SpUtil.getInstance().setBooleanValue(SpUtil.VERSION_UPDATE, showUpdate);
        isShowUpdate = showUpdate;
    }


    public String getmHidVersionName() {
        return SpUtil.getInstance().getStringValue(SpUtil.HID_VERSION);
    }

    public void setmHidVersionName(String mHidVersionName) {
        SpUtil.getInstance().setStringValue(SpUtil.HID_VERSION, mHidVersionName);
        this.mHidVersionName = mHidVersionName;
    }


    public void setId(String Id) {
        id = Id;
        SpUtil.getInstance().setStringValue(SpUtil.USER_ID, id);
    }

    public String getBabyId() {
        return SpUtil.getInstance().getStringValue(SpUtil.BABY_ID);
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
        SpUtil.getInstance().setStringValue(SpUtil.BABY_ID, babyId);
    }

    /**
     * The stored string must be a decimal integer, since Integer.parseInt throws
     * NumberFormatException for anything else.
     */
    public int getSignDayNum() {
        return Integer.parseInt(SpUtil.getInstance().getStringValue(SpUtil.SIGN_DAY_NUM));
    }

    public void setSignDayNum(int signDayNum) {
        this.signDayNum = signDayNum;
        SpUtil.getInstance().setStringValue(SpUtil.SIGN_DAY_NUM, String.valueOf(signDayNum));
    }

    /**
     * With save false the token lives only in mToken, and because getToken reads storage it will
     * not return that unsaved token.
     */
    public void setLoginInfo(String token, boolean save) {

        // the token itself is not written to the log
        L.e("登录成功", "token------>" + (TextUtils.isEmpty(token) ? "" : "***"));
        mToken = token;
        if (save) {
            SpUtil.getInstance().setStringValue(SpUtil.TOKEN, mToken);
        }
    }

    /**
     * Reads the stored flag, so a new process sees what the setter saved.
     */
    public boolean isSetBay() {
        return SpUtil.getInstance().getBooleanValue(SpUtil.BABY);
    }

    public void setSetBay(boolean setBay) {
        isSetBay = setBay;
        SpUtil.getInstance().setBooleanValue(SpUtil.BABY, isSetBay);
    }

    /**
     * Like isSetBay, this reads the stored flag.
     */
    public boolean isSetIdentity() {
        return SpUtil.getInstance().getBooleanValue(SpUtil.IDENTITY);
    }

    public void setSetIdentity(boolean setIdentity) {
        isSetIdentity = setIdentity;
        SpUtil.getInstance().setBooleanValue(SpUtil.IDENTITY, isSetIdentity);
    }


    /**
     * Removes only the token and user id keys; the baby id, the flags and the cached user info
     * stay in place.
     */
    public void clearLoginInfo() {
        mToken = "";
        id = "";
        SpUtil.getInstance().removeValue(SpUtil.TOKEN, SpUtil.USER_ID);
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue(SpUtil.TOKEN);
    }

    private static String getHost() {
        String host = getMetaDataString("SERVER_HOST");
        HEADER.put("referer", host);
        return host;
    }

    private static String getH5Host() {
        String host = getMetaDataString("H5_HOST");
        HEADER.put("referer", host);
        return host;
    }

    /**
     * Reads a string from the application's manifest meta-data; returns null when the package
     * lookup fails or the key is absent.
     */
    private static String getMetaDataString(String key) {
        String value = null;
        try {
            PackageManager packageManager = CommonAppContext.sInstance.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(CommonAppContext.sInstance.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Kept in memory only, so it starts as false in each new process.
     */
    public boolean isFrontGround() {
        return mFrontGround;
    }

    public void setFrontGround(boolean frontGround) {
        mFrontGround = frontGround;
    }


}
