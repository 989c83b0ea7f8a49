/*
 * Shared Robolectric base for the app's UI tests. One ApiServer per test class answers the app's
 * HTTP calls on its default port. Before each test the media recorder is registered; after it,
 * outstanding requests are waited out and the app's and libraries' static singletons are cleared.
 * The helpers run the main looper against real time, because replies arrive from OkHttp's threads,
 * pick up the activities the app starts, and call the server directly as a second client would.
 */
package com.dorrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import com.lzy.okgo.OkGo;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the app's tests: the API stand-in runs on the port the manifest names, screens are
 * started and followed as Android would, and the app's process-wide singletons are reset after
 * each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so one server, started in startServer, serves every test of a class; a test that
     * stops it has to start it again.
     */
    protected static ApiServer server;
    /**
     * A client of its own, separate from OkGo's, so direct api calls never show up in the
     * dispatcher counts that settle reads.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void newProcess() throws Exception {
        // Replies still on their way belong to this test's screens.
        settle();
        // Each field is nulled or set false so the next getInstance or init call builds fresh
        // state; otherwise the next test would inherit this test's stored token, event subscribers
        // and router setup.
        setStatic(SpUtil.class, "sInstance", null);
        setStatic(CommonAppConfig.class, "sInstance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(ARouter.class, "hasInit", false);
        setStatic(Utils.class, "sApp", null);
        // ARouter and _ARouter each carry a hasInit flag; _ARouter is loaded by name, and both
        // flags are cleared so routing is initialised again in the next test.
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        // setAccessible lets private statics be written; a renamed field throws
        // NoSuchFieldException and fails the test in its @After.
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds; replies
     * arrive from OkHttp's threads.
     */
    protected static void waitFor(String what, BooleanSupplier done) {
        // The deadline is ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass moves the paused main looper's clock on by 10 ms and runs what falls due,
            // so timers and posted replies fire; the check comes after the idle so work done in
            // this pass is seen at once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The real sleep gives OkHttp's worker threads time to post their replies to the
                // looper before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turned into an AssertionError so an interrupt fails the test instead of being
                // swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is in flight and the replies, and the requests they start, are done. */
    protected static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // A one-element array because the lambda may only capture effectively final locals; it
        // counts polls in a row with nothing running or queued.
        int[] quiet = {0};
        waitFor("requests to settle", () -> {
            // Any busy poll resets the count to zero.
            quiet[0] = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet[0] + 1 : 0;
            // Five quiet passes in a row are required, so a reply handled on the looper that
            // enqueues a further request is not mistaken for the end.
            return quiet[0] >= 5;
        });
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast followed by a different one does
        // not count.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The next screen of the app that is started, which must be of the given class; it is then
     * opened. Intents for other apps (permission requests, pickers) are passed over.
     */
    protected static <T extends Activity> T waitForScreen(Class<T> cls) {
        return waitForController(cls).get();
    }

    /** As waitForScreen, with the controller that takes the screen through its lifecycle. */
    protected static <T extends Activity> ActivityController<T> waitForController(Class<T> cls) {
        Intent[] started = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            // Drains the started intents in order; intents with no component, which are implicit
            // ones for other apps, are consumed and skipped, and the first explicit one ends the
            // wait.
            while ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started[0].getComponent() != null) {
                    return true;
                }
            }
            return false;
        });
        // The first explicit intent must be for cls: a different screen fails here rather than
        // being passed over.
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, and passes the
        // started intent so its extras reach the screen.
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        // Runs what the click posted, such as a dialog dismissal or a fragment transaction, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the app's media players were given in this test, in order (compare with
     * DataSource.toDataSource(path) or asset(name)); each of them prepares and plays for 300 ms.
     */
    protected final List<DataSource> played = new CopyOnWriteArrayList<>();

    @Before
    public void mediaPlays() {
        // Assets reach the player as file descriptors; each one becomes the key "asset offset N",
        // so asset() can build an equal DataSource.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset offset " + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Every source gets a 300 ms duration and no preparation delay, so completion fires
            // after 300 ms of looper time.
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    /** What played records for the asset: its start offset in the app's package. */
    protected static DataSource asset(String name) throws IOException {
        // The asset's start offset inside the package is the whole key, matching the transform set
        // in mediaPlays.
        return DataSource.toDataSource("asset offset " + RuntimeEnvironment.getApplication().getAssets().openFd(name).getStartOffset());
    }

    /** Only intents for other apps (permission requests, pickers) were started: no screen of the app. */
    protected static void assertNoScreenStarted() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // A started intent with a component is an app screen and fails the check; the loop
            // also empties the queue.
            assertNull(started.getComponent());
        }
    }

    /** Row position of a list, laid out as on a tall screen so that every row has a view. */
    protected static View row(RecyclerView list, int position) {
        // Width is exactly 1080 px and height may reach 20000 px, so every row gets laid out; a
        // position with no laid-out row has no view holder and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Calls the stand-in directly, as another device of the same user would. */
    protected static JSONObject api(String method, String path, String token, Object body) {
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body));
        // OkHttp refuses a null body for POST, PUT and similar methods, so those get an empty one,
        // while GET must carry none.
        if (requestBody == null && !method.equals("GET")) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        // A null token is sent as an empty Authorization-Token value, not left out.
        Request request = new Request.Builder().url(server.baseUrl() + "server-api" + path)
                .header("Authorization-Token", token == null ? "" : token)
                .method(method, requestBody).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (Exception e) {
            // Network and parse failures become assertion failures, so callers need no checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** The id of the user's default baby. */
    protected static String babyId(String token) {
        return api("GET", "/user-baby", token, null).getJSONObject("data").getString("id");
    }

    /** Records the book as read by the baby, as "read a book now" does. */
    protected static void read(String token, String babyId, String bookId) {
        JSONObject read = new JSONObject();
        read.put("userBabyId", babyId);
        read.put("bookId", bookId);
        api("POST", "/accompany-read/book-name-submit", token, read);
    }

    /** A registered user, signed in on this device the way the login screen stores it. */
    protected static String signedInUser(String mobile, String babyName) {
        api("POST", "/security/send-mobile-code", null, JSON.parseObject("{\"mobile\":\"" + mobile + "\",\"type\":\"register\"}"));
        JSONObject reg = new JSONObject();
        reg.put("mobile", mobile);
        // The registration code is read from the server's record of the last code sent to that
        // mobile for "register".
        reg.put("code", server.lastSmsCode(mobile, "register"));
        reg.put("password", "x");
        reg.put("device", "android");
        // The reply's data is the token used by every later call for this user.
        String token = api("POST", "/login/mobile-code-register-login", null, reg).getString("data");
        if (babyName != null) {
            JSONObject baby = new JSONObject();
            baby.put("avatar", "");
            baby.put("birthday", "2022-01-01");
            baby.put("gender", 1);
            baby.put("nickName", babyName);
            api("POST", "/user-baby", token, baby);
        }
        // Stored through CommonAppConfig so screens opened afterwards see a signed-in user; the
        // user id comes from /user with the new token.
        CommonAppConfig.getInstance().setLoginInfo(token, true);
        CommonAppConfig.getInstance().setId(api("GET", "/user", token, null).getJSONObject("data").getString("id"));
        return token;
    }
}
