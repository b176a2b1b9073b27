/*
 * Shows at most one yes/cancel prompt at a time through a static AlertDialog reference: showing a
 * new one first dismisses the previous, and each button forwards to the caller's DialogCallBack.
 */
package com.torvatec.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RemindDialogUtil {
    /**
     * Static, so it keeps the last shown dialog, and the context it was built on, until
     * hideRemindDialog clears it.
     */
    private static AlertDialog dialog;

    public interface DialogCallBack {
        void clickYes();

        void clickCancel();
    }

    public static void showRemindDialog(Context context, String message, final DialogCallBack callBack) {
        hideRemindDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.clickYes();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.clickCancel();
                    }
                })
                .show();
    }

    public static void hideRemindDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared after dismissing so a repeated hide does nothing and the dialog's context is
            // no longer held.
            dialog = null;
        }
    }
}
