/*
 * Static request helpers that pick an address from Constants and send it through the shared
 * AsyncHttpClientUtils instance. Results arrive later through the caller's
 * AsyncHttpResponseHandler rather than as a return value.
 */
package com.brimedor.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class H {
    /**
     * Both branches fetch Constants.banner, so every index, including 1, sends the same request.
     */
    public static void adBanner(int index, AsyncHttpResponseHandler handler){
        switch (index){
            case 1:
                AsyncHttpClientUtils.getInstance().get(Constants.banner,handler);
                break;
            default:
                AsyncHttpClientUtils.getInstance().get(Constants.banner,handler);
                break;
        }
    }
    /**
     * Maps a category index to a feed address: 283 gives U2, 284 gives U3 and 285 gives U4. Any
     * other value, such as 0 or 282, falls through to U1.
     */
    public static void homelist(int index, AsyncHttpResponseHandler handler){
        switch (index){
            case 283:
                AsyncHttpClientUtils.getInstance().get(Constants.U2, handler);
                break;
            case 284:
                AsyncHttpClientUtils.getInstance().get(Constants.U3, handler);
                break;
            case 285:
                AsyncHttpClientUtils.getInstance().get(Constants.U4, handler);
                break;
            default:
                AsyncHttpClientUtils.getInstance().get(Constants.U1, handler);
                break;
        }
    }
    public static void TuKu(RequestParams params,AsyncHttpResponseHandler handler){
        AsyncHttpClientUtils.getInstance().post(Constants.GetInfo,params,handler);
    }
    /**
     * Sends the params as a POST to the member action endpoint.
     */
    public static void USER(RequestParams params,AsyncHttpResponseHandler handler){
        AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL,params,handler);
    }
    /**
     * Sends a GET to the same GetInfo address that TuKu POSTs to, passing the same kind of params.
     */
    public static void BBS(RequestParams params,AsyncHttpResponseHandler handler){
        AsyncHttpClientUtils.getInstance().get(Constants.GetInfo,params,handler);
    }
}
