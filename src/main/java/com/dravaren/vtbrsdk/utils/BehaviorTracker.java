/*
 * A process-wide singleton that, as shown, only turns each finger-reading frame report into a
 * debug log line through LogUtils; nothing is stored or sent.
 */
package com.dravaren.vtbrsdk.utils;

import com.dravaren.basesdk.service.base.book.FramesBean;

/** Records what the child does while reading (here: which finger-reading frame was played). */
public class BehaviorTracker {

    private static final String TAG = "BehaviorTracker";
    private static final BehaviorTracker INSTANCE = new BehaviorTracker();

    public static BehaviorTracker getInstance() {
        return INSTANCE;
    }

    /**
     * @param type 3 finger audio, 4 finger audio with evaluation texts
     */
    public void setFingerReport(FramesBean frame, int type) {
        // A null frame is dropped quietly, so nothing is logged for it.
        if (frame == null) {
            return;
        }
        LogUtils.d(TAG, "finger frame=" + frame.getFrameId() + ", type=" + type);
    }
}
