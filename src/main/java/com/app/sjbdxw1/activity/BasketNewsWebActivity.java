/*
 * Shows a web page in a WebView, with the address and toolbar title taken from the "web" and
 * "title" intent extras that starActivity sets. onCreate reads those extras, then initUI wires the
 * close button, initTitleUI finds the WebView and adds back-key history navigation and URL
 * sharing, and setWebView installs the clients and starts loading. setWebView must run after
 * initTitleUI, because it uses the WebView field that initTitleUI assigns. The WebViewClient
 * records each followed link in nowurl, hides the progress bar when a page finishes, and swaps in
 * an inline error page on load errors. The pause, resume and destroy callbacks are forwarded to
 * that same WebView.
 */
package com.app.sjbdxw1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sjbdxw1.R;

/**
 * 篮球新闻
 */
public class BasketNewsWebActivity extends AppCompatActivity implements
        OnClickListener {
    /**
     * Assigned in initTitleUI; the lifecycle overrides call it directly, so it must be set before
     * onCreate returns.
     */
    private WebView mBbs_webView;
    private ProgressBar bbs_progressBar;
    /**
     * url is the starting address from the intent; nowurl starts equal to it and is replaced by
     * each URL the client is asked to navigate to.
     */
    private String url, nowurl;
    private RelativeLayout mRalat;
    private ViewPager mVpBanner;
    private String title_tt;
    /**
     * Static, so every instance shares it; set true when the error page is loaded and false
     * whenever progress reaches 100.
     */
    public static boolean isError;
    public String errorHtml = "<html><body><style>body{background:#d8b87b}h1{margin:50px auto;text-align:center}</style><h3>Page not find!</h3></body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsweb);
        nowurl = url = getIntent().getStringExtra("web");
        title_tt = getIntent().getStringExtra("title");
        // The "title" extra must be present, since equals is called on it; only for this one title
        // is the img_c view made visible.
        if (title_tt.equals("动图教学")) {
            findViewById(R.id.img_c).setVisibility(View.VISIBLE);
        }
        // initUI and initTitleUI must run before setWebView, because they assign the progress bar
        // and WebView fields that its callbacks use.
        initUI();
        initTitleUI();
        setWebView();
    }

    private void initUI() {
        bbs_progressBar = (ProgressBar) findViewById(R.id.bbs_progressBar);
        TextView back = (TextView) findViewById(R.id.iv_back1);
        back.setVisibility(View.VISIBLE);
        back.setText("关闭");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores url and tt under the "web" and "title" keys that onCreate reads back.
     */
    public static void starActivity(Context context, String url, String tt) {
        Intent intent = new Intent(context, BasketNewsWebActivity.class);
        intent.putExtra("web", url);
        intent.putExtra("title", tt);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    protected void onPause() {
        mBbs_webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mBbs_webView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mBbs_webView.destroy();
        super.onDestroy();
    }


    @SuppressWarnings("deprecation")
    private void initTitleUI() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView tv_share1 = (TextView) findViewById(R.id.tv_share);

        tool_bar_title.setVisibility(View.VISIBLE);
        tv_share1.setVisibility(View.VISIBLE);
        tool_bar_title.setText(title_tt);

        mBbs_webView = (WebView) findViewById(R.id.webview);
        // The listener is attached to the WebView itself, so it only sees key events while the
        // WebView has focus, which setWebView requests.
        mBbs_webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // back key navigates inside the web view history
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && mBbs_webView.canGoBack()) {
                        // Going back prefers cached copies, so the previous page can reappear
                        // without a new fetch; the next followed link switches back to
                        // LOAD_DEFAULT.
                        mBbs_webView.getSettings().setCacheMode(
                                WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        mBbs_webView.goBack();
                        return true;
                    }
                }

                // Any other key, or back with no history left, falls through to the system, which
                // closes the activity normally.
                return false;
            }
        });

        tv_share1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the URL the WebView is showing now, which can differ from the starting
                // url after navigation.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                intent.putExtra(Intent.EXTRA_TEXT, mBbs_webView.getUrl());
                startActivity(Intent.createChooser(intent, "分享"));
            }
        });

    }

    private void setWebView() {
        mBbs_webView.requestFocus();
        mBbs_webView.getSettings().setJavaScriptEnabled(true);
        mBbs_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                nowurl = url;
                // The default implementation returns false, so the WebView loads the link itself
                // while nowurl keeps a record of it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden after the first finished page, and nothing here shows it
                // again.
                if (bbs_progressBar.getVisibility() != View.GONE) {
                    bbs_progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // 显示自定义的错误页面
                isError = true;
                // The failing content is replaced in the same WebView by errorHtml, loaded as
                // UTF-8 HTML data.
                view.loadData(errorHtml, "text/html", "UTF-8");

            }
        });

        mBbs_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress == 100) {
                    isError = false;
                    Handler dialogHandler = new Handler();
                    Runnable dialogRun = new Runnable() {

                        @Override
                        public void run() {
                        }
                    };
                    dialogHandler.postDelayed(dialogRun, 500);
                }
            }
        });

        // Loading starts only after both clients are installed, so their callbacks also cover this
        // first page.
        mBbs_webView.loadUrl(url);
        Log.e("视频网址", url);

    }
}
