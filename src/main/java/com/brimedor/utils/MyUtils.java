/*
 * Adds a post to the current user's favourites: the AddFava action, with the user's id and rnd
 * plus the post's id and classid, goes to H.USER, and either callback hides the progress dialog
 * the caller opened before showing a toast.
 */
package com.brimedor.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class MyUtils {

    /**
     * 收藏，调用前已显示MyProgressDialog
     */
    public static void collect(final Context context, String aid, String classid) {
        // The user is read at call time; a logged-out user sends a null userid and rnd.
        UserInfo user = UserInfo.getUserInfo();
        RequestParams params = new RequestParams();
        params.put("enews", "AddFava");
        params.put("userid", user.getUserid());
        params.put("rnd", user.getRnd());
        params.put("id", aid);
        params.put("classid", classid);
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                Log.e("收藏", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Shows whatever text the server sent, whether the add succeeded or not; a
                    // reply without text only prints a stack trace and shows nothing.
                    Toast.makeText(context, jsonObject.getString("text"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(context, "网络错误~", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
