/*
 * Tests the home tab shown first by MainActivity1: the ad banner, the notice text, the four-cell
 * class grid and what each cell opens, retry after a failed class load, the login gate on chat and
 * the football icon. tapCell waits for the grid to lay out all four cells, clicks one and returns
 * the intent of the activity it started.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.sjbdxw1.activity.BasketNewsWebActivity;
import com.app.sjbdxw1.activity.HomeListActivity;
import com.app.sjbdxw1.activity.MainActivity1;
import com.app.sjbdxw1.activity.PersonActivity;
import com.app.sjbdxw1.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The home tab HomeFragment1 in the launcher's main screen. */
public class HomeTest extends AppTestCase {

    static Intent tapCell(MainActivity1 main, int cell) {
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        // Waiting for exactly 4 children means the grid has laid out every cell before one is
        // clicked.
        waitFor(() -> grid.getChildCount() == 4);
        grid.performItemClick(grid.getChildAt(cell), cell, 0);
        return waitForStarted(main);
    }

    @Test
    public void bannerShowsTheAdsAndATapOpensTheAd() {
        MainActivity1 main = StartTest.startFromLauncher();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_ziLiao_banner);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // Backend serves two ads; once they load, the placeholder ad_defalt is hidden.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.ad_defalt).getVisibility());
        pager.getChildAt(0).performClick();
        Intent web = waitForStarted(main);
        assertEquals(BasketNewsWebActivity.class.getName(), web.getComponent().getClassName());
        // The tapped ad opens BasketNewsWebActivity with its page under Backend.PROMO and the ad's
        // own title.
        assertEquals(Backend.PROMO + "/appad/1.html", web.getStringExtra("web"));
        assertEquals("广告一", web.getStringExtra("title"));
    }

    @Test
    public void noticeIsShownAndACellOpensItsClassList() {
        MainActivity1 main = StartTest.startFromLauncher();
        assertTrue(((TextView) main.findViewById(R.id.tv_gg)).getText().toString().startsWith("尊敬的用户"));
        Intent list = tapCell(main, 3);
        assertEquals(HomeListActivity.class.getName(), list.getComponent().getClassName());
        // Cell 3 maps to class 285, whose name becomes the list's title extra.
        assertEquals("285", list.getStringExtra("classid"));
        assertEquals("足球新闻", list.getStringExtra("title"));
    }

    @Test
    public void classNamedCommunityOpensTheCommunity() {
        // Renaming class 283 to "社区" makes its cell, the second, open the community in
        // PersonActivity with key "BB" instead of a class list.
        Backend.classes.put("283", "社区");
        Intent bb = tapCell(StartTest.startFromLauncher(), 1);
        assertEquals(PersonActivity.class.getName(), bb.getComponent().getClassName());
        assertEquals("BB", bb.getStringExtra("key"));
    }

    @Test
    public void failedLoadShowsRetryWhichFillsTheListAndACellWaitsForIt() {
        // With the class feed down, the grid still shows four cells but has no data behind them,
        // so a tap toasts "暂无数据" and the retry view jiazai becomes visible.
        Backend.down.add("/e/extend/newjson/json.php");
        MainActivity1 main = StartTest.startFromLauncher();
        waitForToast("下载数据失败");
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() == 4);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        View retry = main.findViewById(R.id.jiazai);
        assertEquals(View.VISIBLE, retry.getVisibility());
        Backend.down.clear();
        retry.performClick();
        // Retry shows a loading dialog; its closing marks the reload as done, after which cell 0
        // opens class 282.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("282", tapCell(main, 0).getStringExtra("classid"));
    }

    @Test
    public void chatNeedsLogin() {
        // Chat is refused with a toast until logged in; after logIn a fresh main screen opens
        // ChatActivity.
        StartTest.startFromLauncher().findViewById(R.id.liaotian).performClick();
        waitForToast("请登录!");
        logIn("tom", "123456");
        MainActivity1 main = StartTest.startFromLauncher();
        main.findViewById(R.id.liaotian).performClick();
        Intent chat = waitForStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The 0 default separates a missing extra from the expected 3.
        assertEquals(3, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void footballIconOpensTheNewsPage() {
        MainActivity1 main = StartTest.startFromLauncher();
        main.findViewById(R.id.iv_back).performClick();
        Intent web = waitForStarted(main);
        assertEquals(BasketNewsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("足球新闻", web.getStringExtra("title"));
        // Only the http prefix of the page address is checked.
        assertTrue(web.getStringExtra("web").startsWith("http"));
    }
}
