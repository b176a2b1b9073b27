/*
 * Opens SettingActivity from a logged-in personal tab, via PersonalCentreTest.loggedInTab. It
 * checks the version and cache-size lines, clearing the cache, the update check's three outcomes
 * and logging out. UpgradeTest's helpers press the update dialogs and read the download. Backend
 * fields such as version and down are changed to steer each outcome.
 */
package com.app.sjbdxw1;

import static com.app.sjbdxw1.PersonalCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.sjbdxw1.activity.SettingActivity;
import com.brimedor.utils.Constants;
import com.brimedor.utils.SharedPreUtils;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.Backend;

/** Job 14: SettingActivity, opened from the personal tab after a login. */
public class SettingsTest extends AppTestCase {

    private static SettingActivity openSettings() {
        Fragment tab = PersonalCentreTest.loggedInTab();
        tab.getView().findViewById(R.id.tv_fragment_mine_security_setting).performClick();
        // Launching from the intent the row started keeps the extras a real tap passes.
        return launch(SettingActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void showsVersionAndCacheSizeAndClearsTheCache() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        // 300 * 1024 is 307,200 bytes, about 0.29 MB, which is shown rounded as "(0.3MB)".
        Files.write(junk.toPath(), new byte[300 * 1024]);
        SettingActivity s = openSettings();
        View root = s.getWindow().getDecorView();
        assertEquals("当前版本： 1.0", text(root, R.id.check_update_status));
        assertEquals("(0.3MB)", text(root, R.id.btn_cache));
        s.findViewById(R.id.clear_app).performClick();
        UpgradeTest.press(ShadowAlertDialog.getLatestAlertDialog());
        // The success toast is not there right after the dialog is confirmed; it appears only once
        // the main looper idles for one second.
        assertFalse("清除緩存成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清除緩存成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the size line reads "(0.0MB)" and the written file is gone.
        assertEquals("(0.0MB)", text(root, R.id.btn_cache));
        assertFalse(junk.exists());
    }

    @Test
    public void updateCheckOffersTheNewVersionAndDownloadsIt() {
        SettingActivity s = openSettings();
        s.findViewById(R.id.more_check_update).performClick();
        UpgradeTest.press(UpgradeTest.dialogTitled("升級"));
        assertEquals(Backend.APK, UpgradeTest.downloadedUrl());
    }

    @Test
    public void updateCheckSaysUpToDateOrThatItFailed() {
        SettingActivity s = openSettings();
        // With the backend's version set to 1, the check finds nothing newer.
        Backend.version = 1;
        s.findViewById(R.id.more_check_update).performClick();
        waitForToast("已是最新版本！");
        // Adding this path to Backend.down makes the version request fail, which gives the failure
        // toast.
        Backend.down.add("/e/extend/json/sz.php");
        s.findViewById(R.id.more_check_update).performClick();
        waitForToast("版本獲取失敗！");
    }

    @Test
    public void logOutExitsTheForumSignsOutOfChatAndForgetsThePassword() {
        SettingActivity s = openSettings();
        // On this screen too, more_clear_cache is the log-out row.
        s.findViewById(R.id.more_clear_cache).performClick();
        waitForToast("退出成功");
        assertNull(Backend.users.get("tom").rnd);
        assertNull(EMClient.getInstance().getCurrentUser());
        // Logging out forgets the saved password by storing an empty string.
        assertEquals("", SharedPreUtils.getString(Constants.SHARE_PWD));
    }
}
