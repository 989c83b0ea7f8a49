/*
 * Keeps key/value settings in one private SharedPreferences file, opened once through a lazily
 * created singleton. Callers use getInstance and then the typed setters and getters with the key
 * constants. Each write goes through an Editor ended by apply(), which updates memory at once and
 * writes to disk in the background. Missing keys read as "" for strings and false for booleans, so
 * a stored empty string and an absent key look the same to callers.
 */
package com.dorrania.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrania.common.CommonAppContext;

import java.util.Map;

public class SpUtil {

    public static final String IDENTITY = "identity";//用户身份
    public final static String TOKEN = "token";
    public final static String USER_ID = "user_id";
    public final static String SDK_CODE = "sdk_code";
    public final static String USER_INFO = "user_info";//用户信息
    public final static String USER_ISGUIDE = "is_guide";//是否已经使用过引导页
    public final static String HID_VERSION = "hid_version";//最新版本   （带点的版本号）
    public final static String VERSION_UPDATE = "version_update";//存当前下载了的版本

    public static final String SIGN_DAY_NUM = "sign_day_num";//连续签到天数

    public static final String BABY="baby";
    public static final String BABY_ID="baby_id";

    /**
     * The instance is created on the first getInstance call, inside a lock on the class. The outer
     * null check skips the lock once the instance exists.
     */
    private static SpUtil sInstance;
    private SharedPreferences mSharedPreferences;

    private SpUtil() {
        // CommonAppContext.sInstance must already be set when getInstance is first called, because
        // the file is opened here.
        mSharedPreferences = CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置String值
     */
    public void setStringValue(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * Entries with an empty key or an empty value are skipped, so this method cannot clear a key.
     * All kept entries are written together by one apply().
     */
    public void setMultiStringValue(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                editor.putString(key, value);
            }
        }
        editor.apply();
    }

    /**
     * Returns one slot per key, in the same order. A null or empty key gives "" for its slot, and
     * passing no keys gives null rather than an empty array. For example, ("token", "", "user_id")
     * returns the stored token, then "", then the stored id.
     */
    public String[] getMultiStringValue(String... keys) {
        if (keys == null || keys.length == 0) {
            return null;
        }
        int length = keys.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(keys[i])) {
                strings[i] = mSharedPreferences.getString(keys[i], "");
            } else {
                strings[i] = "";
            }
        }
        return strings;
    }

    /**
     * 设置Boolean值
     */
    public void setBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Only empty keys are skipped here. Every value, true or false, is written in the same single
     * apply().
     */
    public void setMultiBooleanValue(Map<String, Boolean> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            if (!TextUtils.isEmpty(key)) {
                editor.putBoolean(key, value);
            }
        }
        editor.apply();
    }

    /**
     * Works like getMultiStringValue: an empty key or a missing entry gives false, and passing no
     * keys returns null.
     */
    public boolean[] getMultiBooleanValue(String[] keys) {
        if (keys == null || keys.length == 0) {
            return null;
        }
        int length = keys.length;
        boolean[] booleans = new boolean[length];
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(keys[i])) {
                booleans[i] = mSharedPreferences.getBoolean(keys[i], false);
            } else {
                booleans[i] = false;
            }
        }
        return booleans;
    }

    /**
     * 删除数据
     */
    public void removeValue(String... keys) {
        // All removals share one editor, so they take effect together with a single apply().
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

}
