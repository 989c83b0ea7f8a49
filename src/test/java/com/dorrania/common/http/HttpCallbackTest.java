/*
 * Exercises HttpCallback through real calls to the local ApiServer: a good reply, a non-200 code,
 * a missing token, a refused connection and a cancelled request. Recorder captures what reaches
 * onSuccess, onError and onFinish, and each test waits on finished or on a started screen. Tests
 * that stop the server start it again in finally, because one server serves the whole class.
 */
package com.dorrania.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dorrania.AppTest;
import com.dorrania.main.http.MainHttpConsts;
import com.dorrania.main.http.MainHttpUtils;
import com.dorrania.main.login.LoginActivity;
import com.dorrania.main.login.reqbean.GetCodeReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import apiserver.ApiServer;

/** The HTTP layer as the screens call it: HttpClient on the OkGo stand-in, replies through HttpCallback. */
public class HttpCallbackTest extends AppTest {

    /** Records what reaches the callback. */
    private static class Recorder extends HttpCallback {
        Integer code;
        String msg;
        String data;
        boolean failed;
        boolean finished;

        @Override
        public void onSuccess(int code, String msg, String info) {
            this.code = code;
            this.msg = msg;
            this.data = info;
        }

        @Override
        public void onError() {
            // super runs HttpCallback's own error handling before the flag is set.
            super.onError();
            failed = true;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            finished = true;
        }
    }

    @Test
    public void goodRequestDeliversTheServersData() {
        Recorder r = new Recorder();
        CommonHttpUtil.getVersionCode(r);
        waitFor("reply", () -> r.finished);
        // 200 is the code the server sends with a successful reply and its data.
        assertEquals(Integer.valueOf(200), r.code);
        assertEquals("1.0.0", JSON.parseObject(r.data).getString("version"));
    }

    @Test
    public void otherCodeDeliversCodeAndMessageWithNoData() {
        GetCodeReq req = new GetCodeReq();
        req.setMobile("13900000009");
        req.setType("login");
        Recorder r = new Recorder();
        MainHttpUtils.getCode(req, r);
        waitFor("reply", () -> r.finished);
        assertTrue(r.code != 200);
        assertTrue(r.msg.contains("未注册"));
        // For a non-200 reply the data arrives as an empty string, not null.
        assertEquals("", r.data);
    }

    @Test
    public void expiredTokenSendsUserToLogin() {
        Recorder r = new Recorder();
        CommonHttpUtil.getUsreInfo(r);
        // No token is stored after the previous test's reset, so the reply sends the app to login
        // without reaching onSuccess, leaving code null.
        waitForScreen(LoginActivity.class);
        assertNull(r.code);
    }

    @Test
    public void refusedConnectionToastsLoadFailure() {
        server.stop();
        try {
            Recorder r = new Recorder();
            CommonHttpUtil.getVersionCode(r);
            waitFor("failure", () -> r.finished);
            assertTrue(r.failed);
            assertNull(r.code);
            assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarting in finally keeps the shared server up for the later tests even when an
            // assertion fails.
            startServer();
        }
    }

    @Test
    public void cancelledRequestGetsNoCallback() throws Exception {
        server.stop();
        // A server that takes the connection and never answers, so the cancel always comes first.
        try (ServerSocket silent = new ServerSocket(ApiServer.DEFAULT_PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            Recorder cancelled = new Recorder();
            MainHttpUtils.getReadBookList("1", "", 1, cancelled);
            // Accepting the connection keeps the call in flight with no answer, so the cancel acts
            // on a running request.
            try (Socket connection = silent.accept()) {
                MainHttpUtils.cancel(MainHttpConsts.GET_READ_BOOK_LIST);
                // 200 ms of real time for any late callback to be posted, then one looper pass
                // delivers whatever came.
                Thread.sleep(200);
                waitFor("nothing more", () -> true);
            }
            assertNull(cancelled.code);
            // Neither onError nor onFinish may fire for a cancelled call.
            assertTrue(!cancelled.failed && !cancelled.finished);
        } finally {
            startServer();
        }
    }
}
