/*
 * Shows one fixed news page in an embedded WebView with a title bar, a share button and in-page
 * back navigation. onCreateView inflates and wires the view once: initUI binds the progress bar,
 * initTitleUI binds the WebView and its key and share listeners, and setWebView configures it and
 * starts the load. Because setWebView uses the WebView that initTitleUI binds, it must run after
 * it. The client callbacks hide the progress bar when a page finishes, swap in errorHtml when
 * loading fails, and switch the cache mode between back navigation and link clicks.
 */
package com.app.sjbdxw1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.activity.BasketNewsWebActivity;
import com.brimedor.utils.UserInfo;

public class HomeFragment11 extends Fragment implements View.OnClickListener {

    private Button jiazai;
    private View inflate;
    LayoutInflater inflater;
    private ViewPager mVpBanner;
    private int[] imgurl = {R.drawable.aoyu, R.drawable.jians, R.drawable.xx, R.drawable.zq, R.drawable.lqiu, R.drawable.sq};
    private String[] s = {"奥运资讯", "全民健身", "健康休闲", "国内足球", "国内篮球", "社区"};
    private UserInfo userInfo;
    private RelativeLayout mRalat;
    private WebView mBbs_webView;
    private ProgressBar bbs_progressBar;
    /**
     * Static, so every instance shares one flag. It is set on a load error and cleared when a page
     * reports full progress.
     */
    public static boolean isError;
    private String nowurl;

    /**
     * onReceivedError loads this in place of the failed page.
     */
    public String errorHtml = "<html><body>" + "<style>body{background:#d8b87b}h1{margin:50px auto;text-align:center}</style>"
            + "<h3>Page not find!</h3>" + "</body></html>";
    private String title_tt="足球新闻";
    String url="http://info.3g.qq.com/g/channel_home.htm?chId=sports_nch#/tab/sports_allfootball_tab?_k=sl6dzf";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        userInfo = UserInfo.getUserInfo();
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.activity_newsweb, container, false);
            initUI();
            initTitleUI();
            setWebView();
        }
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initUI() {
        bbs_progressBar = (ProgressBar) inflate.findViewById(R.id.bbs_progressBar);
        TextView back = (TextView) inflate.findViewById(R.id.iv_back1);
        back.setVisibility(View.VISIBLE);
        back.setText("关闭");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Opens BasketNewsWebActivity with the URL under "web" and the title under "title". It uses
     * none of this fragment's state, so it can be called without an instance.
     */
    public static void starActivity(Context context, String url, String tt) {
        Intent mIntent = new Intent(context, BasketNewsWebActivity.class);
        mIntent.putExtra("web", url);
        mIntent.putExtra("title", tt);
        context.startActivity(mIntent);
    }

    private void initTitleUI() {
        TextView tool_bar_title = (TextView) inflate.findViewById(R.id.tool_bar_title);
        final TextView tv_share1 = (TextView) inflate.findViewById(R.id.tv_share);
        tool_bar_title.setVisibility(View.VISIBLE);
        tv_share1.setVisibility(View.VISIBLE);
        tool_bar_title.setText(title_tt);
        mBbs_webView = (WebView) inflate.findViewById(R.id.webview);
        mBbs_webView.setOnKeyListener(new View.OnKeyListener() {// webview可以后退
            @Override
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {
                // Only the key-down of Back is consumed, and only while the WebView has history;
                // otherwise returning false lets the host handle Back as usual.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {// 按返回键
                    if (mBbs_webView.canGoBack()) {
                        // Going back prefers cached copies; the next link click sets LOAD_DEFAULT
                        // again in shouldOverrideUrlLoading.
                        mBbs_webView.getSettings().setCacheMode(
                                WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
                        mBbs_webView.goBack();// 返回上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        tv_share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                // Shares the address currently shown, which may differ from url after the user
                // follows links.
                textIntent.putExtra(Intent.EXTRA_TEXT, mBbs_webView.getUrl());
                startActivity(Intent.createChooser(textIntent, "分享"));
            }
        });
    }

    private void setWebView() {
        mBbs_webView.requestFocus();
        mBbs_webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        mBbs_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Restores normal caching after a back navigation switched to cache-first.
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                nowurl = url; // 跳转的地址

                // The default result is false, so the WebView loads the link itself instead of
                // handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden once the first page finishes, and later pages leave it gone.
                if (bbs_progressBar.getVisibility() != View.GONE) {
                    bbs_progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                // The failed page is replaced with errorHtml as UTF-8 HTML, so the user sees that
                // text instead of the WebView's own error screen.
                view.loadData(errorHtml, "text/html", "UTF-8");
            }
        });
        mBbs_webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Reaching 100 marks the latest load as done and clears isError.
                if (newProgress == 100) {
                    isError = false;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 500);
                }
            }
        });

        // The load starts here, after JavaScript and both clients are set, so the first page
        // already uses them.
        mBbs_webView.loadUrl(url);
        Log.e("视频网址", url);
    }
    @Override
    public void onClick(View view) {

    }

}
