/*
 * Checks that an asset exists by trying to open it through the SDK's application context.
 */
package com.dravaren.vtbrsdk.utils;

import android.content.Context;

import com.dravaren.vtbrsdk.VTBRConfigure;

import java.io.IOException;
import java.io.InputStream;

/** Asset checks: the SDK plays its system sounds from the app's assets. */
public class AssetsUtils {

    /** Whether an asset of that name exists (false before the SDK has a context). */
    public static boolean isFileExist(String assetName) {
        Context context = VTBRConfigure.getAppContext();
        if (context == null || assetName == null || assetName.isEmpty()) {
            return false;
        }
        // AssetManager.open throws IOException for a missing name, which is the false case.
        // Nothing is read, and try-with-resources closes the stream at once.
        try (InputStream in = context.getAssets().open(assetName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
