/*
 * Returns a voice file from the local cache folder CommonAppConfig.VOICE_PATH, downloading it
 * under the DOWNLOAD_VOICE tag when it is not already cached. The callback receives either the
 * file or null. Null comes back when the name escapes the folder or the download reports an error,
 * so callers must treat null as failure.
 */
package com.dorrania.common.utils;

import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.http.CommonHttpConsts;

import java.io.File;
import java.io.IOException;

public class VoiceCacheUtil {

    public static void getFile(String voiceName, String url, CommonCallback<File> commonCallback) {
        // With no callback there is nowhere to deliver the file, so nothing is created or
        // downloaded.
        if (commonCallback == null) {
            return;
        }
        File file = new File(CommonAppConfig.VOICE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File voiceFile = new File(file, voiceName);
        // The check is the same canonical-path prefix test used in VersionUtil. A name like
        // "../a.mp3" yields null without any download.
        if (!isInsideDir(file, voiceFile)) {
            commonCallback.callback(null);
            return;
        }
        // Any existing file with this name is returned as is; its content is not checked.
        if (voiceFile.exists()) {
            commonCallback.callback(voiceFile);
        } else {
            new DownloadUtil().download(CommonHttpConsts.DOWNLOAD_VOICE, file, voiceName, url, new DownloadUtil.Callback() {
                @Override
                public void onSuccess(File file) {
                    commonCallback.callback(file);
                }

                @Override
                public void onProgress(int progress) {
                    L.e("---", "progress  = " + progress);
                }

                @Override
                public void onError(Throwable throwable) {
                    L.e("---", "onError  = " + throwable.getMessage());
                    commonCallback.callback(null);
                }
            });
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
