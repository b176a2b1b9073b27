/*
 * Tests a news class list, HomeListActivity, and the article screen ZixunDetailActivity it opens,
 * against Backend's sample classes. The tests cover paging by pull-up until the end, the extras a
 * row passes to the article and what the article shows, and the toast when the article request
 * fails.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sjbdxw1.activity.HomeListActivity;
import com.app.sjbdxw1.activity.ZixunDetailActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

import stubserver.Backend;

/** A news class list HomeListActivity and the article screen ZixunDetailActivity it opens. */
public class HomeListTest extends AppTestCase {

    /** Waits until the article screen shows text containing this. */
    static ZixunDetailActivity detailShows(Intent open, String text) {
        // The article text arrives asynchronously, so this polls until tv_content contains the
        // expected text.
        ZixunDetailActivity detail = launch(ZixunDetailActivity.class, open);
        TextView content = (TextView) detail.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().toString().contains(text));
        return detail;
    }

    @Test
    public void firstPageThenPullingUpLoadsPagesUntilTheEnd() {
        // The list is opened with the exact intent the home grid's first cell produces, so the
        // test follows the real navigation.
        HomeListActivity list = launch(HomeListActivity.class, HomeTest.tapCell(StartTest.startFromLauncher(), 0));
        ListView rows = (ListView) list.findViewById(R.id.list);
        waitFor(() -> rows.getCount() == 10);
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows.getCount() == 20);
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The first class holds 23 articles, so pages of 10 give 10, 20 and then 23, and a fourth
        // pull shows the end toast without adding rows.
        waitFor(() -> rows.getCount() == 23);
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitForToast("数据已到底了");
        assertEquals(23, rows.getCount());
    }

    @Test
    public void rowOpensItsArticleWhichShowsTextAndTitle() {
        HomeListActivity list = launch(HomeListActivity.class,
                new Intent().putExtra("classid", "285").putExtra("title", "足球新闻"));
        ListView rows = (ListView) list.findViewById(R.id.list);
        // Class 285 holds 6 articles, one page; the child count check waits until rows are laid
        // out so the first one can be read and clicked.
        waitFor(() -> rows.getCount() == 6 && rows.getChildCount() > 0);
        String title = ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString();
        assertTrue(title.startsWith("足球新闻第"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = waitForStarted(list);
        assertEquals(ZixunDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("285", open.getStringExtra("classid"));
        assertEquals(title, open.getStringExtra("title"));
        ZixunDetailActivity detail = detailShows(open, "足球新闻的正文内容");
        // The content starts with the title, so the article body is shown under the same heading
        // as the list row.
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().startsWith(title));
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void articleLoadFailureIsReported() {
        // Marking json.php down fails the article request, which ZixunDetailActivity reports with
        // a toast.
        Backend.down.add("/e/extend/json/json.php");
        launch(ZixunDetailActivity.class, new Intent().putExtra("sid", "1").putExtra("classid", "282").putExtra("title", "t"));
        waitForToast("加载失败");
    }
}
