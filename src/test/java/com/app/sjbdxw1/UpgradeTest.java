package com.app.sjbdxw1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.htpp.HttpClient;
import com.brimedor.utils.htpp.Upgrade;
import com.brimedor.utils.htpp.UpgradeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Backend;

/** Job 17: the update helpers and HttpClient.get. */
public class UpgradeTest extends AppTestCase {

    static AlertDialog dialogTitled(String title) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String downloadedUrl() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();
    }

    private static Activity storedRecord() {
        Activity a = Robolectric.setupActivity(Activity.class);
        Upgrade.getInstanst().setSeting(false);
        UpgradeUtils.checkUpgrade1(a);
        waitFor(() -> SharedPreUtils.getString("updataJson").contains(Backend.APK));
        return a;
    }

    @Test
    public void checkUpgradehomeShowsTheStoredRecord() {
        UpgradeUtils.checkUpgradehome(storedRecord());
        assertEquals(Backend.feature, shadowOf(dialogTitled("升級")).getMessage().toString());
    }

    @Test
    public void checkUpgrademainShowsTheInfoBlockAndDownloadsItsApk() {
        Activity a = storedRecord();
        Upgrade.getInstanst().setVo(0); // a new run: only the stored record knows the version
        UpgradeUtils.checkUpgrademain(a);
        AlertDialog d = dialogTitled("升級");
        assertEquals(Backend.feature, shadowOf(d).getMessage().toString());
        press(d);
        assertEquals(Backend.APK, downloadedUrl());
    }

    @Test
    public void httpClientGetFetchesTheUrl() {
        final String[] body = new String[1];
        HttpClient.get(Backend.FORUM + "/data.json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                body[0] = new String(bytes);
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable error) {
                body[0] = "failed " + code;
            }
        });
        waitFor(() -> body[0] != null);
        assertTrue(body[0], body[0].contains(Backend.switchUrl));
    }
}
