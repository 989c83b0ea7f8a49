/*
 * Shows a live camera preview and uploads one preview frame as a JPEG through the SDK's feedback
 * call, then shows a result tip that hides itself after about two seconds. onCreate reads the
 * camera extras, registers the network monitor, creates the handler and initializes the SDK, and
 * then either builds the preview or asks for camera permission, in which case the preview is built
 * from onRequestPermissionsResult. The photo button hands this activity, as the
 * Camera.PreviewCallback, to CameraUtils.takePicture; onPreviewFrame then encodes the frame and
 * calls userFeedbackUpload. The network callbacks set isNetAvailable, isHandleUpload keeps to one
 * upload at a time, and ToastHandler runs the delayed tip hiding and the delayed finish.
 */
package com.dorrania.huiben.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.basesdk.api.FeedbackCallback;
import com.dravaren.vtloginsdk.utils.DeviceConfig;
import com.dorrania.huiben.R;
import com.dorrania.huiben.audiotips.ClickAudioListener;
import com.dorrania.huiben.preview.CameraSurfaceView;
import com.dorrania.huiben.utils.CameraUtils;
import com.dorrania.huiben.utils.NetworkMonitor;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class FeedBackActivity extends BaseActivity implements Camera.PreviewCallback,NetworkMonitor.INetworkStateCallback {

    /**
     * Message that makes ToastHandler call finish; the cancel button posts it 200 ms after the
     * click.
     */
    private static final int HANDLER_MESSAGE_AUDIO = 1;
    /**
     * Message that hides the tip, unless a feedback succeeded less than 2000 ms ago.
     */
    public static final int  HANDLER_MESSAGE_TOAST = 3;
    /**
     * All three camera extras must be present; if any one is missing (read as -1), initCamera
     * takes all three values from DeviceConfig instead.
     */
    public static final String INTENT_KEY_CAMERA_ID = "INTENT_KEY_CAMERA_ID";
    public static final String INTENT_KEY_CAMERA_WIDTH = "INTENT_KEY_CAMERA_WIDTH";
    public static final String INTENT_KEY_CAMERA_HEIGHT = "INTENT_KEY_CAMERA_HEIGHT";
    /**
     * Request code that onRequestPermissionsResult matches to tell its own permission request
     * apart.
     */
    public static final int REQUEST_CAMERA  = 2;
    private int mCameraId ;
    private int mCameraWidth;
    private int mCameraHeight;
    /**
     * Static, so it is shared by every instance and outlives the activity; ToastHandler compares
     * it with the clock so that an old hide message does not hide a newer success tip.
     */
    private static long lastSuccessTime;

    public static final String TAG =  "FeedBackActivity";
    private TextView tvCancel;
    private TextView tvPhotoFeedback;
    private TextView tvSuccessTip;
    /**
     * True while an upload is in flight; frames that arrive meanwhile are dropped, and both SDK
     * callbacks set it back to false.
     */
    private boolean isHandleUpload;
    /**
     * Gates the preview restart in onResume. It stays false when permission was already granted,
     * because initCamera has then already started the preview; it becomes true after a permission
     * grant or a new intent.
     */
    private boolean isRequestCamera = false;
    private FrameLayout fitCameraFrameLayout;
    private CameraSurfaceView cameraSurfaceView;
    private ToastHandler toastHandler;
    /**
     * Starts false, so until NetworkMonitor calls onAvailable every upload is refused with the
     * failure tip.
     */
    private boolean isNetAvailable;//网络是否可用
    private NetworkMonitor networkMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setUp must run before init, because initCamera reads the camera fields that setUp fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setUp();
        init();
        hideBottomUIMenu();
        initView();
    }

    /**
     * Leaves the three fields at their default of 0 when there is no intent; -1 marks an extra
     * that is missing.
     */
    private void setUp() {
        if (getIntent() != null) {
            mCameraId = getIntent().getIntExtra(INTENT_KEY_CAMERA_ID, -1);
            mCameraWidth = getIntent().getIntExtra(INTENT_KEY_CAMERA_WIDTH, -1);
            mCameraHeight = getIntent().getIntExtra(INTENT_KEY_CAMERA_HEIGHT, -1);
        }
    }



    /**
     * The camera is built here only if permission is already granted. Otherwise camera and storage
     * permission are both requested, and initCamera waits for the result.
     */
    private void init() {
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.registerNetMonitor(this);
        toastHandler = new ToastHandler(this);
        VTBaseSDKManagerExt.getInstance().initialize(this);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isRequestCamera = true;
    }

    private void initCamera() {
        fitCameraFrameLayout = findViewById(R.id.fl_preview_container);
        // Example: id 1, width 640, height -1 falls through to the DeviceConfig camera id and
        // preview size for all three values.
        if (mCameraId != -1 && mCameraWidth != -1 && mCameraHeight != -1) {
            cameraSurfaceView = new CameraSurfaceView(this, mCameraId, mCameraWidth, mCameraHeight);
        } else {
            cameraSurfaceView = new CameraSurfaceView(this, DeviceConfig.get().getCameraId(), DeviceConfig.get().getPreviewWidth(), DeviceConfig.get().getPreviewHeight());
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fitCameraFrameLayout.addView(cameraSurfaceView, params);
        // Starts the preview once the surface view has been added to the container.
        CameraUtils.startPreview();
    }

    private void initView() {
        tvPhotoFeedback = findViewById(R.id.tv_photo_feedback);
        tvCancel = findViewById(R.id.tv_cancel_feedback);
        tvCancel.setOnClickListener(new ClickAudioListener() {
            @Override
            public void click(View v) {
                // The handler is null once finish has run, so a click after that does nothing.
                if(null!=toastHandler)
                toastHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_AUDIO,200);
            }
        });
        tvPhotoFeedback.setOnClickListener(new ClickAudioListener() {
            @Override
            public void click(View v) {
                uploadPhoto();
            }
        });
        tvSuccessTip = findViewById(R.id.tv_success_tip);
    }

    private void uploadPhoto() {
        // Passing this activity makes onPreviewFrame the receiver of the captured frame.
        CameraUtils.takePicture(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only restarts the preview when it is flagged, so that the first resume after initCamera
        // does not start it a second time.
        if (isRequestCamera) {
            CameraUtils.startPreview();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraUtils.stopPreview();
    }

    @Override
    public void finish() {
        // Releases the camera and the network monitor here rather than in onDestroy. Clearing the
        // handler's queue stops a pending delayed finish or tip hiding from running later.
        super.finish();
        CameraUtils.releaseCamera();
        networkMonitor.unregisterNetMonitor();
        if (null != toastHandler) {
            toastHandler.removeCallbacksAndMessages(null);
            toastHandler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Only the first result is checked, which is CAMERA because it comes first in the
            // request; the storage result is ignored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
                isRequestCamera = true;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        CameraUtils.takePicture(null);
        // The frame has the size the camera was opened with (the extras', or the device config's).
        Camera.Size size = camera.getParameters().getPreviewSize();
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the whole frame at JPEG quality 100, assuming the preview frames are NV21.
        yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, baos);
        userFeedbackUpload(baos.toByteArray());

    }


    /**
     * With no network, shows the failure tip and posts the 2 s hide without calling the SDK. If an
     * upload is already running, the frame is dropped with no tip.
     */
    private void userFeedbackUpload(byte[] data) {
        if (!isNetAvailable) {
            tvSuccessTip.setVisibility(View.VISIBLE);
            tvSuccessTip.setText(getString(R.string.feedback_failure_tip));
            if (null != toastHandler)
                toastHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_TOAST, 2000);
            return;
        }
        if (!isHandleUpload) {
            isHandleUpload = true;
            VTBaseSDKManagerExt.getInstance().userFeedback(data, new FeedbackCallback() {
                @Override
                public void onFeedbackSuccess() {
                    isHandleUpload = false;
                    // Recording the time makes any hide message that lands within 2000 ms of this
                    // success leave the tip showing.
                    lastSuccessTime = System.currentTimeMillis();
                    tvSuccessTip.setVisibility(View.VISIBLE);
                    tvSuccessTip.setText(getString(R.string.feedback_success_tip));
                    if (null != toastHandler) {
                        toastHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_TOAST, 2000);

                    }

                }

                @Override
                public void onFeedbackFail(int errCode, String errMsg) {
                    isHandleUpload = false;
                    // A failure does not update lastSuccessTime, so its tip hides 2 s later unless
                    // a success came in the meantime.
                    tvSuccessTip.setText(getString(R.string.feedback_failure_tip));
                    tvSuccessTip.setVisibility(View.VISIBLE);
                    if (null != toastHandler)
                        toastHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_TOAST, 2000);
                }
            });
        }

    }

    /**
     * Created in onCreate with the default constructor, so it handles messages on the main looper.
     * The weak reference lets queued messages skip their work once the activity has been
     * collected.
     */
    public class ToastHandler extends Handler {
        private WeakReference<Activity> weakReference;

        public ToastHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_TOAST:
                        // Example: a success at t=0 posts a hide for t=2000, and a second success
                        // at t=1500 posts one for t=3500. At t=2000 only 500 ms have passed, so
                        // the tip stays; at t=3500 it hides.
                        if (System.currentTimeMillis() - lastSuccessTime >= 2000)
                         tvSuccessTip.setVisibility(View.GONE);
                        break;
                    case HANDLER_MESSAGE_AUDIO:
                        finish();
                        break;
                }
            }
        }
    }

    @Override
    public void onAvailable() {
        // Called by NetworkMonitor; this is what enables uploads.
        isNetAvailable = true;
    }

    @Override
    public void onDisconnect() {
        isNetAvailable = false;
    }
}
