/*
 * Static helpers over a book's resource directory. checkBookAudioResUpdatable compares
 * audio.json's modification time with the cloud time to decide whether to download, and
 * loadBookAudioJson parses that file into a BookAudioBean. SYS_BR_EF_COVER is a fixed effect clip
 * built once.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.model.audio.BookAudioBean;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A book's downloaded resources: the directory PathUtils.getBookFilesPath holds audio.json (the
 * pages' reading audio) next to the audio files it names.
 */
public class LocalBookDataHelper {

    private static final String TAG = "LocalBookDataHelper";
    static final String AUDIO_JSON = "audio.json";

    /** Effect played with the reading of a cover page. */
    public static final AudioItem SYS_BR_EF_COVER = new AudioItem.Builder()
            .setUrl("sys_br_ef_cover.mp3").setType(AudioItem.TYPE_EFFECT).setPriority(600).build();

    /**
     * Whether the book's resources must be (re)downloaded: they are missing, or older than the
     * cloud's resource time (ms).
     */
    public static boolean checkBookAudioResUpdatable(Context context, int bookId, long timestamp) {
        File json = new File(PathUtils.getBookFilesPath(context, bookId), AUDIO_JSON);
        // Compares the file's write time with the cloud time: written at 1000 ms with a cloud time
        // of 2000 gives true, so download. A missing file also gives true.
        return !json.isFile() || json.lastModified() < timestamp;
    }

    /** The book's reading audio, or null when it is missing or unreadable. */
    public static BookAudioBean loadBookAudioJson(Context context, int bookId) {
        File json = new File(PathUtils.getBookFilesPath(context, bookId), AUDIO_JSON);
        if (!json.isFile()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
            BookAudioBean bean = JSON.parseObject(text, BookAudioBean.class, Feature.SupportNonPublicField);
            // A file that parses but has no pages list counts as missing, so callers only need to
            // check for null.
            return bean != null && bean.getPages() != null ? bean : null;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "can't read " + json + ": " + e);
            return null;
        }
    }
}
