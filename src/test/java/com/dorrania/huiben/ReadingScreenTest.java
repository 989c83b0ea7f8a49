package com.dorrania.huiben;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorrania.AppTest;
import com.dorrania.huiben.activity.FeedBackActivity;
import com.dorrania.huiben.activity.ScanActivity;
import com.dorrania.huiben.activity.VTBRU3dActivity;
import com.dorrania.huiben.utils.CameraUtils;
import com.dorrania.huiben.view.zxing.core.QRCodeView;
import com.dravaren.vtbrsdk.VTBRSDKManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

/**
 * The accompanied-reading screen, opened as the app opens it once the licence service granted a
 * licence. The licence service always refuses, so each test grants the session's licence itself.
 */
public class ReadingScreenTest extends AppTest {

    private VTBRU3dActivity mScreen;

    private VTBRU3dActivity readingScreen() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        mScreen = open(VTBRU3dActivity.class);
        // the licence service refuses; the test grants the licence itself
        shadowOf(Looper.getMainLooper()).idle();
        field(VTBRSDKManager.class, "mLicensed").set(mScreen.getVTBRSDKManager(), true);
        mScreen.onInitSuccess();
        return mScreen;
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The camera that the owner (a class for a static field) opened. */
    private static Camera camera(Class<?> cls, String name, Object owner) throws Exception {
        return (Camera) field(cls, name).get(owner);
    }

    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            click(view);
        }
    }

    private Fragment settings() {
        return mScreen.getSupportFragmentManager().findFragmentByTag("SettingFragment");
    }

    /** "Can't read this book": the bar code in front of the camera is reported; the answer shown. */
    private String reportBook(String barcode) throws Exception {
        click(settings().getView().findViewById(R.id.ll_can_not_read));
        ScanActivity scan = waitForScreen(ScanActivity.class);
        QRCodeView scanner = scan.findViewById(R.id.zxingview);
        waitFor("camera", () -> {
            try {
                return camera(QRCodeView.class, "mCamera", scanner) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        BitMatrix bars = new EAN13Writer().encode(barcode, BarcodeFormat.EAN_13, 560, 200);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 560; x++) {
                frame[(y + 140) * 640 + x + 40] = bars.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera(QRCodeView.class, "mCamera", scanner)).invokePreviewCallback(frame);
        waitFor("report answered", () -> scan.getSupportFragmentManager().findFragmentByTag("ScanResultDialogFragment") != null);
        DialogFragment result = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag("ScanResultDialogFragment");
        return ((TextView) result.getView().findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void bookReportIsAcceptedForAnIsbnOnly() throws Exception {
        readingScreen();
        assertEquals(mScreen.getString(R.string.thanks_feedback), reportBook("9787544270878"));
        assertEquals(mScreen.getString(R.string.feedback_failure), reportBook("6901234567892"));
    }

    @Test
    public void photoOfTheCameraIsSentAsFeedback() throws Exception {
        readingScreen();
        tap(settings().getView().findViewById(R.id.tv_version_name), 5);
        FeedBackActivity feedback = waitForScreen(FeedBackActivity.class);
        click(feedback.findViewById(R.id.tv_photo_feedback));
        shadowOf(camera(CameraUtils.class, "sCamera", null)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        TextView tip = feedback.findViewById(R.id.tv_success_tip);
        waitFor("feedback sent", () -> feedback.getString(R.string.feedback_success_tip).equals(tip.getText().toString()));
    }

    @Test
    public void hiddenLogUploadIsAcceptedAndItsRoundTripShowsOnTheSignalIcon() throws Exception {
        readingScreen();
        TextView time = mScreen.findViewById(R.id.tv_signal_transmission_time);
        tap(mScreen.findViewById(R.id.tv_savelog), 5);
        waitForToast("反馈成功，请通知客服人员");
        waitFor("round trip shown", () -> time.getText().toString().matches("\\d+ms"));
    }

    @Test
    public void readingRecordShowsAQrCode() throws Exception {
        readingScreen();
        click(settings().getView().findViewById(R.id.ll_book_report));
        DialogFragment record = (DialogFragment) settings().getChildFragmentManager().findFragmentByTag("ReadRecordDialogFragment");
        ImageView qr = record.getView().findViewById(R.id.iv_readRecord_qrCode);
        assertEquals(View.VISIBLE, qr.getVisibility());
    }
}
