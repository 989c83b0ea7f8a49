/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.vtloginsdk.utils;

/** Camera settings of the device: the back camera with a 640x480 preview. */
public class DeviceConfig {
    private static final DeviceConfig INSTANCE = new DeviceConfig();

    public static DeviceConfig get() {
        return INSTANCE;
    }

    public int getCameraId() {
        return 0;
    }

    public int getPreviewWidth() {
        return 640;
    }

    public int getPreviewHeight() {
        return 480;
    }
}
