package com.dorrania.common;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The application under Robolectric, which uses a class named Test + the application's name in
 * its package. Robolectric knows no storage volume, and answers null where a device answers
 * "unknown" for "/storage/emulated" (not a volume root itself).
 */
public class TestCommonAppContext extends CommonAppContext {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(new File("/storage/emulated"), Environment.MEDIA_UNKNOWN);
        super.onCreate();
    }
}
