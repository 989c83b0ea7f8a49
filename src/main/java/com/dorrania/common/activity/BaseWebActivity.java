/*
 * Shows one web page. forward puts the address in the intent under Constants.URL, and initData
 * reads it back. initView wires the progress bar and toolbar title to the WebView's callbacks.
 * doBusiness loads the page with CommonAppConfig.HEADER as extra request headers. Back steps
 * through the page history before it closes the screen.
 */
package com.dorrania.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.Constants;
import com.dorrania.common.R;

/**
 * 网页：协议等H5页面
 */
public class BaseWebActivity extends AbsActivity {

    private String mUrl;
    private WebView mWebView;

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra(Constants.URL, url);
        context.startActivity(intent);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    public void initData(Bundle bundle) {
        // Requires extras: the activity must be started through forward or with Constants.URL set,
        // otherwise bundle is null here.
        mUrl = bundle.getString(Constants.URL);
    }

    @Override
    public void initView() {
        ProgressBar progressBar = findViewById(R.id.progressbar);
        // The title and WebView ids come from other modules' R classes, so activity_base_web must
        // contain those exact ids.
        TextView title = findViewById(com.dorrania.common_res.R.id.public_app_toolbar_tv_title);
        mWebView = findViewById(com.dorrania.huiben.R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows while loading and hides at 100. For example, 40 keeps it visible
                // and 100 sets it to GONE.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
    }

    @Override
    public void doBusiness() {
        // The header map is sent with this first request only. Later link navigations inside the
        // WebView do not carry it.
        mWebView.loadUrl(mUrl, CommonAppConfig.HEADER);
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, so the screen closes only when there is no earlier
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, which also unregisters the activity from EventBus in
        // AbsActivity.
        mWebView.destroy();
        super.onDestroy();
    }
}
