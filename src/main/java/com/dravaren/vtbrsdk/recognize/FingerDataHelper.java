package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Finger-reading data of the page being read, from the book's downloaded finger.json
 * ({"pages":[{"pageId":..,"frames":[..]}]}).
 */
public class FingerDataHelper {

    private static final String TAG = "FingerDataHelper";
    static final String FINGER_JSON = "finger.json";

    private int mBookId = -1;
    private int mPageId = -1;
    private JSONArray mFrames;

    public void loadLocalFingerData(Context context, int bookId, int pageId) {
        if (bookId == mBookId && pageId == mPageId && mFrames != null) {
            return;
        }
        mBookId = bookId;
        mPageId = pageId;
        mFrames = null;
        File file = new File(PathUtils.getBookFilesPath(context, bookId), FINGER_JSON);
        if (!file.isFile()) {
            return;
        }
        try {
            JSONObject root = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray pages = root == null ? null : root.getJSONArray("pages");
            if (pages == null) {
                return;
            }
            for (int i = 0; i < pages.size(); i++) {
                JSONObject page = pages.getJSONObject(i);
                if (page != null && page.getIntValue("pageId") == pageId) {
                    mFrames = page.getJSONArray("frames");
                    break;
                }
            }
            LogUtils.d(TAG, "book " + bookId + " page " + pageId + ": "
                    + (mFrames == null ? 0 : mFrames.size()) + " frames");
        } catch (Exception e) {
            LogUtils.e(TAG, "can't read " + file + ": " + e);
        }
    }
}
