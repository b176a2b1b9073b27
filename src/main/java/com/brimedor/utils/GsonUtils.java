/*
 * Wraps one shared Gson in a parser that logs and returns null on any exception, so callers check
 * for null instead of catching.
 */
package com.brimedor.utils;

import android.util.Log;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson gson = new Gson();

    /**
     * 解析json，空串或格式不对时返回null
     */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("GsonUtils", "解析失败:" + e.getMessage());
            return null;
        }
    }
}
