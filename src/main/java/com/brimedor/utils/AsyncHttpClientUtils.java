/*
 * Creates one AsyncHttpClient on the first call and returns that same object afterwards;
 * synchronized so concurrent first calls cannot create two.
 */
package com.brimedor.utils;

import com.loopj.android.http.AsyncHttpClient;

public class AsyncHttpClientUtils {
    private static AsyncHttpClient client;

    /**
     * 全应用共用一个AsyncHttpClient
     */
    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }
}
