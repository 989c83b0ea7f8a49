/*
 * Keeps process-wide reading-SDK settings in static volatile fields, so a value written on one
 * thread is seen by readers on any other. VTBRSDKManager's constructor stores the application
 * context here, and VTAudioCtrl reads it before opening any clip.
 */
package com.dravaren.vtbrsdk;

import android.content.Context;

import com.dravaren.vtloginsdk.utils.UdidType;

/**
 * Settings of the reading SDK: how the device id is derived, the application context the SDK's
 * helpers use, and whether the user is busy with a video or a recording (finger audio waits then).
 */
public class VTBRConfigure {

    private static volatile UdidType sUdidType = UdidType.MAC_ADDRESS;
    private static volatile Context sAppContext;
    private static volatile boolean sUserPlayVideo;
    private static volatile boolean sUserRecord;

    public static void setUdidType(UdidType udidType) {
        sUdidType = udidType;
    }

    public static UdidType getUdidType() {
        return sUdidType;
    }

    public static void setAppContext(Context context) {
        // Stores the application context, so the static field never holds an activity; passing a
        // null context throws here.
        sAppContext = context.getApplicationContext();
    }

    /** The application context, or null before the SDK was created. */
    public static Context getAppContext() {
        return sAppContext;
    }

    public static boolean isUserPlayVideo() {
        return sUserPlayVideo;
    }

    public static boolean isUserRecord() {
        return sUserRecord;
    }
}
