/*
 * Runs a scan session: it opens the back camera, shows its preview under a scan box, and pulls
 * preview frames one at a time. Each frame is checked for ambient brightness, then handed, if
 * spotting is on and no decode is running, to a single background decoder, rotated first when the
 * display is in portrait. The result is posted back to the main thread, which either reports
 * success and stops spotting or requests the next frame. Mutable state is touched only on the main
 * thread: public entry points go through onMain, and decoder results are posted back.
 */
package com.dorrania.huiben.view.zxing.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview with a scan box that decodes preview frames (the decoding is the subclass's
 * processData) and tells its Delegate, on the main thread, what it read. Its methods may be
 * called from any thread; the work runs on the main thread.
 */
@SuppressWarnings("deprecation")
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {

    public interface Delegate {
        /** A code was read; spotting pauses until startSpot is called again. */
        void onScanQRCodeSuccess(String result);

        /** The surroundings became dark (true) or bright again (false). */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /**
     * Brightness is sampled at most once per interval, and a frame whose average luminance is
     * below DARK_LUMINANCE counts as dark.
     */
    private static final long AMBIENT_CHECK_INTERVAL_MS = 1000;
    private static final int DARK_LUMINANCE = 60;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Together with mDecoding, this single thread keeps at most one frame decoding at a time.
     * onDestroy shuts it down, and after that no frame is decoded again.
     */
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private final CameraPreview mCameraPreview;
    private final ScanBoxView mScanBoxView;
    private Delegate mDelegate;
    /**
     * Non-null only while the camera is open; onPreviewFrame ignores frames from any other camera
     * object.
     */
    private Camera mCamera;
    /**
     * Degrees the preview is turned for display; 90 or 270 means a frame must be rotated before
     * decoding.
     */
    private int mCameraOrientation;
    /**
     * Whether frames should be decoded now; success, stopSpot and stopCamera clear it.
     */
    private boolean mSpotAble;
    /**
     * True from the moment a frame goes to the decoder until its result is handled, so no second
     * frame starts in the meantime.
     */
    private boolean mDecoding;
    /**
     * Starts at 0, so the first frame is always checked.
     */
    private long mLastAmbientCheck;
    /**
     * Null until the first check, so that check always reports.
     */
    private Boolean mLastDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The preview is added first and the scan box second, so the box draws on top.
        mCameraPreview = new CameraPreview(context);
        addView(mCameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Square scan box, for QR codes. */
    public void changeToScanQRCodeStyle() {
        onMain(() -> mScanBoxView.setIsBarcode(false));
    }

    public void startCamera() {
        onMain(this::openCamera);
    }

    /**
     * Spotting is turned off as well, so a later startCamera shows a preview but decodes nothing
     * until startSpot is called.
     */
    public void stopCamera() {
        onMain(() -> {
            mSpotAble = false;
            hideScanRect();
            closeCamera();
        });
    }

    /** Opens the camera if needed and decodes frames until a code is read. */
    public void startSpot() {
        // Order matters: the flag is set before openCamera so that requestFrame sees it. If the
        // camera fails to open, requestFrame does nothing and the delegate hears of the error.
        onMain(() -> {
            mSpotAble = true;
            openCamera();
            requestFrame();
        });
    }

    public void stopSpot() {
        onMain(() -> {
            mSpotAble = false;
            if (mCamera != null) {
                try {
                    // With the one-shot callback removed, no further frame arrives. A decode
                    // already running still finishes, but its result is dropped because spotting
                    // is off.
                    mCamera.setOneShotPreviewCallback(null);
                } catch (RuntimeException ignored) {
                    // camera already released
                }
            }
        });
    }

    public void showScanRect() {
        onMain(() -> mScanBoxView.setVisibility(VISIBLE));
    }

    public void hideScanRect() {
        onMain(() -> mScanBoxView.setVisibility(GONE));
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    /**
     * stopCamera runs inline here because this block is already on the main thread. shutdownNow
     * also interrupts any decode in progress.
     */
    public void onDestroy() {
        onMain(() -> {
            stopCamera();
            mDelegate = null;
            mDecoder.shutdownNow();
        });
    }

    /**
     * Decodes one frame (luminance first, width x height), only the crop if not null.
     *
     * @return the text read, or null
     */
    protected abstract String processData(byte[] data, int width, int height, Rect crop);

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames from a camera that was closed or replaced are dropped. This check works because
        // openCamera runs on the main thread, so frames also arrive there.
        if (camera != mCamera || data == null) {
            return;
        }
        Camera.Size size;
        try {
            // getParameters throws if the camera has been released in between, and the frame is
            // then ignored.
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        // Brightness is checked before the spotting test, so a frame that arrives just after
        // stopSpot still updates it.
        checkAmbientBrightness(data, size.width, size.height);
        if (!mSpotAble || mDecoding || mDecoder.isShutdown()) {
            return;
        }
        mDecoding = true;
        // Example: a back camera with sensor orientation 90 and the display at rotation 0 gives
        // 90, so portrait is true.
        final boolean portrait = mCameraOrientation % 180 != 0;
        // The crop is worked out here because it reads the scan box's current size and framing
        // rect on the main thread.
        final Rect crop = mScanBoxView.isOnlyDecodeScanBoxArea() ? cropRect(size, portrait) : null;
        mDecoder.execute(() -> {
            // Only the luminance plane is rotated, and swapping width and height then describes
            // the rotated frame: 1280 by 720 becomes 720 wide and 1280 high.
            byte[] frame = data;
            int w = size.width;
            int h = size.height;
            if (portrait) {
                frame = rotateLuminance(data, w, h);
                w = size.height;
                h = size.width;
            }
            String result;
            try {
                result = processData(frame, w, h, crop);
            } catch (RuntimeException e) {
                result = null;
            }
            final String text = result;
            mMainHandler.post(() -> {
                // Cleared before the spotting test, so a stopped session does not leave mDecoding
                // stuck at true for the next startSpot.
                mDecoding = false;
                if (!mSpotAble) {
                    return;
                }
                // An empty text counts as no result.
                if (text != null && !text.isEmpty()) {
                    // Spotting is turned off before the delegate runs, so the delegate can call
                    // startSpot to scan again.
                    mSpotAble = false;
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(text);
                    }
                } else {
                    // No code was read, so exactly one more frame is requested and decoding
                    // continues one frame at a time.
                    requestFrame();
                }
            });
        });
    }

    private void onMain(Runnable r) {
        // On the main thread the block runs inline, so its change is visible before the caller
        // returns; from any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Camera 0 is used when no back-facing camera is found.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
            // The info is read again for the chosen id, because the loop's last lookup may belong
            // to another camera when no back camera was found.
            Camera.getCameraInfo(id, info);
            mCamera = Camera.open(id);
            if (mCamera == null) {
                throw new RuntimeException("no camera");
            }
            // Sensor orientation minus display rotation, kept within 0 to 359 by adding 360 first.
            // Sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
            mCameraOrientation = (info.orientation - displayRotation() + 360) % 360;
            mCamera.setDisplayOrientation(mCameraOrientation);
            mCameraPreview.setCamera(mCamera);
        } catch (RuntimeException e) {
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    private void closeCamera() {
        if (mCamera == null) {
            return;
        }
        // The preview gives up the camera before release, so its surface callbacks no longer touch
        // a released camera.
        mCameraPreview.setCamera(null);
        try {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
        } catch (RuntimeException ignored) {
            // already released
        }
        mCamera = null;
    }

    private void requestFrame() {
        // The one-shot callback delivers only the next preview frame and then clears itself, so
        // every frame has to be requested again.
        if (mCamera != null && mSpotAble) {
            try {
                mCamera.setOneShotPreviewCallback(this);
            } catch (RuntimeException ignored) {
                // camera gone
            }
        }
    }

    private int displayRotation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The scan box mapped onto the (rotated) frame. */
    private Rect cropRect(Camera.Size size, boolean portrait) {
        Rect box = mScanBoxView.getFramingRect();
        int viewW = mScanBoxView.getWidth();
        int viewH = mScanBoxView.getHeight();
        // Returns null, which means decode the whole frame, until the box has been laid out.
        if (viewW <= 0 || viewH <= 0 || box.isEmpty()) {
            return null;
        }
        int frameW = portrait ? size.height : size.width;
        int frameH = portrait ? size.width : size.height;
        // View coordinates are scaled in proportion, with integer division rounding down. A box
        // left of 270 in a 1080-wide view over a 720-wide frame maps to 270 * 720 / 1080 = 180.
        return new Rect(box.left * frameW / viewW, box.top * frameH / viewH,
                box.right * frameW / viewW, box.bottom * frameH / viewH);
    }

    /**
     * Turns the luminance plane 90 degrees clockwise: source pixel (x, y) moves to row x, column
     * height - 1 - y of a result height pixels wide. In a 4 by 2 frame, pixel (0, 0) lands at
     * index 1. Only width * height bytes are copied, so any chroma data after them is dropped.
     */
    private static byte[] rotateLuminance(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        return rotated;
    }

    private void checkAmbientBrightness(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        // Checking at most once per interval keeps the sampling cost off most frames.
        if (now - mLastAmbientCheck < AMBIENT_CHECK_INTERVAL_MS) {
            return;
        }
        mLastAmbientCheck = now;
        int pixels = width * height;
        // Skips a frame whose data is shorter than its stated size.
        if (pixels <= 0 || data.length < pixels) {
            return;
        }
        long sum = 0;
        int count = 0;
        // Averages every tenth luminance byte, each read as 0 to 255. Samples averaging 45 give
        // dark, and samples averaging 60 do not.
        for (int i = 0; i < pixels; i += 10) {
            sum += data[i] & 0xFF;
            count++;
        }
        boolean dark = sum / count < DARK_LUMINANCE;
        // The delegate is told only about the first state and each change after it.
        if (mLastDark == null || mLastDark != dark) {
            mLastDark = dark;
            if (mDelegate != null) {
                mDelegate.onCameraAmbientBrightnessChanged(dark);
            }
        }
    }

    /** Shows the camera's preview once its surface exists. */
    private static class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        private Camera mCamera;
        /**
         * Whichever arrives second, the camera or the surface, starts the preview.
         */
        private boolean mSurfaceReady;

        CameraPreview(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        void setCamera(Camera camera) {
            mCamera = camera;
            if (camera != null && mSurfaceReady) {
                startPreview();
            }
        }

        private void startPreview() {
            try {
                mCamera.setPreviewDisplay(getHolder());
                mCamera.startPreview();
                Camera.Parameters params = mCamera.getParameters();
                // Continuous-picture focus is set only when the camera supports it; any failure
                // leaves the preview as it is.
                if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes()
                        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    mCamera.setParameters(params);
                }
            } catch (IOException | RuntimeException ignored) {
                // preview unavailable
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceReady = true;
            if (mCamera != null) {
                startPreview();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        /**
         * The preview has to stop when its surface goes away. The camera stays open, and
         * surfaceCreated restarts the preview when the surface returns.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceReady = false;
            if (mCamera != null) {
                try {
                    mCamera.stopPreview();
                } catch (RuntimeException ignored) {
                    // already stopped
                }
            }
        }
    }
}
