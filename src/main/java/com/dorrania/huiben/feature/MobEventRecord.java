/*
 * Maps view ids and page positions to named event strings; recordEvent looks the name up and
 * writes it with the action state to the debug log.
 */
package com.dorrania.huiben.feature;

import android.content.Context;
import android.util.ArrayMap;

import com.dorrania.huiben.R;
import com.dorrania.huiben.utils.LogUtils;

public class MobEventRecord {

    private static final String TAG = "MobEventRecord";

    /**
     * Page ids match the pager positions MainFragment passes from onPageSelected, so position 0
     * logs exposure_previewpage and 1 logs exposure_minpage.
     */
    public static final int VIEW_ID_PREVIEW_PAGE = 0;
    public static final int VIEW_ID_MIN_PAGE = 1;
    /**
     * The audio ids 1001 and 1002 are set apart from the page positions 0 and 1, which share the
     * map with layout view ids.
     */
    public static final int VIEW_ID_PUASE_AUDIO = 1001;
    public static final int VIEW_ID_RESUME_AUDIO = 1002;
    public enum MobEventState {
        CLICK, //点击
        OPEN, //打开
        CLOSE, //关闭
    }

    /**
     * Keys mix generated R.id values with the small constants above; put replaces the earlier
     * entry if two keys are equal.
     */
    private final static ArrayMap<Integer, String> EVENT_ID_MAP= new ArrayMap<>();
    static {
        EVENT_ID_MAP.put(R.id.iv_no_need_book, "click_minpage_btn_freebook");
        EVENT_ID_MAP.put(R.id.iv_readRecord, "click_minpage_btn_bookreport");
        EVENT_ID_MAP.put(R.id.switch_eye, "click_btn_burgermenu_protectioneyemode");
        EVENT_ID_MAP.put(R.id.iv_setting, "click_btn_burgermenu");
        EVENT_ID_MAP.put(R.id.ll_feedback, "click_btn_burgermenu_feedback");
        EVENT_ID_MAP.put(R.id.ll_copyright, "click_btn_burgermenu_copyright");
        EVENT_ID_MAP.put(VIEW_ID_MIN_PAGE, "exposure_minpage");
        EVENT_ID_MAP.put(VIEW_ID_PREVIEW_PAGE, "exposure_previewpage");
        EVENT_ID_MAP.put(R.id.iv_replay, "click_btn_previewpage_rereading");
        EVENT_ID_MAP.put(VIEW_ID_PUASE_AUDIO, "click_btn_previewpage_pause");
        EVENT_ID_MAP.put(VIEW_ID_RESUME_AUDIO, "click_btn_previewpage_play");
    }
    /**
     * A null context records nothing. An id missing from EVENT_ID_MAP logs nothing either.
     */
    public static void recordEvent(Context context, int id, MobEventState state) {
        if (context == null)
            return;
        if (EVENT_ID_MAP.containsKey(id)) {
            LogUtils.d(TAG, "eventID=" + EVENT_ID_MAP.get(id) + ", state=" + state);
        }
    }
}
