/*
 * Hosts HomeFragment alone in a bare FragmentActivity and checks where each tile and icon leads.
 * host() builds the activity and commits the fragment, and tap() clicks a view and returns the
 * intent it started. The list tile's target is then launched to check paging to the end. The chat
 * icon is checked both with and without a login.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sjbdxw1.activity.HomeListActivity;
import com.app.sjbdxw1.activity.PersonActivity;
import com.app.sjbdxw1.activity.SearchActivity;
import com.app.sjbdxw1.fragment.HomeFragment;
import com.app.sjbdxw1.ui.ChatActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The older home fragment HomeFragment (layout layoutbase), hosted in a plain FragmentActivity. */
public class OldHomeFragmentTest extends AppTestCase {

    private static FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views can be looked up as soon
        // as host() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        return host;
    }

    private static Intent tap(FragmentActivity host, int id) {
        host.findViewById(id).performClick();
        return waitForStarted(host);
    }

    @Test
    public void tilesAndIconsOpenTheirScreens() {
        FragmentActivity host = host();
        int[] tiles = {R.id.aoyun, R.id.qmjs, R.id.jkxx, R.id.gnzq, R.id.gnlq};
        // The five tiles carry class ids 38 to 42 in order, so i 0 expects "38" and i 4 expects
        // "42". Each title extra must equal the text of the tile's second child.
        for (int i = 0; i < tiles.length; i++) {
            Intent list = tap(host, tiles[i]);
            assertEquals(HomeListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(String.valueOf(38 + i), list.getStringExtra("classid"));
            ViewGroup tile = (ViewGroup) host.findViewById(tiles[i]);
            assertEquals(((TextView) tile.getChildAt(1)).getText().toString(), list.getStringExtra("title"));
        }
        HomeListActivity list = launch(HomeListActivity.class, tap(host, R.id.gnlq));
        ListView rows = (ListView) list.findViewById(R.id.list);
        waitFor(() -> rows.getCount() == 10);
        // The first bottom refresh is awaited through its progress dialog closing. The second then
        // hits the end toast, and the list stays at 10 rows.
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitForToast("数据已到底了");
        assertEquals(10, rows.getCount());
        Intent search = tap(host, R.id.iv_share);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search icon passes the literal string "null" as the class id, not a missing extra.
        assertEquals("null", search.getStringExtra("classid"));
        Intent person = tap(host, R.id.iv_back);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("Person", person.getStringExtra("key"));
        assertEquals("BB", tap(host, R.id.sq).getStringExtra("key"));
    }

    @Test
    public void chatNeedsLogin() {
        // Without a login, the chat icon only shows a toast.
        host().findViewById(R.id.liaotian).performClick();
        waitForToast("请登录!");
        logIn("tom", "123456");
        // A fresh host is built after logIn, and this time the chat screen opens with chat type 3.
        Intent chat = tap(host(), R.id.liaotian);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(3, chat.getIntExtra("chatType", 0));
    }
}
