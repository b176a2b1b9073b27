/*
 * Reads the running app's own version code and version name from the package manager, falling back
 * to 0 or an empty string when the lookup fails.
 */
package com.brimedor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * 当前版本号(versionCode)
     */
    public static int getCurrVersion(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前版本名(versionName)
     */
    public static String getCurrVersionName(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up the app's own package with flags 0, so no optional parts such as activities or
     * permissions are filled in; a NameNotFoundException becomes null for both callers.
     */
    private static PackageInfo getInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
