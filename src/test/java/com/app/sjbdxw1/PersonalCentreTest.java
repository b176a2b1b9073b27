/*
 * Drives the personal tab of MainActivity1. personalTab() switches the tab host to the "custom"
 * tab and returns its fragment. submit() fills and presses the login form, and loggedInTab() waits
 * for tom's nickname to show. The tests check form validation, a wrong password, a good login with
 * its chat sign-in, auto-login from a saved password, which screen each row starts, and logging
 * out. Results are read from both the views and the stub backend's user record.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.app.sjbdxw1.activity.FkuiActivity;
import com.app.sjbdxw1.activity.MainActivity1;
import com.app.sjbdxw1.activity.MyCollectActivity;
import com.app.sjbdxw1.activity.MyFatieActivity;
import com.app.sjbdxw1.activity.PeopleDataActivity;
import com.app.sjbdxw1.activity.SettingActivity;
import com.app.sjbdxw1.ui.ChatActivity;
import com.app.sjbdxw1.ui.RegisterActivity;
import com.brimedor.utils.Constants;
import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.UserInfo;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Job 12: the personal tab (个人) of the main screen. */
public class PersonalCentreTest extends AppTestCase {

    static Fragment personalTab() {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("custom");
        // The tab switch commits its fragment through the main looper; idling the looper lets
        // findFragmentByTag find it.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("custom");
    }

    static void submit(View tab, String account, String pwd) {
        type(tab, R.id.et_login_account, account);
        type(tab, R.id.et_login_pwd, pwd);
        tab.findViewById(R.id.btn_login_login).performClick();
    }

    static String text(View root, int id) {
        // String.valueOf turns a null text into "null" instead of throwing, so a missing text
        // fails the assertion rather than the helper.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** tom logs in on the tab ("remember password" is checked by default). */
    static Fragment loggedInTab() {
        Fragment tab = personalTab();
        submit(tab.getView(), "tom", "123456");
        // Waiting on the nickname label lets the asynchronous login finish before the caller goes
        // on.
        waitFor(() -> "昵称：汤姆".equals(text(tab.getView(), R.id.tv_fragment_mine_nickname)));
        return tab;
    }

    @Test
    public void loginFormChecksItsFieldsAndShowsAWrongPassword() {
        View tab = personalTab().getView();
        // An empty account is rejected as an error set on the account field itself.
        submit(tab, "", "123456");
        assertEquals("请输入用户名！", String.valueOf(((TextView) tab.findViewById(R.id.et_login_account)).getError()));
        // "12#" is refused by the form as an error on the password field.
        submit(tab, "tom", "12#");
        assertEquals("请输入正确的密码！", String.valueOf(((TextView) tab.findViewById(R.id.et_login_pwd)).getError()));
        // A well-formed but wrong password gets the toast, and the login panel stays shown.
        submit(tab, "tom", "654321");
        waitForToast("密码错误");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pct_login).getVisibility());
    }

    @Test
    public void goodLoginShowsTheUserAndSignsInToChat() {
        View tab = loggedInTab().getView();
        assertEquals("等級：普通会员", text(tab, R.id.tv_fragment_mine_user_lv));
        assertEquals(View.GONE, tab.findViewById(R.id.pct_login).getVisibility());
        // The chat client's current user is tom's user id "1", not his name.
        assertEquals("1", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void rememberedPasswordLogsInByItselfOnAFreshStart() {
        loggedInTab();
        // Remember-password is on by default, so the login stored the plain password under
        // SHARE_PWD.
        assertEquals("123456", SharedPreUtils.getString(Constants.SHARE_PWD));
        UserInfo.setUserInfo(); // a fresh process holds no user
        View tab = personalTab().getView();
        // A new tab with no user in memory logs in from the saved password; the rnd it now holds
        // must equal the one the backend keeps for tom.
        waitFor(() -> "昵称：汤姆".equals(text(tab, R.id.tv_fragment_mine_nickname)));
        assertEquals(Backend.users.get("tom").rnd, UserInfo.getUserInfo().getRnd());
    }

    @Test
    public void rowsOpenTheirScreens() {
        Fragment f = personalTab();
        ShadowActivity host = shadowOf(f.getActivity());
        // Each entry pairs a view id with the activity class it must start. Rows are clicked in
        // order, and each started intent is consumed with getNextStartedActivity, so a row that
        // starts nothing fails on a null intent.
        Object[][] rows = {{R.id.tv_fragment_mine_notice_center, MyFatieActivity.class},
                {R.id.tv_fragment_mine_become_merchant, MyCollectActivity.class},
                {R.id.tv_fragment_mine_my_account, PeopleDataActivity.class}, {R.id.yjfk, FkuiActivity.class},
                {R.id.tv_fragment_mine_security_setting, SettingActivity.class},
                {R.id.btn_registered, RegisterActivity.class}, {R.id.liaotian, ChatActivity.class}};
        Intent started = null;
        for (Object[] row : rows) {
            f.getView().findViewById((Integer) row[0]).performClick();
            started = host.getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
        // After the loop, started holds the last row's intent, the chat screen, so its chat type
        // is checked here.
        assertEquals(3, started.getIntExtra("chatType", 0));
        f.getView().findViewById(R.id.glx).performClick();
        started = host.getNextStartedActivity();
        // The glx row opens the app's store page through an ACTION_VIEW intent with a market URI.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.app.sjbdxw1", started.getDataString());
        f.getView().findViewById(R.id.jcgx).performClick();
        // The jcgx row shows its toast synchronously, so the toast is read without waiting.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutRowSendsTheForumExitAndShowsTheLoginForm() {
        View tab = loggedInTab().getView();
        // On this tab, the row named more_clear_cache is the log-out row; the toast marks the
        // server's reply.
        tab.findViewById(R.id.more_clear_cache).performClick();
        waitForToast("退出成功");
        // After exit the backend holds no rnd for tom, and the tab switches from the success panel
        // back to the login panel.
        assertNull(Backend.users.get("tom").rnd);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pct_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.pct_login_ssuccess).getVisibility());
    }
}
