/*
 * Checks for an app update by fetching JSON from Constants.upData, or by reading a copy cached in
 * SharedPreUtils under "updataJson", and compares its vo with the installed version from
 * VersionUtils. When vo is higher, a dialog shows the feature text, and its confirm button either
 * opens an APK through DMUtils or starts a download. Upgrade.isSeting decides whether failures and
 * an up-to-date result are shown as toasts. The static mContext is overwritten by every entry
 * point and is used later by callbacks and dialogs, so it must be set before checkUpgrade(String)
 * runs.
 */
package com.brimedor.utils.htpp;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.brimedor.utils.Constants;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.VersionUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeUtils {
    /**
     * Absolute path under the external storage directory, fixed when the class is loaded.
     */
    public static final String APK_UPGRADE = Environment.getExternalStorageDirectory() + "/LHeGJ/upgrade.apk";
    /**
     * Last context passed to an entry point; toasts, dialogs and version lookups use it, including
     * in callbacks that run after the call has returned.
     */
    private static Context mContext;
    private static Notification mNotifi;
    private static RemoteViews mNotifiviews;
    private static NotificationManager mNotifiMgr;
    /**
     * Held in a field so the dialog's click listener in checkUpgrademain can read vo after the
     * method returns.
     */
    private static int vo1;
    private static String apkfile;
    private static String feature;
    /**
     * Reference to the Upgrade singleton, refreshed by each entry point that reads it.
     */
    private static Upgrade upgrade;

    /**
     * Fetches the update JSON over the network and, on success, runs the full parse, compare and
     * dialog through checkUpgrade(String); SharedPreUtils.init runs first because that method may
     * write qrcode1.
     */
    public static void checkUpgrade(Context context) {
        upgrade = Upgrade.getInstanst();
        SharedPreUtils.init(context);
        mContext = context;
        AsyncHttpClientUtils.getInstance().get(Constants.upData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // Decodes the body with the platform default charset.
                String s = new String(bytes);
                Log.e("检查更新", s);
                checkUpgrade(s);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The failure is shown only when isSeting is true; otherwise the check ends
                // silently.
                if (upgrade.isSeting()) {
                    Toast.makeText(mContext, "版本獲取失敗！", Toast.LENGTH_SHORT).show();
                }
                MyProgressDialog.dialogHide();
            }
        });

    }

    /**
     * Re-runs the check from the JSON cached by checkUpgrade1 without a network call; text that is
     * not a valid JSON object ends in the catch branch of checkUpgrade(String).
     */
    public static void checkUpgradehome(Context context) {
        String updataJson = SharedPreUtils.getString("updataJson");
        Log.e("检查更新checkUpgradehome", updataJson);
        mContext = context;
        checkUpgrade(updataJson);
    }

    /**
     * Prefetches the update: caches the raw JSON for checkUpgradehome and checkUpgrademain and
     * fills the singleton, but shows no dialog.
     */
    public static void checkUpgrade1(Context context) {
        upgrade = Upgrade.getInstanst();
        SharedPreUtils.init(context);
        mContext = context;
        AsyncHttpClientUtils.getInstance().get(Constants.upData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                Log.e("检查更新", s);
                // Cached before parsing, so a body that fails to parse still replaces the previous
                // copy.
                SharedPreUtils.putString("updataJson", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String qrcode1 = jsonObject.getString("qrcode");
                    String qrurl = jsonObject.getString("qrurl");

                    int ioson = jsonObject.getInt("ioson");
                    String feature = jsonObject.getString("feature");
                    String sharetext = jsonObject.getString("sharetext");
                    String sharelink = jsonObject.getString("sharelink");
                    int vo = jsonObject.getInt("vo");
                    int filelen = jsonObject.getInt("filelen");
                    // All eight reads come before setUpgrade, so one missing or mistyped key
                    // throws and leaves the singleton with its previous values.
                    upgrade.setUpgrade(qrcode1, qrurl, ioson, feature, filelen, sharetext, sharelink, vo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (upgrade.isSeting()) {
                    Toast.makeText(mContext, "版本獲取失敗！", Toast.LENGTH_SHORT).show();
                }
                MyProgressDialog.dialogHide();

            }
        });

    }

    /**
     * Parses the JSON into the singleton and then decides: with installed version 12, vo 13 opens
     * the upgrade dialog, while vo 12 or lower only shows a toast when isSeting is true.
     */
    public static void checkUpgrade(String json) {
        upgrade = Upgrade.getInstanst();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String qrcode1 = jsonObject.getString("qrcode");
            String qrurl = jsonObject.getString("qrurl");
            int ioson = jsonObject.getInt("ioson");
            String feature = jsonObject.getString("feature");
            String sharetext = jsonObject.getString("sharetext");
            String sharelink = jsonObject.getString("sharelink");
            int vo = jsonObject.getInt("vo");
            int filelen = jsonObject.getInt("filelen");
            upgrade.setUpgrade(qrcode1, qrurl, ioson, feature, filelen, sharetext, sharelink, vo);
            // qrcode1 is saved only when isSeting is false.
            if (!upgrade.isSeting()) {
                SharedPreUtils.putString("qrcode1", qrcode1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (upgrade.isSeting()) {
                Toast.makeText(mContext, "版本獲取失敗！", Toast.LENGTH_SHORT).show();
            }
            // Returns early so a parse failure never reaches the version comparison or the dialog.
            return;
        }
        int version = VersionUtils.getCurrVersion(mContext);
        if (upgrade.getVo() > version) {
            new AlertDialog.Builder(mContext).setTitle("升級")
                    .setMessage(upgrade.getFeature())
                    .setPositiveButton("升級", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If DMUtils.VersionComparison already returns vo, the APK at
                            // DMUtils.ApkPath is opened when that path is non-empty; any other
                            // value starts a download from qrurl.
                            int ve = DMUtils.VersionComparison(mContext);
                            if (ve == upgrade.getVo()) {
                                String path = DMUtils.ApkPath(mContext);
                                if (!TextUtils.isEmpty(path)) {
                                    DMUtils.startActivityTO(mContext, path);
                                }
                            } else {
                                DMUtils.Download(mContext, upgrade.getQrurl(), Constants.DownloadAPPName);
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            boolean seting = upgrade.isSeting();
            if (seting) {
                Toast.makeText(mContext, "已是最新版本！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Makes the same decision as checkUpgrade(String), but reads the cached JSON through Gson into
     * upData, where vo is a string inside info; it leaves the singleton's data unchanged and
     * reports nothing when already up to date.
     */
    public static void checkUpgrademain(Context context) {
        upgrade = Upgrade.getInstanst();
        mContext = context;
        String updatajson = SharedPreUtils.getString("updataJson");
        Log.e("更新失败updatajson", "" + updatajson);
        upData upData = GsonUtils.parseJSON(updatajson, upData.class);
        upData.InfoBean info = upData.getInfo();
        // Integer.parseInt throws NumberFormatException if vo is not a decimal integer.
        vo1 = Integer.parseInt(info.getVo());
        int version = VersionUtils.getCurrVersion(mContext);
        if (vo1 > version) {
            new AlertDialog.Builder(mContext).setTitle("升級")
                    .setMessage(info.getFeature())
                    .setPositiveButton("升級", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int ve = DMUtils.VersionComparison(mContext);
                            if (ve == vo1) {
                                String path = DMUtils.ApkPath(mContext);
                                if (!TextUtils.isEmpty(path)) {
                                    DMUtils.startActivityTO(mContext, path);
                                }
                            } else {
                                // Downloads from the cached info's apkfile, not from the qrurl
                                // that checkUpgrade(String) uses.
                                DMUtils.Download(mContext, info.getApkfile(), Constants.DownloadAPPName);
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
