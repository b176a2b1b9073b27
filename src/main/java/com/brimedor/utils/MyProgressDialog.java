/*
 * Keeps at most one loading dialog app-wide: showing first hides any open one, and hiding
 * dismisses it, swallows dismiss errors and drops the reference, so a second hide does nothing.
 */
package com.brimedor.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
    private static ProgressDialog dialog;

    public static void dialogShow(Context context) {
        dialogHide();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.show();
    }

    public static void dialogHide() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // 所属界面已关闭
            }
            dialog = null;
        }
    }
}
