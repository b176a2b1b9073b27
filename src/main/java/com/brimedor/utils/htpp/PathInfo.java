/*
 * Builds paths under the external storage root and creates the root and images folders when the
 * class is first loaded.
 */
package com.brimedor.utils.htpp;

import android.os.Environment;

import java.io.File;

public class PathInfo {
    public static String SDPATH = Environment.getExternalStorageDirectory().getPath();
    private static final String ROOT = "/LHeGJ/";
    /**
     * IMAGE is relative and starts with ROOT; getImageSubPath returns it without the SDPATH prefix
     * that createAllPath adds.
     */
    private static final String IMAGE = ROOT + "images/";

    static {
        createAllPath();
    }

    public static String getImageSubPath() {
        return IMAGE;
    }

    public static String getRootPath() {
        return SDPATH + ROOT;
    }

    public static void createAllPath() {
        new File(getRootPath()).mkdirs();
        new File(SDPATH + IMAGE).mkdirs();
    }
}
