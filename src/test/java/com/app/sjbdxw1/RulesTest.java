/*
 * Checks small rules the other tests lean on: a robot username's case, date formatting, password
 * validation, the switch check against the app's channel number, and the cache-size text.
 */
package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.sjbdxw1.domain.RobotUser;
import com.app.sjbdxw1.utils.Clients;
import com.brimedor.utils.RegexValidateUtil;
import com.brimedor.utils.fielutil.DataCleanManager;
import com.torvatec.beans.SzBean;
import com.torvatec.utils.DateFormatUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

/** Job 19 and the small rules the jobs rest on. */
public class RulesTest extends AppTestCase {

    @Test
    public void nameDateAndPasswordRules() {
        // Usernames are lowercased, so "BoT7" becomes "bot7".
        assertEquals("bot7", new RobotUser("BoT7").getUsername());
        TimeZone saved = TimeZone.getDefault();
        // The default zone is set to UTC+8 so the formatted wall-clock text is fixed; it is
        // restored in finally so later tests keep their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2023-11-15 06:13:20", DateFormatUtils.formatWithYMDHms(1700000000000L));
        } finally {
            TimeZone.setDefault(saved);
        }
        // A five-character password fails, as does one with a hyphen; letters and digits joined by
        // an underscore pass.
        assertFalse(RegexValidateUtil.checkPassWork("abc12"));
        assertFalse(RegexValidateUtil.checkPassWork("abc-123"));
        assertTrue(RegexValidateUtil.checkPassWork("abc_123"));
    }

    @Test
    public void switchOpensOnlyForThisChannelsNumber() {
        SzBean on = new SzBean();
        // {3, 0} contains 0 and {1, 2} does not, and that alone separates the two results below.
        on.arr = new int[]{3, 0};
        SzBean off = new SzBean();
        off.arr = new int[]{1, 2};
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Clients.isopen(app, on)); // the manifest's channel is "Other": number 0
        assertFalse(Clients.isopen(app, off));
        assertFalse(Clients.contains(new int[]{4, 9}, 5));
    }

    @Test
    public void cacheSizeCountsAFileInTheCacheDir() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 3 * 512 * 1024 is 1,572,864 bytes, exactly 1.5 times 1024 * 1024, which is reported as
        // "1.5MB".
        Files.write(new File(app.getCacheDir(), "big").toPath(), new byte[3 * 512 * 1024]);
        assertEquals("1.5MB", DataCleanManager.getFileSize(app));
    }
}
