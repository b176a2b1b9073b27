/*
 * Static access to one private preferences file; init must run before getString or putString,
 * which otherwise hit a null sp. Missing keys read as "", and writes are applied asynchronously.
 */
package com.brimedor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(Constants.SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
