/*
 * start passes the url and title as intent extras, which onCreate reads back to set the title bar
 * and load the page into the WebView.
 */
package com.torvatec.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.activity.BaseActivity;

/**
 * Shows one web page with its title; links open in the same page and back walks its history.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    public static void start(Context context, String url, String a, String b, String title) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initTitleBar(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // webView is assigned in onCreate, so it is set whenever back can be pressed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
