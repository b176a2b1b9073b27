/*
 * Static request helpers of the same shape as the brimedor H, but with the addresses written
 * inline and sent through the same AsyncHttpClientUtils instance.
 */
package com.torvatec.utils;

import com.brimedor.utils.AsyncHttpClientUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class H {
    /**
     * Both branches request the same address, so the index does not change what is fetched.
     */
    public static void adBanner(int index, AsyncHttpResponseHandler handler){
        switch (index){
            case 1:
                AsyncHttpClientUtils.getInstance().get("http://promo.example:8090/appad/lgjysq/index.json",handler);
                break;
            default:
                AsyncHttpClientUtils.getInstance().get("http://promo.example:8090/appad/lgjysq/index.json",handler);
                break;
        }
    }
    /**
     * The address already carries enews=GetList, and the caller's params go out with that fixed
     * query in the GET.
     */
    public static void Home(RequestParams params, AsyncHttpResponseHandler handler){
        AsyncHttpClientUtils.getInstance().get("https://forum.example:8099/e/DoInfo/ecms.php?enews=GetList",params, handler);
    }
}
