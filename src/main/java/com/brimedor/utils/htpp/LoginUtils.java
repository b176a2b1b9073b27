/*
 * Posts login parameters to Constants.LOGINURL on the shared AsyncHttpClient, first attaching a
 * PersistentCookieStore so the session cookies the server sets are kept in SharedPreferences
 * across restarts and sent on later requests from that client.
 */
package com.brimedor.utils.htpp;

import android.content.Context;

import com.brimedor.utils.AsyncHttpClientUtils;
import com.brimedor.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

public class LoginUtils {

    /**
     * 登录，cookie存入PersistentCookieStore
     */
    public static void Login(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = AsyncHttpClientUtils.getInstance();
        client.setCookieStore(new PersistentCookieStore(context));
        client.post(Constants.LOGINURL, params, handler);
    }
}
