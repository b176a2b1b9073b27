/*
 * Tests LoginActivity: a good login signs in to the forum and then to chat before opening
 * MainActivity1, an existing chat session skips the form, a wrong password toasts and stays, and
 * the register button opens RegisterActivity. Buttons are pressed by their visible label, so the
 * layout's android:onClick handlers run as they do for a user.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.app.sjbdxw1.activity.MainActivity1;
import com.app.sjbdxw1.ui.LoginActivity;
import com.app.sjbdxw1.ui.RegisterActivity;
import com.brimedor.utils.UserInfo;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Backend;

/** Job 13: the login screen ui.LoginActivity. */
public class LoginTest extends AppTestCase {

    /**
     * Starts a fresh login screen and fills both fields without pressing anything.
     */
    private static LoginActivity form(String user, String pw) {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a.getWindow().getDecorView(), R.id.username, user);
        type(a.getWindow().getDecorView(), R.id.password, pw);
        return a;
    }

    /** Presses the layout's button with this label (its android:onClick). */
    private static void press(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case.
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the button comes after a title of the same text
    }

    @Test
    public void loginSignsInToForumThenChatThenOpensMain() {
        LoginActivity a = form("tom", "123456");
        press(a, "登录");
        assertEquals(MainActivity1.class.getName(), waitForStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Chat signs in as user "1", and the rnd token stored in UserInfo must equal the one
        // Backend issued for this user.
        assertEquals("1", EMClient.getInstance().getCurrentUser());
        assertEquals(Backend.users.get("tom").rnd, UserInfo.getUserInfo().getRnd());
    }

    @Test
    public void signedInChatGoesStraightToMain() {
        logIn("tom", "123456");
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        // With a chat user already signed in, the screen starts MainActivity1 during setup, so no
        // wait is needed.
        assertEquals(MainActivity1.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordToastsAndStays() {
        LoginActivity a = form("tom", "000000");
        press(a, "登录");
        waitFor(() -> ShadowToast.showedToast("密码错误"));
        // After the toast, idling the looper runs anything still queued, so a late finish or
        // activity start would show up in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registerOpensTheRegisterScreen() {
        LoginActivity a = form("", "");
        press(a, "注册");
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
