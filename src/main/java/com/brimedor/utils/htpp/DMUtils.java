/*
 * Downloads an APK through the system DownloadManager into the app's external Download folder,
 * then opens the package installer when that download finishes. A receiver registered on each call
 * matches the completion broadcast by download id and unregisters itself. ApkPath and
 * VersionComparison look at the file saved under Constants.DownloadAPPName, reading its
 * versionCode from the archive and returning 0 when no file is there.
 */
package com.brimedor.utils.htpp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.brimedor.utils.Constants;

import java.io.File;

public class DMUtils {

    /**
     * 用DownloadManager下载到应用外部files/Download目录，下载完成后打开安装
     */
    public static void Download(Context context, String url, String fileName) {
        // The application context is used because the receiver outlives this call and must be
        // registered and unregistered on the same context.
        final Context app = context.getApplicationContext();
        final File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // 旧文件不删掉的话DownloadManager会改名保存
        file.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id that the completion broadcast carries back in EXTRA_DOWNLOAD_ID.
        final long id = dm.enqueue(request);
        Log.e("下载", url + " id:" + id);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Completion broadcasts arrive for every download in the system, so only the one
                // carrying this id is handled and any other is ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                    app.unregisterReceiver(this);
                    startActivityTO(app, file.getPath());
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // API 33 and above requires an explicit exported flag when registering a receiver for
        // broadcasts sent by another app; older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    /**
     * 已下载的apk路径，没有时返回""
     */
    public static String ApkPath(Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Constants.DownloadAPPName);
        return file.exists() ? file.getPath() : "";
    }

    /**
     * 已下载apk的versionCode，没有时返回0
     */
    public static int VersionComparison(Context context) {
        String path = ApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        // getPackageArchiveInfo parses the APK on disk without installing it; a file it cannot
        // parse yields null, which is reported as 0.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 打开安装界面
     */
    public static void startActivityTO(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context here can be the application context, which has no
        // activity task to start into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
