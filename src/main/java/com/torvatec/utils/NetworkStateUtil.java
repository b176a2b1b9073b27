/*
 * Checks whether the active network is connected and, for the no-network case, shows a dialog
 * whose positive button opens the system wireless settings and whose negative button calls back
 * into the caller's listener to retry.
 */
package com.torvatec.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkStateUtil {

    public interface OnClickListener {
        /**
         * Called when the retry button is pressed.
         */
        void setNegativeButtonClickListener();
    }

    /**
     * 当前网络是否已连接
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 网络不可用提示：设置网络 / 重试
     */
    public static void setNetwork(final Context context, final OnClickListener listener) {
        // Both buttons also close the dialog, since AlertDialog dismisses itself after any button
        // click.
        new AlertDialog.Builder(context)
                .setTitle("网络提示")
                .setMessage("网络不可用，请检查网络设置")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No NEW_TASK flag is added for this start, so the context passed in must
                        // be an Activity.
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.setNegativeButtonClickListener();
                    }
                })
                .show();
    }
}
