/*
 * Runs searches through SearchActivity. search() launches it with a class id extra, types the
 * keyword and presses the search button, tv_share. The tests check result counts from the stub
 * backend and that a row opens its article in ZixunDetailActivity. They also check that an
 * unmatched keyword clears earlier results and that a class id narrows them.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sjbdxw1.activity.SearchActivity;
import com.app.sjbdxw1.activity.ZixunDetailActivity;

import org.junit.Test;

/** SearchActivity: keyword (and class) search, a row opens the article. */
public class SearchTest extends AppTestCase {

    private static SearchActivity search(String classid, String keyword) {
        SearchActivity search = launch(SearchActivity.class, new Intent().putExtra("classid", classid));
        type(search.getWindow().getDecorView(), R.id.editText, keyword);
        search.findViewById(R.id.tv_share).performClick();
        return search;
    }

    @Test
    public void keywordFindsRowsAndARowOpensThatArticle() {
        SearchActivity search = search("null", "巴西");
        ListView rows = (ListView) search.findViewById(R.id.listview1);
        // The extra childCount check waits until rows are laid out, so child 0 can be read.
        waitFor(() -> rows.getCount() == 7 && rows.getChildCount() > 0);
        String title = ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = waitForStarted(search);
        assertEquals(ZixunDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen is opened through HomeListTest's helper with the expected title.
        ZixunDetailActivity detail = HomeListTest.detailShows(open, title);
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void noResultIsReportedAndEmptiesTheList() {
        SearchActivity search = search("null", "巴西");
        ListView rows = (ListView) search.findViewById(R.id.listview1);
        waitFor(() -> rows.getCount() == 7);
        // The second search runs in the same activity, so its empty result must remove the 7 rows
        // from the first.
        type(search.getWindow().getDecorView(), R.id.editText, "没有这个词");
        search.findViewById(R.id.tv_share).performClick();
        waitForToast("暂无数据");
        assertEquals(0, rows.getCount());
    }

    @Test
    public void classLimitsTheResults() {
        // Class "282" narrows the same keyword from 7 rows to 4.
        ListView rows = (ListView) search("282", "巴西").findViewById(R.id.listview1);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(4, rows.getCount());
        // Only laid-out children are checked, and each must carry the same class name.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals("世界杯新闻", ((TextView) rows.getChildAt(i).findViewById(R.id.classname)).getText().toString());
        }
    }
}
