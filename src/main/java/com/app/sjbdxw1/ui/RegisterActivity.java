/*
 * Registration form: the register button packs the four trimmed fields with the register action
 * and hands them to H.USER; the response's text is toasted, and a zt of 1 sets isRigist and closes
 * the screen. The agreement link opens XieyiActivity instead. No field is checked on this side, so
 * empty or mismatched passwords go to the server as typed.
 */
package com.app.sjbdxw1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.activity.XieyiActivity;
import com.brimedor.utils.H;
import com.brimedor.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: sends the form to the forum; the server checks it and answers with the text to show.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so other screens can read it after this one finishes; this class only ever sets it to
     * true.
     */
    public static boolean isRigist;

    private EditText et_username, et_pwd, et_repwd, et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitleBar("注册");
        et_username = (EditText) findViewById(R.id.et_register_username);
        et_pwd = (EditText) findViewById(R.id.et_register_pwd);
        et_repwd = (EditText) findViewById(R.id.et_register_repwd);
        et_email = (EditText) findViewById(R.id.et_register_email);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_register_xieyi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_xieyi:
                // Passes the extra xieyi=regist for XieyiActivity to read.
                startActivity(new Intent(this, XieyiActivity.class).putExtra("xieyi", "regist"));
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    private void register() {
        RequestParams params = new RequestParams();
        params.put("enews", "register");
        params.put("username", et_username.getText().toString().trim());
        params.put("password", et_pwd.getText().toString().trim());
        params.put("repassword", et_repwd.getText().toString().trim());
        params.put("email", et_email.getText().toString().trim());
        // Shown after the params are built; both callbacks hide it.
        MyProgressDialog.dialogShow(this);
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String json = new String(bytes);
                Log.e("注册", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The toast comes before the zt check, so the server message also shows on
                    // failure; if zt is missing, getInt throws after the toast and the screen
                    // stays open.
                    ToastUtil.toastShow(RegisterActivity.this, jsonObject.getString("text"));
                    if (jsonObject.getInt("zt") == 1) {
                        isRigist = true;
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply without text, or one that is not JSON at all, lands here: nothing is
                    // shown and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(RegisterActivity.this, "网络错误~");
            }
        });
    }
}
