/*
 * Opens the forum's first post through ForumTest's helpers and checks the detail screen's copy,
 * share and favourite actions. It also checks the favourites list screen before and after a
 * favourite is added. openFirstPost() is the shared entry point and returns once post 12's body
 * has loaded. Favourites are checked against the stub backend's per-user map.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sjbdxw1.activity.MyCollectActivity;
import com.app.sjbdxw1.activity.ZiliaoDetailActivity;
import com.app.sjbdxw1.fragment.BBsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Job 7: a post (ZiliaoDetailActivity), opened from the forum's first row (aid 12); also MyCollectActivity. */
public class PostDetailTest extends AppTestCase {

    static ZiliaoDetailActivity openFirstPost() {
        BBsFragment f = ForumTest.forumTab();
        ForumTest.loaded(f).performItemClick(null, 0, 0);
        // The detail activity is launched from the intent that the forum row click started, so it
        // gets the same extras a real tap gives.
        ZiliaoDetailActivity d = launch(ZiliaoDetailActivity.class, shadowOf(f.getActivity()).getNextStartedActivity());
        TextView body = d.findViewById(R.id.tv_content);
        // The body loads asynchronously; waiting for post 12's text makes the copy and share
        // checks read the full body.
        waitFor(() -> body.getText().toString().contains("球迷讨论第12帖"));
        return d;
    }

    @Test
    public void bodyIsShownCopiedAndShared() {
        ZiliaoDetailActivity d = openFirstPost();
        String body = ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
        d.findViewById(R.id.Copy).performClick();
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the body shown on screen.
        assertEquals(body, cm.getPrimaryClip().getItemAt(0).getText().toString());
        d.findViewById(R.id.tv_share).performClick();
        Intent c = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        // Sharing starts a chooser whose wrapped intent carries the body as EXTRA_TEXT.
        assertEquals(body, ((Intent) c.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteIsKeptAndListed() {
        logIn("tom", "123456");
        MyCollectActivity c = launch(MyCollectActivity.class, new Intent());
        TextView empty = c.findViewById(R.id.tv_my_collect_empty);
        // Before any favourite exists, tom's list shows its empty view.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏", empty.getText().toString());
        openFirstPost().findViewById(R.id.btn_favor).performClick();
        waitForToast("收藏成功");
        // Favourites are keyed by user id, "1" for tom, and the stored collection prints as the
        // one post id.
        assertEquals("[12]", String.valueOf(Backend.favourites.get("1")));
        // A new instance is launched so its list loads after the favourite exists.
        MyCollectActivity c2 = launch(MyCollectActivity.class, new Intent());
        ListView l = c2.findViewById(R.id.lv_my_collect);
        waitFor(() -> l.getCount() == 1);
        l.performItemClick(null, 0, 0);
        Intent i = shadowOf(c2).getNextStartedActivity();
        assertEquals(ZiliaoDetailActivity.class.getName(), i.getComponent().getClassName());
        // The row's intent passes the post's title and id as string extras.
        assertEquals(Backend.post("12").title, i.getStringExtra("title"));
        assertEquals("12", i.getStringExtra("id"));
    }

    @Test
    public void favouriteWithoutLoginIsRefused() {
        openFirstPost().findViewById(R.id.btn_favor).performClick();
        waitForToast("请先登录");
        // Without a login the favour button only toasts, and the backend's favourites stay empty.
        assertTrue(Backend.favourites.isEmpty());
    }
}
