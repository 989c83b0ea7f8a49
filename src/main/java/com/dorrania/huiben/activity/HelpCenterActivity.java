/*
 * Shows a fixed help page in a full-screen WebView. The back icon and the Back key both go back
 * through the page history first, and close the activity only when there is no history left. On
 * screens with a notch the layout draws into the cutout behind a transparent status bar; otherwise
 * the v_title view is hidden. onDestroy takes the WebView apart step by step before the activity
 * itself is destroyed.
 */
package com.dorrania.huiben.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorrania.huiben.R;
import com.dorrania.huiben.utils.CutoutUtil;
import com.dorrania.huiben.utils.StatusBarUtil;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HelpCenterActivity";
    /**
     * The address is plain http; JavaScript, DOM storage and mixed content are all turned on for
     * it in setUpWebViewDefaults.
     */
    private static final String HELP_CENTER_URL = "http://operation.example/faq/";
    private WebView mWebview;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        hideBottomUIMenu();

        // On a notched screen, v_title stays visible and the content extends under the transparent
        // status bar.
        if (CutoutUtil.hasNotchScreen(this)) {
            CutoutUtil.setNotchDisplay(this);
            //状态栏透明
            StatusBarUtil.setImmersiveStatusBar(this, true);
        } else {
            findViewById(R.id.v_title).setVisibility(View.GONE);
        }

        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        mWebview = findViewById(R.id.wv_help);
        // The settings must be applied before loadUrl, so that the first page already loads with
        // JavaScript and DOM storage.
        setUpWebViewDefaults(mWebview);

        // Load the initial URL
        mWebview.loadUrl(HELP_CENTER_URL);
        // The client is set after loading has begun; it only overrides the SSL error callback, and
        // that override passes straight to the default.
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时使用默认处理（取消加载）
                super.onReceivedSslError(view, handler, error);
            }

        });
    }

    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        //设置是否使用webview推荐使用的窗口。
        settings.setUseWideViewPort(true);
        //是否使用概览模式加载页面。全屏显示img
        settings.setLoadWithOverviewMode(true);
        //设置WebView使用内置的变焦机制，即右下角的放大㨾手
        settings.setBuiltInZoomControls(true);
        //设置是否启用js DOM存储的API
        settings.setDomStorageEnabled(true);
        //设置是否禁止缩放页面
        settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history,
        // bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (mWebview != null) {

            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            ViewParent parent = mWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebview);
            }
            mWebview.stopLoading();

            mWebview.getSettings().setJavaScriptEnabled(false);
            mWebview.clearHistory();
            mWebview.clearView();
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finish();
            }
        }
    }
}
