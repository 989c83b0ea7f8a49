/*
 * Holds one static camera for the whole process, with every method synchronized on the class, so
 * calls from different threads run one at a time. sPreviewing mirrors the preview state, so
 * repeated starts or stops do nothing. The call order is openCamera, setPreviewDisplay,
 * startPreview, then stopPreview and releaseCamera. Every method does nothing once sCamera is
 * null.
 */
package com.dorrania.huiben.utils;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the photo-feedback screen, opened by CameraSurfaceView. takePicture(cb) hands
 * the next preview frame (NV21) to cb; takePicture(null) cancels that.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /**
     * Null when no camera is open or the last open failed.
     */
    private static Camera sCamera;
    /**
     * Cleared by stopPreview even when stopping throws.
     */
    private static boolean sPreviewing;

    /** Opens the camera with that preview size (kept if the camera can't do it). */
    public static synchronized Camera openCamera(int cameraId, int previewWidth, int previewHeight) {
        // Releasing first keeps at most one camera open; Camera.open throws while the camera is in
        // use.
        releaseCamera();
        try {
            // A negative id opens the first back-facing camera, which is null on a device without
            // one.
            sCamera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            if (sCamera == null) {
                return null;
            }
            try {
                Camera.Parameters params = sCamera.getParameters();
                params.setPreviewSize(previewWidth, previewHeight);
                sCamera.setParameters(params);
            } catch (RuntimeException e) {
                // The camera is still returned, with its default preview size.
                LogUtils.w(TAG, "preview size " + previewWidth + "x" + previewHeight + " refused: " + e);
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "can't open camera " + cameraId + ": " + e);
            // Nulled so every later call becomes a no-op.
            sCamera = null;
        }
        return sCamera;
    }

    public static synchronized void setPreviewDisplay(SurfaceHolder holder) {
        if (sCamera == null) {
            return;
        }
        try {
            sCamera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "setPreviewDisplay: " + e);
        }
    }

    public static synchronized void startPreview() {
        // A second start is ignored; after a failed start the flag stays false, so a later call
        // tries again.
        if (sCamera == null || sPreviewing) {
            return;
        }
        try {
            sCamera.startPreview();
            sPreviewing = true;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "startPreview: " + e);
        }
    }

    public static synchronized void stopPreview() {
        if (sCamera == null || !sPreviewing) {
            return;
        }
        try {
            // This also drops a one-shot callback still pending from takePicture.
            sCamera.setPreviewCallback(null);
            sCamera.stopPreview();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "stopPreview: " + e);
        }
        // Reset even after a failed stop, so startPreview can run again.
        sPreviewing = false;
    }

    public static synchronized void releaseCamera() {
        if (sCamera == null) {
            return;
        }
        // The preview stops before release.
        stopPreview();
        try {
            sCamera.release();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "release: " + e);
        }
        sCamera = null;
    }

    public static synchronized void takePicture(Camera.PreviewCallback callback) {
        if (sCamera == null) {
            return;
        }
        try {
            if (callback == null) {
                // A null callback clears any pending frame request.
                sCamera.setPreviewCallback(null);
            } else {
                // Delivers only the next preview frame and is then removed; a newer call replaces
                // a pending one.
                sCamera.setOneShotPreviewCallback(callback);
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "takePicture: " + e);
        }
    }
}
