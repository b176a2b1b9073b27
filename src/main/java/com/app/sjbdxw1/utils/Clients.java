/*
 * Decides at startup, from a remote JSON switch, whether to hand the current Activity over to
 * WebActivity. loadSZ fetches url_sz and parses it into SzBean, then calls isopen. isopen maps the
 * app's channel meta-data string to a code and checks it against szBean.arr with contains. A match
 * opens WebActivity with szBean.time and szBean.msg and finishes the caller, while network or
 * parse failures retry after 2 seconds until the Activity is finishing. The Context passed in must
 * be an Activity, since it is cast to one.
 */
package com.app.sjbdxw1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.app.sjbdxw1.activity.MainActivity1;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.base.WebActivity;
import com.torvatec.beans.SzBean;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.NetworkStateUtil;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

public class Clients {

    public static String url_sz = "https://data-server.example:8099/data.json";

    public static String url_kj = "http://f.apiplus.cn/%s.json";


    /**
     * Reads the UMENG_CHANNEL string from the application's manifest meta-data; isopen switches on
     * the result.
     */
    public static String getmetaData(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("getmetaData", " msg == ", e);
        }
        String msg = appInfo.metaData.getString("UMENG_CHANNEL");
        Log.d("getmetaData", " msg == " + msg);
        return msg;

    }

    /**
     * 是否开启  ture开启  false不开启
     */
    public static boolean isopen(Context context, SzBean szBean) {
        String msg = getmetaData(context);

        boolean open = false;
        // Each listed channel name maps to one code looked up in szBean.arr, e.g. "Other" to 0; no
        // case uses 1, and an unlisted name leaves open false.
        switch (msg) {
            case "Other":
                open = contains(szBean.arr, 0);
                break;
            case "XiaoMi":
                open = contains(szBean.arr, 2);
                break;
            case "HuaWei":
                open = contains(szBean.arr, 3);
                break;
            case "Vivo":
                open = contains(szBean.arr, 4);
                break;
            case "360":
                open = contains(szBean.arr, 5);
                break;
            case "BaiDu":
                open = contains(szBean.arr, 6);

                break;
            case "WanDouJia":
                open = contains(szBean.arr, 7);
                break;
            case "SouGou":
                open = contains(szBean.arr, 8);
                break;
            case "MeiZu":
                open = contains(szBean.arr, 9);
                break;

        }
        return open;
    }

    /**
     * Sorts args in place, so szBean.arr is reordered, then binary-searches it. Example: {5,0,3}
     * with k 3 sorts to {0,3,5} and finds index 1, giving true; k 2 returns -2, giving false. Any
     * exception, such as a null array, yields false.
     */
    public static boolean contains(int[] args, int k) {
        boolean flag = false;
        try {
            Arrays.sort(args);
            int index = Arrays.binarySearch(args, k);
            if (index >= 0 && index < args.length)
                flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 加载开关数据，按渠道决定是否打开网页；失败时 2 秒后重试
     */
    public static void loadSZ(final Context context) {
        if (Clients.url_sz.indexOf("https://test-server.example:8099") != -1) {
            ToastUtil.toastShow(context, "测试版" + Clients.url_sz);
        }
        // When offline, no request is made; the listener passed to setNetwork re-runs loadSZ from
        // its negative-button callback.
        if (!NetworkStateUtil.checkNetworkState(context)) {
            NetworkStateUtil.setNetwork(context, new NetworkStateUtil.OnClickListener() {
                @Override
                public void setNegativeButtonClickListener() {
                    loadSZ(context);
                }
            });
            return;
        }


        AsyncHttpClientUtils.getInstance().get(url_sz, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Once the Activity is finishing, nothing further happens: no WebActivity start
                // and no retry.
                if (context != null && !((Activity) context).isFinishing()) {
                    String s = new String(bytes);
                    Log.e("ss", "ssssssssss" + s);
                    try {
                        // Parsing, isopen and the WebActivity start share this try, so an
                        // exception in any of them leads to the delayed retry in the catch.
                        SzBean szBean = GsonUtil.buildGson().fromJson(s, SzBean.class);
                        if (isopen(context, szBean)) {
                            WebActivity.start(context, szBean.time, "", "", szBean.msg);
                            ((Activity) context).finish();
                        } else {
                            if (!(context instanceof MainActivity1)) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 2000);

                            }
                        }

                    } catch (Exception e) {
                        // The Handler is bound to the Looper of the thread running this callback.
                        // The worker sleeps 2000 ms, posts back to that Handler, and repeats the
                        // finishing check because the Activity may have closed during the wait.
                        final Handler handler = new Handler();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                handler.post(new Runnable() {
                                    public void run() {
                                        if (context != null && !((Activity) context).isFinishing()) {

                                            loadSZ(context);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }

                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Same 2-second retry as the parse-failure path, with no limit on attempts.
                final Handler handler = new Handler();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            public void run() {
                                if (context != null && !((Activity) context).isFinishing()) {

                                    loadSZ(context);
                                }
                            }
                        });
                    }
                }).start();
            }
        });

    }
}
