package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.sjbdxw1.activity.BasketNewsWebActivity;
import com.app.sjbdxw1.activity.MainActivity1;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The 足球 tab HomeFragment11 and the web page screen BasketNewsWebActivity. */
public class WebPagesTest extends AppTestCase {

    /** Presses share and returns the text of the shared page. */
    private static String share(Activity started, View page) {
        page.findViewById(R.id.tv_share).performClick();
        Intent chooser = waitForStarted(started);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Back on the page. Robolectric's WebView sends key events to a provider that skips the key listener. */
    private static boolean back(WebView web) {
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        return keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void footballTabShowsTheNewsPageAndSharesItsAddress() {
        MainActivity1 main = StartTest.startFromLauncher();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("zq");
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("zq").getView();
        assertEquals("足球新闻", ((TextView) page.findViewById(R.id.tool_bar_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview);
        String url = web.getUrl();
        assertTrue(url.startsWith("http://info.3g.qq.com/"));
        assertEquals(url, share(main, page));
        assertFalse(back(web));
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("http://info.3g.qq.com/a");
        assertTrue(back(web));
        assertEquals(url, web.getUrl());
    }

    @Test
    public void newsPageShowsTitleSharesAndGoesBackThroughHistory() {
        String first = "http://promo.example:8090/appad/1.html", second = "http://promo.example:8090/appad/2.html";
        BasketNewsWebActivity screen = launch(BasketNewsWebActivity.class,
                new Intent().putExtra("web", first).putExtra("title", "广告一"));
        View page = screen.getWindow().getDecorView();
        assertEquals("广告一", ((TextView) page.findViewById(R.id.tool_bar_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(first, web.getUrl());
        // Robolectric's WebView keeps no history of loadUrl: a followed link is put in it by hand.
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).pushEntryToHistory(second);
        assertEquals(second, share(screen, page));
        assertTrue(back(web));
        assertEquals(first, web.getUrl());
        assertFalse(back(web));
        page.findViewById(R.id.iv_back1).performClick();
        assertTrue(screen.isFinishing());
    }
}
