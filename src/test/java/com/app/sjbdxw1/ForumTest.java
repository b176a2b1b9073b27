/*
 * Drives the community tab's BBsFragment inside MainActivity1 against Backend: paging with a
 * failed attempt, opening a post and its report screen, the login gate on writing, and the load
 * error shown by PersonActivity. Each test reaches the fragment through forumTab and waits for
 * data arriving on the main looper.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import com.app.sjbdxw1.activity.FaTeiActivity;
import com.app.sjbdxw1.activity.JubaoActivity;
import com.app.sjbdxw1.activity.MainActivity1;
import com.app.sjbdxw1.activity.PersonActivity;
import com.app.sjbdxw1.activity.ZiliaoDetailActivity;
import com.app.sjbdxw1.fragment.BBsFragment;
import com.brimedor.utils.Constants;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.torvatec.utils.DateFormatUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Job 6: the community tab (BBsFragment). */
public class ForumTest extends AppTestCase {

    /**
     * Switching the tab host to the "contacts" tag creates the fragment; idling the looper lets
     * the tab change commit before the fragment is looked up by that tag.
     */
    static BBsFragment forumTab() {
        MainActivity1 main = Robolectric.setupActivity(MainActivity1.class);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("contacts");
        shadowOf(Looper.getMainLooper()).idle();
        return (BBsFragment) main.getSupportFragmentManager().findFragmentByTag("contacts");
    }

    static ListView loaded(BBsFragment f) {
        ListView l = f.getView().findViewById(R.id.rv_forum);
        // Rows come from an asynchronous request, so this blocks until the first page is in the
        // adapter.
        waitFor(() -> l.getCount() > 0);
        return l;
    }

    static Intent started(BBsFragment f, String type) {
        // Takes the next activity the fragment's host started and fails unless it is of the
        // expected class.
        Intent i = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(type, i.getComponent().getClassName());
        return i;
    }

    @Test
    public void tenPostsThenPageTwoAfterAFailedTryThenTheEnd() {
        BBsFragment f = forumTab();
        ListView l = loaded(f);
        assertEquals(10, l.getCount());
        // Marking the ecms.php path down makes the next page request fail, so the count stays at
        // 10 and the failure toast appears; clearing it lets the retry load page two.
        Backend.down.add("/e/DoInfo/ecms.php");
        f.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitForToast("加载失败，请刷新重试");
        Backend.down.clear();
        f.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The sample forum has 12 posts, 10 on page one and 2 on page two, so the third pull finds
        // nothing more.
        waitFor(() -> l.getCount() == 12);
        f.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitForToast("数据已到底了");
        assertEquals(12, l.getCount());
    }

    @Test
    public void rowOpensThePostAndReportOpensJubao() {
        BBsFragment f = forumTab();
        loaded(f).performItemClick(null, 0, 0);
        Intent i = started(f, ZiliaoDetailActivity.class.getName());
        Backend.Post p = Backend.post("12");
        // The first row is post 12 in class 43; its picture and title must match Backend's record.
        assertEquals("43 12 " + p.titlepic + " " + p.title, i.getStringExtra("classid") + " " + i.getStringExtra("id")
                + " " + i.getStringExtra("pic") + " " + i.getStringExtra("title"));
        // The time extra is the poster's name in 【】 brackets followed by newstime, which is in
        // seconds and so is multiplied by 1000 before formatting.
        assertEquals("【jerry】" + DateFormatUtils.formatWithYMDHms(Long.parseLong(p.newstime) * 1000), i.getStringExtra("time"));
        // In this layout iv_back1 is the control that opens the report screen.
        f.getView().findViewById(R.id.iv_back1).performClick();
        started(f, JubaoActivity.class.getName());
    }

    @Test
    public void writingNeedsLogin() {
        BBsFragment f = forumTab();
        f.getView().findViewById(R.id.tv_share).performClick();
        // Checked at once, with no wait, because the gate is decided locally without a request.
        assertEquals("您还未登陆！", ShadowToast.getTextOfLatestToast());
        logIn("tom", "123456");
        f.getView().findViewById(R.id.tv_share).performClick();
        assertEquals("发帖", started(f, FaTeiActivity.class.getName()).getStringExtra(Constants.XQType));
    }

    @Test
    public void failedLoadAsksToRetry() {
        Backend.down.add("/e/DoInfo/ecms.php");
        // PersonActivity with key "BB" loads through the same ecms.php path, so marking it down
        // surfaces the same retry toast.
        launch(PersonActivity.class, new Intent().putExtra("key", "BB"));
        waitForToast("加载失败，请刷新重试");
    }
}
