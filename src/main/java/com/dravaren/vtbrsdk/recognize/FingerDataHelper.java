/*
 * Hit-tests a point against the finger-reading frames of one page. loadLocalFingerData reads
 * finger.json from the book's directory and caches the frames array of the matching page.
 * getFrames reloads only when book or page change, then returns every frame whose rect contains
 * the point, converted to FramesBean. The cache lives in instance fields with no locking, so an
 * instance belongs to one thread.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Finger-reading data of the page being read, from the book's downloaded finger.json
 * ({"pages":[{"pageId":..,"frames":[{"frameId":..,"rect":[..],"audios":{..},"evalTexts":[..]}]}]}).
 */
public class FingerDataHelper {

    private static final String TAG = "FingerDataHelper";
    static final String FINGER_JSON = "finger.json";

    private int mBookId = -1;
    private int mPageId = -1;
    private JSONArray mFrames;

    public void loadLocalFingerData(Context context, int bookId, int pageId) {
        // Counts as a cache hit only when frames were found. A missing file or page leaves mFrames
        // null, so every later call for that page reads the file again.
        if (bookId == mBookId && pageId == mPageId && mFrames != null) {
            return;
        }
        mBookId = bookId;
        mPageId = pageId;
        // Cleared before reading so a failed load never leaves the previous page's frames in
        // place.
        mFrames = null;
        File file = new File(PathUtils.getBookFilesPath(context, bookId), FINGER_JSON);
        if (!file.isFile()) {
            return;
        }
        try {
            // The whole file is read and parsed on each cache miss; any read or parse error is
            // caught below and leaves mFrames null.
            JSONObject root = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray pages = root == null ? null : root.getJSONArray("pages");
            if (pages == null) {
                return;
            }
            for (int i = 0; i < pages.size(); i++) {
                JSONObject page = pages.getJSONObject(i);
                // getIntValue gives 0 for a missing pageId, so a page without one matches only
                // pageId 0. The first matching page wins.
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

    /**
     * The hot zones of the page under the point (x, y as parts of the page's width and height;
     * each frame's "rect" is left, top, right, bottom likewise); null without finger data.
     */
    public FramesBean[] getFrames(Context context, int bookId, int pageId, float x, float y) {
        loadLocalFingerData(context, bookId, pageId);
        if (mFrames == null) {
            return null;
        }
        List<FramesBean> hit = new ArrayList<>();
        for (int i = 0; i < mFrames.size(); i++) {
            JSONObject frame = mFrames.getJSONObject(i);
            JSONArray r = frame.getJSONArray("rect");
            // Half-open test: left and top edges count as inside, right and bottom do not. With
            // rect [0.1, 0.2, 0.5, 0.6], the point (0.5, 0.3) misses, so a point on a shared
            // border hits one frame. Frames without a four-value rect are skipped, and overlapping
            // frames all hit.
            if (r != null && r.size() == 4 && x >= r.getFloatValue(0) && y >= r.getFloatValue(1)
                    && x < r.getFloatValue(2) && y < r.getFloatValue(3)) {
                // Round trip through JSON text maps the frame onto FramesBean, giving a new object
                // on every call.
                hit.add(JSON.parseObject(frame.toJSONString(), FramesBean.class, Feature.SupportNonPublicField));
            }
        }
        // An empty array, not null, when the page has data but no frame is under the point.
        return hit.toArray(new FramesBean[0]);
    }
}
