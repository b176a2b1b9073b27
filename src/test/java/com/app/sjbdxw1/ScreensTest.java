/*
 * Launches screens directly with hand-built intents and checks what each one shows or does. The
 * screens covered are PersonActivity's choice of fragment by key, the user data page,
 * registration, sending a chat message, the contact list and WebActivity.start. register() serves
 * both registration tests and fills all four fields with a valid, matching password. Results are
 * checked against the stub backend and the chat client's state.
 */
package com.app.sjbdxw1;

import static com.app.sjbdxw1.PersonalCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.sjbdxw1.activity.PeopleDataActivity;
import com.app.sjbdxw1.activity.PersonActivity;
import com.app.sjbdxw1.fragment.BBsFragment;
import com.app.sjbdxw1.fragment.PersonalCenteFragment;
import com.app.sjbdxw1.ui.ChatActivity;
import com.app.sjbdxw1.ui.ContactListFragment;
import com.app.sjbdxw1.ui.RegisterActivity;
import com.app.sjbdxw1.ui.TongxunluActivity;
import com.hyphenate.chat.EMClient;
import com.torvatec.base.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Backend;

/** Job 16: the screens the code starts but does not hold. */
public class ScreensTest extends AppTestCase {

    @Test
    public void personActivityHostsTheFragmentForItsKey() {
        PersonActivity bb = launch(PersonActivity.class, new Intent().putExtra("key", "BB"));
        // The "key" extra picks the hosted fragment: "BB" gives BBsFragment and "Person" gives
        // PersonalCenteFragment.
        assertTrue(bb.getSupportFragmentManager().findFragmentById(R.id.person_container) instanceof BBsFragment);
        PersonActivity p = launch(PersonActivity.class, new Intent().putExtra("key", "Person"));
        assertTrue(p.getSupportFragmentManager().findFragmentById(R.id.person_container) instanceof PersonalCenteFragment);
    }

    @Test
    public void peopleDataShowsTheLoggedInUser() {
        logIn("tom", "123456");
        View root = launch(PeopleDataActivity.class, new Intent()).getWindow().getDecorView();
        // Both labels are filled from the logged-in user: username tom and his nickname.
        assertEquals("用户名：tom", text(root, R.id.tv_people_username));
        assertEquals("昵称：汤姆", text(root, R.id.tv_people_truename));
    }

    private static RegisterActivity register(String name) {
        RegisterActivity r = launch(RegisterActivity.class, new Intent());
        View root = r.getWindow().getDecorView();
        type(root, R.id.et_register_username, name);
        // Password and confirmation match and pass the password rule, so only the username decides
        // the outcome.
        type(root, R.id.et_register_pwd, "abc123");
        type(root, R.id.et_register_repwd, "abc123");
        type(root, R.id.et_register_email, "n@example.com");
        r.findViewById(R.id.btn_register).performClick();
        return r;
    }

    @Test
    public void registerCreatesTheUserAndFinishes() {
        RegisterActivity r = register("newfan");
        waitFor(r::isFinishing);
        assertTrue(Backend.users.containsKey("newfan"));
        // A successful registration also sets RegisterActivity's static isRigist flag.
        assertTrue(RegisterActivity.isRigist);
    }

    @Test
    public void registerWithATakenNameStays() {
        RegisterActivity r = register("tom");
        // "tom" already exists in the backend, so registration is refused with a toast and the
        // screen stays open.
        waitForToast("用户名已存在");
        assertFalse(r.isFinishing());
    }

    @Test
    public void chatSendsAMessageToTheConversation() {
        logIn("tom", "123456");
        // Chat type 3 with user id "room" opens the conversation named room.
        ChatActivity c = launch(ChatActivity.class, new Intent().putExtra("chatType", 3).putExtra("userId", "room"));
        type(c.getWindow().getDecorView(), R.id.et_chat_message, "你好");
        c.findViewById(R.id.btn_chat_send).performClick();
        ListView list = (ListView) c.findViewById(R.id.lv_chat);
        // The sent message appears at once as the last adapter item, formatted as sender id "1", a
        // colon and the text. The same string is stored in the chat client's messages for "room".
        assertEquals("1: 你好", list.getAdapter().getItem(list.getAdapter().getCount() - 1));
        assertTrue(EMClient.getInstance().getMessages("room").contains("1: 你好"));
    }

    @Test
    public void contactsShowTheOtherChatUsers() {
        // jerry is logged in and then logged out of chat first; the test then expects his id "2"
        // among tom's contacts.
        logIn("jerry", "654321");
        DemoHelper.getInstance().logout(true, null);
        logIn("tom", "123456");
        TongxunluActivity t = launch(TongxunluActivity.class, new Intent());
        ContactListFragment f = (ContactListFragment) t.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = (ListView) f.getView().findViewById(R.id.lv_contact_list);
        assertTrue(EMClient.getInstance().getContacts().contains("2"));
        // The list shows exactly one row per contact the chat client holds.
        assertEquals(EMClient.getInstance().getContacts().size(), list.getAdapter().getCount());
    }

    @Test
    public void webActivityStartOpensThePageWithItsTitle() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // The two empty strings are passed as they are; the url and title are the arguments read
        // back below.
        WebActivity.start(from, Backend.switchUrl, "", "", "标题");
        WebActivity w = launch(WebActivity.class, shadowOf(from).getNextStartedActivity());
        assertEquals("标题", text(w.getWindow().getDecorView(), R.id.tool_bar_title));
        // The web view's last loaded url must equal the url given to start.
        assertEquals(Backend.switchUrl, shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
