/*
 * Forwards GET requests to the shared AsyncHttpClientUtils instance, which delivers the response
 * to the handler asynchronously.
 */
package com.brimedor.utils.htpp;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brimedor.utils.AsyncHttpClientUtils;

public class HttpClient {

  public static void get(String url,AsyncHttpResponseHandler responseHandler) {
    AsyncHttpClientUtils.getInstance().get(url, responseHandler);
  }


}
