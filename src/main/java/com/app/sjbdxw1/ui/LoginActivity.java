/*
 * Login screen that goes straight to MainActivity1 when DemoHelper reports a session. Otherwise it
 * takes a username and password and posts them as a form through LoginUtils.Login, and jieXi1
 * parses the JSON reply into UserInfo. After each reply, the cookie store's cookies are handed to
 * Util, and the userid and pass from userInfo are used to sign in to the chat client through
 * EMClient. On the form path, only that second sign-in's success opens MainActivity1. The login
 * button and the keyboard's done/enter action both go through login(View), which checks
 * connectivity before any request.
 */
package com.app.sjbdxw1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sjbdxw1.DemoHelper;
import com.app.sjbdxw1.R;
import com.app.sjbdxw1.activity.MainActivity1;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.brimedor.utils.Constants;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.UserInfo;
import com.brimedor.utils.htpp.LoginUtils;
import com.brimedor.utils.htpp.Util;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    public static final int REQUEST_CODE_SETNICK = 1;
    private EditText usernameEditText;
    private EditText passwordEditText;

    private boolean progressShow;
    /**
     * Set in onCreate when a session already exists, so onResume returns early for an activity
     * that is finishing and never built its views.
     */
    private boolean autoLogin = false;

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果已经登录，直接进入主页面
        userInfo = UserInfo.getUserInfo();
        // Returns before setContentView, so the two EditText fields stay null on this path.
        if (DemoHelper.getInstance().isLoggedIn()) {
            autoLogin = true;
            startActivity(new Intent(LoginActivity.this, MainActivity1.class));
            finish();
            return;
        }
        setContentView(R.layout.em_activity_login);
        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);

        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the username clears the password, so an old password is never
                // submitted with a different name; this also fires for the setText at the end of
                // onCreate.
                passwordEditText.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can deliver a null event, hence the null check; a hardware Enter
                // counts only on ACTION_DOWN, so one key press calls login once rather than for
                // both down and up. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    login(null);
                    return true;
                }
                return false;
            }
        });

        // 如果之前有账号登录过，显示在edittext上
        if (DemoHelper.getInstance().getCurrentUsernName() != null) {
            usernameEditText.setText(DemoHelper.getInstance().getCurrentUsernName());
        }

    }

    /**
     * 登陆
     */
    public void login(View view) {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are trimmed but not checked for emptiness, so blank fields are still sent.
        String currentUsername = usernameEditText.getText().toString().trim();
        String currentPassword = passwordEditText.getText().toString().trim();
        login(currentUsername, currentPassword);

    }

    /**
     * 注册
     */
    public void register(View view) {
        startActivityForResult(new Intent(this, RegisterActivity.class), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoLogin) {
            return;
        }
    }

    private void login(String username, String password) {

        MyProgressDialog.dialogShow(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("enews", "login");
        requestParams.put("username", username);
        requestParams.put("password", password);
        LoginUtils.Login(this, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // Decoded with the platform default charset, since new String(byte[]) names none.
                String html = new String(bytes);
                jieXi1(html);

                // The cookies held in the PersistentCookieStore go to Util on every successful
                // HTTP reply, whether or not zt reported success.
                PersistentCookieStore myCookieStore = new PersistentCookieStore(LoginActivity.this);
                List<Cookie> cookies = myCookieStore.getCookies();
                Util.setCookies(cookies);

                // userid and pass are set only by a zt 1 reply in jieXi1; on zt 0 or a parse
                // error, the check sees whatever userInfo already held, and empty values lead to
                // the wrong-credentials toast.
                if (!TextUtils.isEmpty(userInfo.getUserid()) && !TextUtils.isEmpty(userInfo.getPass()))
                    EMClient.getInstance().login(userInfo.getUserid(), userInfo.getPass(), new EMCallBack() {


                        // Only this chat sign-in success opens MainActivity1 and closes the login
                        // screen.
                        @Override
                        public void onSuccess() {
                            Log.e("登陆onSuccess", "登陆onSuccess");
                            Intent intent = new Intent(LoginActivity.this, MainActivity1.class);
                            startActivity(intent);
                            finish();

                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e("登陆onError", s);
                            // runOnUiThread puts the Toast on the main thread, whichever thread
                            // delivers this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this, "登陆失败~", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onProgress(int i, String s) {
                            Log.e("登陆onProgress", s);
                        }
                    });
                else {
                    Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                Toast.makeText(LoginActivity.this, "登陆失败~", Toast.LENGTH_SHORT).show();
                MyProgressDialog.dialogHide();
            }
        });

    }

    /**
     * zt 0 toasts the reply's text field, zt 1 copies the info object's fields into userInfo, and
     * any other zt changes nothing; for example {"zt":0,"text":"..."} only shows that text.
     */
    private void jieXi1(String html) {


        userInfo = UserInfo.getUserInfo();
        try {
            JSONObject jsonObject1 = new JSONObject(html);

            int zt = jsonObject1.getInt("zt");
            if (zt == 0) {
                String ts = jsonObject1.getString("text");
                Toast.makeText(LoginActivity.this, ts, Toast.LENGTH_SHORT).show();

            } else if (zt == 1) {
                // Each getString throws JSONException on a missing key, and setters that already
                // ran keep their values; a reply lacking saytext leaves username through pass set
                // but skips setUser.
                JSONObject jsonObject = jsonObject1.getJSONObject("info");
                String userpic = jsonObject.getString("userpic");
                Log.e("头像地址", "头像地址:" + Constants.UU + userpic);

                String username = jsonObject.getString("username");
                userInfo.setUsername(username);
                Log.e("用户名", username);

                String groupname = jsonObject.getString("groupname");
                userInfo.setGroupname(groupname);
                Log.e("用户等级", groupname);

                String rnd = jsonObject.getString("rnd");
                userInfo.setRnd(rnd);
                Log.e("随机码", rnd);

                String userid = jsonObject.getString("userid");
                userInfo.setUserid(userid);
                Log.e("用户ID", userid);

                String email = jsonObject.getString("email");
                Log.e("email", "email:" + email);

                String truename = jsonObject.getString("truename");
                userInfo.setTruename(truename);
                Log.e("真名", truename);

                String phone = jsonObject.getString("phone");
                userInfo.setPhone(phone);
                // pass is stored only through setPass; setUser instead receives userpic, email and
                // saytext, which get no individual setter call here.
                String pass = jsonObject.getString("pass");
                userInfo.setPass(pass);
                Log.e("手机", phone);

                String saytext = jsonObject.getString("saytext");
                Log.e("saytext", "saytext:" + saytext);
                userInfo.setUser(userpic,
                        username,
                        saytext,
                        truename,
                        groupname,
                        phone,
                        email,
                        rnd,
                        userid);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
