/*
 * Stand-in for the vendor's page-recognition engine, which no registry serves and which can't be
 * rebuilt here: a plain matcher that answers from its own data (pages.json beside it: the pages it
 * knows, each seen by the camera as 8 x 6 blocks of one brightness) and the frame's content.
 */
package com.dravaren.basesdk.recognize;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dravaren.basesdk.api.mode.VTBRBookDataModel;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the known page in a camera frame: the page whose blocks the frame's brightness matches,
 * with at most a few blocks covered (by a hand). Where the frame differs from that page, a
 * fingertip is on it.
 */
public class VTRecognizeEngine {

    private static final int COLS = 8;
    private static final int ROWS = 6;
    /** How far a block's brightness may be off and still match. */
    private static final int BLOCK_TOLERANCE = 40;
    /** Blocks a hand may cover. */
    private static final int MAX_COVERED = 4;
    /** How far a pixel must be off the page to be a fingertip's, and how many (sampled) make one. */
    private static final int FINGER_DIFF = 64;
    private static final int FINGER_MIN_SAMPLES = 16;
    private static final int STEP = 4;

    private static volatile VTRecognizeEngine sInstance;

    private final List<RecognizeEntity.BrsBean.DataBean> mPages = new ArrayList<>();
    private final List<int[]> mImages = new ArrayList<>();

    private VTRecognizeEngine() {
        try (InputStream in = VTRecognizeEngine.class.getResourceAsStream("pages.json")) {
            JSONArray pages = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("pages");
            for (int i = 0; i < pages.size(); i++) {
                JSONObject p = pages.getJSONObject(i);
                JSONObject data = new JSONObject();
                data.put("book", new JSONObject().fluentPut("securityId", p.getString("securityId")));
                data.put("page", new JSONObject().fluentPut("pageId", p.get("pageId"))
                        .fluentPut("type", p.get("type")).fluentPut("bookId", p.get("bookId")));
                mPages.add(JSON.parseObject(data.toJSONString(), RecognizeEntity.BrsBean.DataBean.class, Feature.SupportNonPublicField));
                int[] image = new int[COLS * ROWS];
                JSONArray rows = p.getJSONArray("image");
                for (int b = 0; b < image.length; b++) {
                    image[b] = Character.digit(rows.getString(b / COLS).charAt(b % COLS), 16) * 17;
                }
                mImages.add(image);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static VTRecognizeEngine getInstance() {
        if (sInstance == null) {
            synchronized (VTRecognizeEngine.class) {
                if (sInstance == null) {
                    sInstance = new VTRecognizeEngine();
                }
            }
        }
        return sInstance;
    }

    /** The known page in the frame (NV21), or null when it shows none. */
    public VTBRBookDataModel recognize(byte[] nv21, int width, int height) {
        if (nv21 == null || width < COLS || height < ROWS || nv21.length < width * height) {
            return null;
        }
        int[] blocks = new int[COLS * ROWS];
        int[] counts = new int[COLS * ROWS];
        for (int y = 0; y < height; y += STEP) {
            for (int x = 0; x < width; x += STEP) {
                int b = block(x, y, width, height);
                blocks[b] += nv21[y * width + x] & 0xff;
                counts[b]++;
            }
        }
        int best = -1;
        int bestCovered = MAX_COVERED + 1;
        for (int p = 0; p < mImages.size(); p++) {
            int covered = 0;
            for (int b = 0; b < blocks.length; b++) {
                if (Math.abs(blocks[b] / counts[b] - mImages.get(p)[b]) > BLOCK_TOLERANCE) {
                    covered++;
                }
            }
            if (covered < bestCovered) {
                best = p;
                bestCovered = covered;
            }
        }
        if (best < 0) {
            return null;
        }
        long sumX = 0;
        long sumY = 0;
        int n = 0;
        for (int y = 0; y < height; y += STEP) {
            for (int x = 0; x < width; x += STEP) {
                if (Math.abs((nv21[y * width + x] & 0xff) - mImages.get(best)[block(x, y, width, height)]) > FINGER_DIFF) {
                    sumX += x;
                    sumY += y;
                    n++;
                }
            }
        }
        RecognizeEntity.BrsBean.DataBean page = mPages.get(best);
        return n < FINGER_MIN_SAMPLES ? new VTBRBookDataModel(page, -1, -1)
                : new VTBRBookDataModel(page, (float) sumX / n / width, (float) sumY / n / height);
    }

    private static int block(int x, int y, int width, int height) {
        return (y * ROWS / height) * COLS + x * COLS / width;
    }
}
