/*
 * Fills and submits the report and feedback forms, and checks the registration agreement screen.
 * submit() finds a button by its label rather than by id and clicks it. The report result is
 * checked in the stub backend's report list. Feedback is checked only through its toasts and
 * whether the screen finishes.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.sjbdxw1.activity.FkuiActivity;
import com.app.sjbdxw1.activity.JubaoActivity;
import com.app.sjbdxw1.activity.XieyiActivity;
import com.app.sjbdxw1.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Backend;

/** Job 10: report (JubaoActivity) and feedback (FkuiActivity); job 11: the registration agreement. */
public class ReportFeedbackTest extends AppTestCase {

    /** Presses the layout's submit button (android:onClick="Jubaobtn"). */
    static void submit(Activity a, String label) {
        // findViewsWithText collects views whose text contains the label, ignoring case, and the
        // first match is clicked; get(0) throws IndexOutOfBoundsException if no view has that
        // text.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void reportIsSentAndTheScreenCloses() {
        JubaoActivity j = launch(JubaoActivity.class, new Intent());
        View root = j.getWindow().getDecorView();
        type(root, R.id.edt_fatie_smalltitle, "tom");
        type(root, R.id.bedt_fatie_smalltitle, "帖子5");
        type(root, R.id.edt_fatie_content, "广告帖");
        submit(j, "提交举报");
        waitForToast("举报成功");
        assertTrue(j.isFinishing());
        // The report is stored as an array of the three fields, in the order they were typed
        // above.
        assertEquals("[tom, 帖子5, 广告帖]", Arrays.toString(Backend.reports.get(0)));
    }

    @Test
    public void emptyReportIsRefusedAndTheScreenStays() {
        JubaoActivity j = launch(JubaoActivity.class, new Intent());
        submit(j, "提交举报");
        // An empty form is refused with a toast; the screen stays open and no report is stored.
        waitForToast("举报内容不能为空");
        assertFalse(j.isFinishing());
        assertTrue(Backend.reports.isEmpty());
    }

    @Test
    public void feedbackIsCheckedLocally() {
        FkuiActivity k = launch(FkuiActivity.class, new Intent());
        View root = k.getWindow().getDecorView();
        submit(k, "提交反馈");
        // Toasts are read right after each click with no wait, so these checks run synchronously.
        // The content field is checked first, then the field filled with tom.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(root, R.id.edt_fatie_content, "希望多些比分");
        submit(k, "提交反馈");
        assertEquals("反馈人不能为空", ShadowToast.getTextOfLatestToast());
        type(root, R.id.edt_fatie_smalltitle, "tom");
        submit(k, "提交反馈");
        assertEquals("您的反馈已提交!", ShadowToast.getTextOfLatestToast());
        // A complete form both shows the success toast and finishes the screen.
        assertTrue(k.isFinishing());
    }

    @Test
    public void registrationShowsTheUserAgreement() {
        RegisterActivity r = Robolectric.setupActivity(RegisterActivity.class);
        r.findViewById(R.id.tv_register_xieyi).performClick();
        XieyiActivity x = launch(XieyiActivity.class, shadowOf(r).getNextStartedActivity());
        // The agreement screen shows the whole xieyicontent string resource.
        assertEquals(x.getString(R.string.xieyicontent), ((TextView) x.findViewById(R.id.tv_xy)).getText().toString());
    }
}
