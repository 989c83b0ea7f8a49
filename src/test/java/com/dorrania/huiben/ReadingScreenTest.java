/*
 * Drives VTBRU3dActivity end to end. licensedScreen sets up a back camera and the permissions,
 * builds the screen, lets setup's pending work run, then forces VTBRSDKManager's mLicensed flag
 * and calls onInitSuccess. Tests feed synthetic NV21 preview frames to cameras held in private
 * fields, read by reflection, and follow the results through the recorded media list, visible
 * panels, dialogs, toasts and started screens. page builds frames from the recognition page table
 * in the test resources, clip names a book's downloaded audio file, and waitForPlayed counts how
 * often a clip was given to a player.
 */
package com.dorrania.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorrania.AppTest;
import com.dorrania.huiben.activity.FeedBackActivity;
import com.dorrania.huiben.activity.ScanActivity;
import com.dorrania.huiben.activity.VTBRU3dActivity;
import com.dorrania.huiben.utils.CameraUtils;
import com.dorrania.huiben.view.zxing.core.QRCodeView;
import com.dravaren.vtbrsdk.VTBRSDKManager;
import com.dravaren.vtbrsdk.utils.PathUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * The accompanied-reading screen, opened as the app opens it once the licence service granted a
 * licence. The licence service always refuses, so each test grants the session's licence itself.
 */
public class ReadingScreenTest extends AppTest {

    /**
     * Kept so a test can pause the screen, as when it goes to the background.
     */
    private ActivityController<VTBRU3dActivity> mController;
    private VTBRU3dActivity mScreen;

    private VTBRU3dActivity readingScreen() throws Exception {
        licensedScreen();
        // the reading starts once the cloud's version check found no newer app
        waitFor("reading", () -> mScreen.getVTBRSDKManager().isRecognizing());
        return mScreen;
    }

    private void licensedScreen() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 faces back, so the screen finds a rear camera to open.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        mController = Robolectric.buildActivity(VTBRU3dActivity.class).setup();
        mScreen = mController.get();
        // the licence service refuses; the test grants the licence itself
        shadowOf(Looper.getMainLooper()).idle();
        // Forced only after the idle, so setup's pending work has run; onInitSuccess is then
        // called directly to start the licensed path.
        field(VTBRSDKManager.class, "mLicensed").set(mScreen.getVTBRSDKManager(), true);
        mScreen.onInitSuccess();
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on cls itself, not inherited ones.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The Camera held in field name of cls, read from owner (null for a static field). */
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

    /**
     * The ScanActivity of the last report, kept so a test can take it through pause and stop.
     */
    private ActivityController<ScanActivity> mScan;

