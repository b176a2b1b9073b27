/*
 * Drives tom's post list screen against the stub backend. open() logs in and waits for the single
 * unreviewed post. reviewedPageTwo() reassigns posts so the reviewed tab fills more than one page.
 * The tests build on these helpers to check paging at both ends, paging after the static
 * FaTeiActivity.fatie flag is set and the screen resumes, the empty-tab text, swipe-to-delete, and
 * handing a tapped row to FaTeiActivity for editing. Backend state is read and changed directly,
 * so each assertion compares the screen with what the backend then holds.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sjbdxw1.activity.FaTeiActivity;
import com.app.sjbdxw1.activity.MyFatieActivity;
import com.brimedor.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Job 9: my posts (MyFatieActivity) for tom; its row tap is job 8's edit mode. */
public class MyPostsTest extends AppTestCase {

    /** Opens tom's posts; it starts on the unreviewed list (aid 13). */
    static MyFatieActivity open() {
        logIn("tom", "123456");
        MyFatieActivity a = launch(MyFatieActivity.class, new Intent());
        // At this point the list holds only post 13, so a count of 1 marks the first load as done.
        waitFor(() -> list(a).getCount() == 1);
        return a;
    }

    static ListView list(MyFatieActivity a) {
        return a.findViewById(R.id.list_myCollect);
    }

    /** Gives tom 11 reviewed posts besides the unreviewed aid 13 and pages to the reviewed tab's page 2. */
    static ListView reviewedPageTwo(MyFatieActivity a) {
        // Backend.posts is edited under the Backend class lock, as the other tests here do when
        // they change it.
        synchronized (Backend.class) {
            // Aid 12 is the only post that keeps its owner; all others, including 13, are assigned
            // to user id 1.
            for (Backend.Post p : Backend.posts) if (!p.aid.equals("12")) p.userid = "1";
        }
        ListView l = list(a);
        // With 11 reviewed posts and 10 rows per page, page one shows 10 rows and page two the
        // remaining 1, which is what the two waits check.
        a.findViewById(R.id.yes_shbtn).performClick();
        waitFor(() -> l.getCount() == 10);
        a.findViewById(R.id.down_pages).performClick();
        waitFor(() -> l.getCount() == 1);
        return l;
    }

    @Test
    public void reviewedTabPagesAndStopsAtBothEnds() {
        MyFatieActivity a = open();
        // On page one the previous-page button does not move; it only shows a toast.
        a.findViewById(R.id.up_pages).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        reviewedPageTwo(a);
        // Page two is the last of two pages, so the next-page button is refused as well.
        a.findViewById(R.id.down_pages).performClick();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterWritingPagingFollowsTheUnreviewedTab() {
        logIn("tom", "123456");
        // The activity is built through an ActivityController rather than launch(), so the test
        // can pause and resume the same instance.
        ActivityController<MyFatieActivity> c = Robolectric.buildActivity(MyFatieActivity.class).setup();
        MyFatieActivity a = c.get();
        waitFor(() -> list(a).getCount() == 1);
        ListView l = reviewedPageTwo(a);
        // Setting the static flag and then running pause and resume makes the screen reload. The
        // wait expects post 13's row back, and the first-page toast then shows the page index is
        // back at one.
        FaTeiActivity.fatie = true;
        c.pause().resume();
        waitFor(() -> l.getChildCount() == 1 && "待审核的帖子".equals(((TextView) l.getChildAt(0).findViewById(R.id.tv_content)).getText().toString()));
        a.findViewById(R.id.up_pages).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTabEmptiesTheList() {
        MyFatieActivity a = open();
        synchronized (Backend.class) {
            // With post 13 gone, tom has no unreviewed post, so the tab must show its empty text
            // and drop all rows.
            Backend.posts.remove(Backend.post("13"));
        }
        a.findViewById(R.id.no_shbtn).performClick();
        waitFor(() -> a.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(0, list(a).getCount());
    }

    @Test
    public void swipeLeftDeletesThePost() {
        ListView l = list(open());
        // Idling the main looper lays out the list, so row 0 exists as a child view.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) l.getChildAt(0);
        // y is the row's vertical centre; the gesture below moves 50 px to the left along it, from
        // x 200 to 150.
        float y = row.getTop() + row.getHeight() / 2f;
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, y, 0));
        // The row's second child is the delete button that the swipe reveals.
        View delete = row.getChildAt(1);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The row leaves the list at once, before the server replies; the toast and the backend
        // lookup then confirm the delete.
        assertEquals(0, l.getCount());
        waitForToast("删除成功");
        assertNull(Backend.post("13"));
    }

    @Test
    public void tappingARowEditsThePost() {
        MyFatieActivity a = open();
        // Position 0 is post 13, the list's only row.
        list(a).performItemClick(null, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Both extras are joined with a space, so one assertion checks the edit type and the post
        // id together.
        assertEquals(Constants.FTIE + " 13", i.getStringExtra(Constants.XQType) + " " + i.getStringExtra(Constants.Id));
        FaTeiActivity f = launch(FaTeiActivity.class, i);
        EditText title = f.findViewById(R.id.edt_fatie_title1);
        EditText text = f.findViewById(R.id.edt_fatie_content);
        // The edit form arrives filled with post 13's stored title and text.
        assertEquals("待审核的帖子 " + Backend.post("13").newstext, title.getText() + " " + text.getText());
        title.setText("改过的标题");
        // A picture is attached so that, after submit, the post's titlepic can be compared with
        // the first upload the backend recorded.
        WritePostTest.givePicture(f);
        f.findViewById(R.id.btn_fatie_Post).performClick();
        waitFor(f::isFinishing);
        Backend.Post p = Backend.post("13");
        assertEquals("改过的标题 " + Backend.uploads.get(0), p.title + " " + p.titlepic);
    }
}
