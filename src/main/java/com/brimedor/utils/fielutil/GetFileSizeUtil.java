/*
 * Wraps FileUtils.delFilesFromPath, emptying the given directory without removing it.
 */
package com.brimedor.utils.fielutil;

import java.io.File;

public class GetFileSizeUtil {

    /**
     * 清空缓存目录
     */
    public static void deleteCache(File dir) {
        FileUtils.delFilesFromPath(dir);
    }
}
