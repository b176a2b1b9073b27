/*
 * Empties a directory depth first, deleting every file and subdirectory below it while leaving the
 * directory itself in place.
 */
package com.brimedor.utils.fielutil;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    public static void delFilesFromPath(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                // Children are removed first because File.delete fails on a directory that still
                // has entries.
                delFilesFromPath(file);
            }
            file.delete();
        }
    }
}
