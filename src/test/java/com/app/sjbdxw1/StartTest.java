package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.sjbdxw1.activity.MainActivity1;
import com.torvatec.base.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.Backend;

/** The app's start: the manifest's launcher, its tabs, the switch file and back. Also the README's start command. */
public class StartTest extends AppTestCase {

    private static final String[] TAGS = {"simple", "zq", "contacts", "custom"};

    static MainActivity1 startFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.sjbdxw1");
        assertEquals(MainActivity1.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity1.class, launch).setup().get();
    }

    @Test
    public void launcherOpensFourTabsAndTheHomeScreen() {
        MainActivity1 main = startFromLauncher();
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        List<String> labels = new ArrayList<>();
        for (String tag : TAGS) {
            View indicator = shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
            labels.add(((TextView) indicator.findViewById(R.id.tv_tabs_home)).getText().toString());
        }
        assertEquals("[主页, 足球, 社区, 个人]", labels.toString());
        assertEquals("simple", host.getCurrentTabTag());
        final GridView grid = (GridView) main.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() == 4);
        System.out.println("First screen: tabs " + labels);
        List<String> texts = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("First screen shows: " + texts);
        assertTrue(texts.contains("世界杯新闻"));
    }

    @Test
    public void switchFileOpensTheWebPageForThisChannel() {
        Backend.arr = new int[]{0, 3};
        MainActivity1 main = startFromLauncher();
        Intent web = waitForStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.switchUrl, web.getStringExtra("url"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstBackIsOnlyRecorded() {
        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class).setup();
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(controller.get().isFinishing());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
