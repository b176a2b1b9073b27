/*
 * Holds the cookie list passed to setCookies in one static field, shared across the process and
 * replaced on each call.
 */
package com.brimedor.utils.htpp;

import java.util.List;

import cz.msebera.android.httpclient.cookie.Cookie;

public class Util {
    private static List<Cookie> cookies;

    /**
     * 保存登录后的cookie
     */
    public static void setCookies(List<Cookie> cookies) {
        Util.cookies = cookies;
    }
}
