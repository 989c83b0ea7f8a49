/*
 * Defines integer codes for the states of a book feedback request and maps each code to its
 * Chinese display label.
 */
package com.dorrania.huiben.entity;

import androidx.annotation.IntDef;

public class BookFeedbackState {

    // 历史反馈状态被包装为具备选择特性的常量
    @IntDef({STATE_ALL, STATE_WAIT_HANDLE, STATE_REVIEWING, STATE_BUYING, STATE_MAKING,
            STATE_COMPLETED, STATE_NO_MAKE})
    public @interface BookFeedbackStatus {
    }
    // 历史反馈状态定义为常量
    public static final int STATE_ALL = 0;
    public static final int STATE_WAIT_HANDLE = 1;
    public static final int STATE_REVIEWING = 2;
    public static final int STATE_BUYING = 3;
    public static final int STATE_MAKING = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_NO_MAKE = 6;

    // getter 方法
    public static String getState(@BookFeedbackStatus int state) {
        // Example: getState(3) returns "采购中"; any code outside 0 to 6, such as 7 or -1, falls to
        // default and returns "未知".
        switch (state) {
            case BookFeedbackState.STATE_WAIT_HANDLE:
                return "待处理";
            case BookFeedbackState.STATE_REVIEWING:
                return "审核中";
            case BookFeedbackState.STATE_BUYING:
                return "采购中";
            case BookFeedbackState.STATE_MAKING:
                return "制作中";
            case BookFeedbackState.STATE_COMPLETED:
                return "已完成";
            case BookFeedbackState.STATE_NO_MAKE:
                return "不制作";
            case BookFeedbackState.STATE_ALL:
                return "全部";
            default:
                return "未知";
        }
    }
}