    /** "Can't read this book": the bar code in front of the camera is reported; the answer shown. */
    private String reportBook(String barcode) throws Exception {
        click(settings().getView().findViewById(R.id.ll_can_not_read));
        mScan = waitForController(ScanActivity.class);
        ScanActivity scan = mScan.get();
        QRCodeView scanner = scan.findViewById(R.id.zxingview);
        // The preview callback can only be fired once QRCodeView has opened its camera, which is
        // not done by the time the screen is set up.
        waitFor("camera", () -> {
            try {
                return camera(QRCodeView.class, "mCamera", scanner) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The BitMatrix is 560 x 200, one entry per pixel of the drawn code.
        BitMatrix bars = new EAN13Writer().encode(barcode, BarcodeFormat.EAN_13, 560, 200);
        // 640 x 480 NV21 is 307200 luma bytes plus 153600 chroma bytes, 460800 in all; everything
        // starts at 255.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 560; x++) {
                // Bars are drawn into the luma plane at x 40..599 and y 140..339, leaving a white
                // margin around the code.
                frame[(y + 140) * 640 + x + 40] = bars.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera(QRCodeView.class, "mCamera", scanner)).invokePreviewCallback(frame);
        // The result dialog is added only after the server has answered the report.
        waitFor("report answered", () -> scan.getSupportFragmentManager().findFragmentByTag("ScanResultDialogFragment") != null);
        DialogFragment result = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag("ScanResultDialogFragment");
        return ((TextView) result.getView().findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void bookReportIsAcceptedForAnIsbnOnly() throws Exception {
        readingScreen();
        // An ISBN code starting 978 is thanked; an EAN-13 that is not an ISBN gets the failure
        // text.
        assertEquals(mScreen.getString(R.string.thanks_feedback), reportBook("9787544270878"));
        assertEquals(mScreen.getString(R.string.feedback_failure), reportBook("6901234567892"));
        // put in the background before the answer closes: the scan screen still closes
        mScan.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(mScan.get().isFinishing());
    }

    @Test
    public void olderInstalledAppIsUpdatedBeforeTheReading() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.0";
        licensedScreen();
        waitFor("update shown", () -> mScreen.findViewById(R.id.ll_app_update).getVisibility() == View.VISIBLE);
        // Recognition never started, because the update panel is shown first.
        assertFalse(mScreen.getVTBRSDKManager().isRecognizing());
    }

    @Test
    public void photoOfTheCameraIsSentAsFeedback() throws Exception {
        readingScreen();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) mScreen.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Network callbacks registered before the feedback screen opens; the same count at the end
        // shows it removed the ones it added.
        int listening = network.getNetworkCallbacks().size();
        // Five taps on the version name are the hidden way into FeedBackActivity.
        tap(settings().getView().findViewById(R.id.tv_version_name), 5);
        FeedBackActivity feedback = waitForScreen(FeedBackActivity.class);
        click(feedback.findViewById(R.id.tv_photo_feedback));
        // CameraUtils keeps its camera in a static field, hence the null owner; a blank frame is
        // enough to send the photo.
        shadowOf(camera(CameraUtils.class, "sCamera", null)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        TextView tip = feedback.findViewById(R.id.tv_success_tip);
        waitFor("feedback answered", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals(feedback.getString(R.string.feedback_success_tip), tip.getText().toString());
        click(feedback.findViewById(R.id.tv_cancel_feedback));
        // 300 ms of looper time lets the finish posted by the cancel run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(feedback.isFinishing());
        assertEquals(listening, network.getNetworkCallbacks().size());
    }

    @Test
    public void hiddenLogUploadIsAcceptedAndItsRoundTripShowsOnTheSignalIcon() throws Exception {
        readingScreen();
        TextView time = mScreen.findViewById(R.id.tv_signal_transmission_time);
        // Five taps on tv_savelog start the hidden log upload.
        tap(mScreen.findViewById(R.id.tv_savelog), 5);
        waitForToast("反馈成功，请通知客服人员");
        // The round trip shows as digits followed by ms, for example 42ms.
        waitFor("round trip shown", () -> time.getText().toString().matches("\\d+ms"));
    }

    @Test
    public void readingRecordShowsAQrCode() throws Exception {
        readingScreen();
        click(settings().getView().findViewById(R.id.ll_book_report));
        // The record dialog belongs to the settings fragment, so it is looked up in that
        // fragment's child fragment manager.
        DialogFragment record = (DialogFragment) settings().getChildFragmentManager().findFragmentByTag("ReadRecordDialogFragment");
        ImageView qr = record.getView().findViewById(R.id.iv_readRecord_qrCode);
        assertEquals(View.VISIBLE, qr.getVisibility());
    }

    /**
     * A camera frame (NV21, 640 x 480) of the printed page as the recognition stand-in knows it,
     * with a fingertip at (x, y) (parts of the page) unless x is negative.
     */
    private static byte[] page(int pageId, float x, float y) throws IOException {
        JSONArray pages;
        try (InputStream in = ReadingScreenTest.class.getResourceAsStream("/com/dravaren/basesdk/recognize/pages.json")) {
            pages = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("pages");
        }
        JSONArray image = null;
        for (int i = 0; i < pages.size(); i++) {
            // The last entry with a matching pageId wins; its image rows are read as strings of
            // hex digits, one row per 80 px band and one digit per 80 x 80 px block.
            if (pages.getJSONObject(i).getIntValue("pageId") == pageId) {
                image = pages.getJSONObject(i).getJSONArray("image");
            }
        }
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 128 is neutral chroma, so the frame carries no colour; it is also the luma drawn for the
        // fingertip.
        Arrays.fill(frame, (byte) 128);
        for (int py = 0; py < 480; py++) {
            for (int px = 0; px < 640; px++) {
                // The fingertip is a disc of radius 30 px around (x * 640, y * 480); for x = y =
                // 0.25 that is pixel (160, 120).
                boolean finger = x >= 0 && Math.hypot(px - x * 640, py - y * 480) < 30;
                // Outside the disc each pixel takes its block's hex digit times 17, so 0 gives 0
                // and f gives 255; pixel (170, 90) reads character 2 of row 1.
                frame[py * 640 + px] = finger ? (byte) 128 : (byte) (Character.digit(image.getString(py / 80).charAt(px / 80), 16) * 17);
            }
        }
        return frame;
    }

    private void show(byte[] frame) throws Exception {
        // The frame goes to the preview callback on VTBRSDKManager's own camera, the one
        // recognition reads from.
        shadowOf(camera(VTBRSDKManager.class, "mCamera", mScreen.getVTBRSDKManager())).invokePreviewCallback(frame);
    }

    /** A clip of the book's downloaded resources, as the media player is given it. */
    private DataSource clip(int bookId, String name) {
        // getBookFilesPath also creates the book's folder; for book 101 the path is
        // <root>/books/101/name, as the player is given it.
        return DataSource.toDataSource(new File(PathUtils.getBookFilesPath(mScreen, bookId), name).getPath());
    }

    private void waitForPlayed(DataSource clip, int times) {
        // The count must match exactly: a clip played more often never matches and the wait times
        // out.
        waitFor(clip + " played", () -> played.stream().filter(clip::equals).count() == times);
    }

    private int shownState() {
        for (int id : new int[]{R.id.ll_no_book_state, R.id.ll_download_state, R.id.ll_read_state}) {
            if (mScreen.findViewById(id).getVisibility() == View.VISIBLE) {
                return id;
            }
        }
        // 0 when none of the three panels is visible.
        return 0;
    }

    @Test
    public void pageOfABookNotOnTheDeviceIsDownloadedThenReadAndOtherPagesNeedNoDownload() throws Exception {
        readingScreen();
        // A negative x means no fingertip, so only the page is seen.
        show(page(1013, -1, -1));
        waitForPlayed(clip(101, "b101_p3.wav"), 1);
        waitForPlayed(clip(101, "b101_p3_end.wav"), 1);
        // Book 101 is not on the device yet, so its download runs first and the download bar has
        // to end at 100.
        assertEquals(100, ((ProgressBar) mScreen.findViewById(R.id.pb_download_progress)).getProgress());
        assertEquals(R.id.ll_read_state, shownState());
        show(page(1013, -1, -1));
        // The same page shown twice more must not replay it; the count check further down proves
        // that.
        show(page(1013, -1, -1));

        File audioJson = new File(PathUtils.getBookFilesPath(mScreen, 101), "audio.json");
        // Rounded down to whole seconds and set 60 s back, since file times may only keep seconds;
        // at 125,700 ms this gives 65,000 ms.
        long downloaded = (System.currentTimeMillis() / 1000 - 60) * 1000;
        assertTrue(audioJson.setLastModified(downloaded));
        show(page(1011, -1, -1));
        waitForPlayed(clip(101, "b101_cover.wav"), 1);
        // An unchanged modification time shows that another page of the same book reused the
        // downloaded files instead of fetching them again.
        assertEquals(downloaded, audioJson.lastModified());
        assertEquals(1, played.stream().filter(clip(101, "b101_p3.wav")::equals).count());

        // A blank frame matches no page, so the no-book panel shows.
        show(new byte[640 * 480 * 3 / 2]);
        assertEquals(R.id.ll_no_book_state, shownState());
    }

    @Test
    public void bookInfoThatComesAfterTheScreenIsLeftReadsNothing() throws Exception {
        readingScreen();
        show(page(1013, -1, -1));
        waitForPlayed(clip(101, "b101_p3.wav"), 1);
        show(page(1011, -1, -1));
        // The screen is paused right after page 1011 is seen and before its book info reply
        // arrives; settle then lets that reply land.
        mController.pause();
        settle();
        assertFalse(played.contains(clip(101, "b101_cover.wav")));
    }

    @Test
    public void callStopsTheReadingAndItsEndReadsThePageAgain() throws Exception {
        readingScreen();
        show(page(1013, -1, -1));
        waitForPlayed(clip(101, "b101_p3.wav"), 1);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) mScreen.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Two seconds of looper time would let the 300 ms clip finish and its end clip start, so
        // the end clip's absence shows the call stopped the reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(played.contains(clip(101, "b101_p3_end.wav")));
        ImageView playCtrl = mScreen.findViewById(R.id.iv_play_ctrl);
        // The play icon is identified by the resource its drawable was created from.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(playCtrl.getDrawable()).getCreatedFromResId());

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // After the call ends, the same page is shown again and read from the start.
        show(page(1013, -1, -1));
        waitForPlayed(clip(101, "b101_p3.wav"), 2);
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(playCtrl.getDrawable()).getCreatedFromResId());
        waitForPlayed(clip(101, "b101_p3_end.wav"), 1);
    }

    @Test
    public void fingertipInAHotZonePlaysThatZone() throws Exception {
        readingScreen();
        show(page(1012, -1, -1));
        waitForPlayed(clip(101, "b101_p2.wav"), 1);
        // A fingertip a quarter of the way across and down falls in a hot zone of page 1012, which
        // plays b101_bear.wav and the hot-zone effect asset.
        show(page(1012, 0.25f, 0.25f));
        waitForPlayed(clip(101, "b101_bear.wav"), 1);
        assertTrue(played.contains(asset("sys_finger_hotzone_ef.mp3")));
    }

    @Test
    public void withoutAGrantedLicenceNoFrameIsTaken() throws Exception {
        // A default CameraInfo has facing 0, which is CAMERA_FACING_BACK.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        VTBRU3dActivity screen = open(VTBRU3dActivity.class);
        waitFor("licence refused", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // No camera was opened, so no frame could reach recognition.
        assertNull(camera(VTBRSDKManager.class, "mCamera", screen.getVTBRSDKManager()));
    }
}
