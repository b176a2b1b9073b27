/*
 * Shows the personal-center screen, switching between a login form and a logged-in profile panel,
 * and runs login and logout against the server. Login posts the credentials through LoginUtils,
 * jieXi1 parses the JSON reply into the shared UserInfo singleton, and setData fills the profile
 * panel before the chat client (EMClient) logs in with the returned user id and pass. Logout posts
 * an exit request; on success it clears the UserInfo fields, the cookies and the saved password,
 * then shows the form again. The saved password in SharedPreUtils and the static flags
 * RegisterActivity.isRigist and MainActivity1.ishome, which other screens share, decide when the
 * panel is refreshed.
 */
package com.app.sjbdxw1.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jpush.MyUtitls;
import com.app.sjbdxw1.R;
import com.app.sjbdxw1.activity.FkuiActivity;
import com.app.sjbdxw1.activity.MainActivity1;
import com.app.sjbdxw1.activity.MyCollectActivity;
import com.app.sjbdxw1.activity.MyFatieActivity;
import com.app.sjbdxw1.activity.PeopleDataActivity;
import com.app.sjbdxw1.activity.SettingActivity;
import com.app.sjbdxw1.ui.ChatActivity;
import com.app.sjbdxw1.ui.RegisterActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.brimedor.utils.Constants;
import com.hyphenate.easeui.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.RegexValidateUtil;
import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.UserInfo;
import com.brimedor.utils.htpp.LoginUtils;
import com.brimedor.utils.htpp.Util;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenteFragment extends Fragment implements View.OnClickListener {
    private Activity mActivity;
    /**
     * Cached root view, kept for the fragment's lifetime, so inflation, listener wiring and the
     * auto-login check run only the first time onCreateView is called.
     */
    private View view;
    private View btn_login_login;
    private ImageView iv_fragment_mine_head;
    private TextView tv_fragment_mine_nickname, tv_fragment_mine_user_lv, tv_fragment_mine_shop_name;
    private TextView tv_title_2;
    private CheckBox cb_remember_pwd;
    /**
     * The two panels are toggled so that at most one is visible; Visiable, setData and setView do
     * the switching.
     */
    private View pct_login_ssuccess, pct_login, more_clear_cache;
    private String user_ID;
    UserInfo userInfo;
    /**
     * userPwd holds the saved password; an empty value is read as "no remembered login" by
     * Visiable and onResume.
     */
    private String userPwd, userID;
    private String username;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private EditText et_account, et_pwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // init must run before the getString calls below, since they read the preferences it sets
        // up.
        SharedPreUtils.init(mActivity);
        userPwd = SharedPreUtils.getString(Constants.SHARE_PWD);
        userID = SharedPreUtils.getString(Constants.SHARE_USER_ID);
        userInfo = UserInfo.getUserInfo();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_peoplecenter, container, false);
            initTitleUI();
            initUI();
            // A username already in the UserInfo singleton means a login has happened in this
            // process, so the panel is filled directly; otherwise auto-login runs only when both a
            // saved id and a saved password exist, which happens only when "remember password" was
            // checked.
            if (userInfo.getUsername() != null) {
                setData();
            } else {
                if (!TextUtils.isEmpty(userPwd) && !TextUtils.isEmpty(userID)) {
                    login(userID, userPwd);
                }
            }
            // Runs after any login call has been started, so it sees userPwd as set by login()
            // even before the reply arrives.
            Visiable();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = UserInfo.getUserInfo();
        // Re-reads the saved password on every resume, so a cleared password from logout or a
        // failed login makes the fragment drop userInfo and show the login form.
        userPwd = SharedPreUtils.getString(Constants.SHARE_PWD);
        if (TextUtils.isEmpty(userPwd)) {
            userInfo = null;
            Visiable();
        }
    }

    @Override
    public void onStart() {
        // Refreshes the panel on start unless a flag says the fragment is returning from
        // registration or home; both flags are reset on every start, so only one start is skipped
        // per flag set.
        if (!RegisterActivity.isRigist && !MainActivity1.ishome && userInfo != null && userInfo.getUsername() != null) {
            setData();
        }
        RegisterActivity.isRigist = false;
        MainActivity1.ishome = false;
        super.onStart();
    }

    private void Visiable() {
        // The form is shown only when there is neither a user object nor a saved password;
        // otherwise the panel is shown only once rnd is set, which jieXi1 does on a successful
        // login, and if rnd is null the visibility is left unchanged.
        if (userInfo == null && TextUtils.isEmpty(userPwd)) {
            pct_login_ssuccess.setVisibility(View.GONE);
            pct_login.setVisibility(View.VISIBLE);
        } else {
            if (userInfo.getRnd() != null) {
                pct_login_ssuccess.setVisibility(View.VISIBLE);
                pct_login.setVisibility(View.GONE);
                setData();
            }
        }
    }

    private void initUI() {
        iv_fragment_mine_head = (ImageView) view.findViewById(R.id.iv_fragment_mine_head);
        iv_fragment_mine_head.setOnClickListener(this);
        view.findViewById(R.id.btn_registered).setOnClickListener(this);//注册
        view.findViewById(R.id.rl_fragment_mine_personal_info).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_mine_become_merchant).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_mine_notice_center).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_mine_security_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_mine_my_account).setOnClickListener(this);
        view.findViewById(R.id.glx).setOnClickListener(this);
        view.findViewById(R.id.liaotian).setOnClickListener(this);
        //检查更新
        view.findViewById(R.id.jcgx).setOnClickListener(this);
        //意见反馈
        view.findViewById(R.id.yjfk).setOnClickListener(this);
        more_clear_cache = view.findViewById(R.id.more_clear_cache);
        more_clear_cache.setOnClickListener(this);
        pct_login_ssuccess = view.findViewById(R.id.pct_login_ssuccess);
        pct_login = view.findViewById(R.id.pct_login);
        et_account = (EditText) view.findViewById(R.id.et_login_account);
        et_pwd = (EditText) view.findViewById(R.id.et_login_pwd);
        cb_remember_pwd = (CheckBox) view.findViewById(R.id.cb_login_remember_pwd);
        btn_login_login = view.findViewById(R.id.btn_login_login);
        btn_login_login.setOnClickListener(this);
        tv_fragment_mine_nickname = (TextView) view.findViewById(R.id.tv_fragment_mine_nickname);
        tv_fragment_mine_user_lv = (TextView) view.findViewById(R.id.tv_fragment_mine_user_lv);
        // Prefills the account field with the last remembered id; the password field is left
        // empty.
        if (!TextUtils.isEmpty(userID)) {
            et_account.setText(userID);
        }
    }

    /**
     * Reads the current chat user into the username field, then fills the panel from userInfo,
     * which must be non-null here.
     */
    private void setData() {
        username = EMClient.getInstance().getCurrentUser();
        tv_fragment_mine_nickname.setText(
                TextUtils.isEmpty(userInfo.getTruename()) ? "昵称：" + userInfo.getUsername() : "昵称：" + userInfo.getTruename());
        tv_fragment_mine_user_lv.setText("等級：" + userInfo.getGroupname());
        pct_login_ssuccess.setVisibility(View.VISIBLE);
        pct_login.setVisibility(View.GONE);
        // The avatar URL is built by prefixing Constants.UU to the relative picture path from the
        // login reply.
        ImageLoader.LoaderCircleNetHead(getContext(), Constants.UU + userInfo.getUserpic(), iv_fragment_mine_head
        );
    }

    private void initTitleUI() {
        ((TextView) view.findViewById(R.id.tool_bar_title)).setText("个人中心");
        view.findViewById(R.id.tv_share).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_fragment_mine_my_account://个人信息
                startActivity(new Intent(getActivity(), PeopleDataActivity.class));
                break;
            case R.id.liaotian://群聊
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chatType", 3)
                        .putExtra("userId", "24603955101703"));
                break;
            case R.id.tv_fragment_mine_become_merchant://我的收藏
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.tv_fragment_mine_notice_center://我的发帖
                startActivity(new Intent(getActivity(), MyFatieActivity.class));
                break;
            case R.id.glx: //打开应用市场
                try {
                    // Builds a market URI with this app's own package name;
                    // ActivityNotFoundException is thrown when no app handles it, and that case is
                    // turned into a toast.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 1002 comes back to onActivityResult, which only calls the
                    // superclass.
                    startActivityForResult(intent, 1002);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.toastShow(getActivity(), "无法打开应用市场");
                    e.printStackTrace();
                }
                break;
            case R.id.yjfk:// 意见反馈
                startActivity(new Intent(getActivity(), FkuiActivity.class));
                break;
            case R.id.tv_fragment_mine_security_setting://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.jcgx://检查更新
                // Shows a fixed toast without contacting any server.
                ToastUtil.toastShow(getActivity(), "已是最新版本");
                break;
            case R.id.btn_login_login: // 登录
                hideKeyboard();
                String mobile = et_account.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                // login is called only when setVali accepts the trimmed values; otherwise the
                // field errors set by setVali are left showing.
                if (setVali(mobile, pwd)) {
                    login(mobile, pwd);
                }
                break;
            case R.id.more_clear_cache: // 退出登录
                outLogin();
                break;
            case R.id.btn_registered: // 注册
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //退出登录
    private void outLogin() {
        // Sends the session's userid, username and rnd with an "exit" command, so userInfo must
        // hold the values from an earlier login.
        final RequestParams params = new RequestParams();
        params.put("enews", "exit");
        params.put("userid", userInfo.getUserid());
        Log.e("退出登录userid", userInfo.getUserid());
        params.put("username", userInfo.getUsername());
        Log.e("退出登录username", userInfo.getUsername());
        params.put("rnd", userInfo.getRnd());
        MyProgressDialog.dialogShow(mActivity);
        AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // All nine user fields are cleared at once, in the same order jieXi1 fills them
                // through setUser.
                userInfo.setUser(null, null, null, null, null, null, null, null, null);
                userPwd = "";
                UserInfo.setUserInfo();
                MyUtitls.removeCookie(mActivity);
                PersistentCookieStore myCookieStore = new PersistentCookieStore(mActivity);
                // Clears the persistent cookie store and hands the now-empty list to Util, so
                // later requests go out without the old session cookies.
                myCookieStore.clear();
                List<Cookie> cookies = myCookieStore.getCookies();
                Util.setCookies(cookies);
                // Clearing the saved password stops onCreateView and onResume from treating the
                // user as logged in again.
                SharedPreUtils.putString(Constants.SHARE_PWD, "");
                setView();
                Toast.makeText(mActivity, "退出成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure nothing local is cleared, so the user stays logged in on
                // this screen.
                MyProgressDialog.dialogHide();
                Toast.makeText(mActivity, "网络错误~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setView() {
        pct_login_ssuccess.setVisibility(View.GONE);
        pct_login.setVisibility(View.VISIBLE);
    }

    /**
     * 校验
     */
    private boolean setVali(String userNameDeng, String userPWS) {
        // Checks the account first and the password only when an account is given; an empty
        // password and one rejected by checkPassWork get the same error text, and true is returned
        // only when both checks pass.
        boolean valid = false;
        if (TextUtils.isEmpty(userNameDeng)) {
            et_account.setError("请输入用户名！");
        } else {
            if (TextUtils.isEmpty(userPWS)) {
                et_pwd.setError("请输入正确的密码！");
            } else if (!RegexValidateUtil.checkPassWork(userPWS)) {
                et_pwd.setError("请输入正确的密码！");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    // 隐藏键盘
    private void hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                    getContext().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting this flag makes the next onStart skip setData once after the view is recreated.
        RegisterActivity.isRigist = true;
    }

    @Override
    public void onDestroy() {
        // When "remember password" is unchecked, cookies and user fields are wiped as the fragment
        // is destroyed, so such a login lasts only as long as this fragment; the null check covers
        // a fragment whose view was never built.
        if (cb_remember_pwd != null) {
            if (!cb_remember_pwd.isChecked()) {
                // 清除登录信息
                PersistentCookieStore myCookieStore = new PersistentCookieStore(mActivity);
                myCookieStore.clear();
                List<Cookie> cookies = myCookieStore.getCookies();
                Util.setCookies(cookies);
                if (userInfo != null) {
                    userInfo.setUser(null, null, null, null, null, null, null, null, null);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * 登录
     */
    private void login(String mobile, String pwd) {
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "login");
        params.put("username", mobile);
        params.put("password", pwd);
        // Stored before the reply arrives, so Visiable treats the session as a pending login.
        userPwd = pwd;
        // When remembered, both id and password are saved; otherwise only the password is blanked
        // and the last saved id stays for prefilling.
        if (cb_remember_pwd.isChecked()) {
            SharedPreUtils.putString(Constants.SHARE_USER_ID, mobile);
            SharedPreUtils.putString(Constants.SHARE_PWD, pwd);
        } else {
            SharedPreUtils.putString(Constants.SHARE_PWD, "");
        }
        LoginUtils.Login(mActivity, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                et_pwd.setText("");
                // The body is decoded with the platform default charset before being parsed.
                String json = new String(responseBody);
                jieXi1(json);
                PersistentCookieStore myCookieStore = new PersistentCookieStore(mActivity);
                // Copies the cookies the login response left in the persistent store into Util for
                // later requests.
                List<Cookie> cookies = myCookieStore.getCookies();
                Util.setCookies(cookies);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The saved-password choice written before the request is not undone here.
                Toast.makeText(mActivity, "登陆失败~", Toast.LENGTH_SHORT).show();
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * zt 0 means a rejected login: the server's text is shown and the saved password is cleared;
     * zt 1 fills userInfo; any other zt value is ignored. A missing key raises JSONException,
     * which is only printed, leaving any fields set before it in place.
     */
    private void jieXi1(String jsonText) {
        userInfo = UserInfo.getUserInfo();
        try {
            JSONObject jsonObject1 = new JSONObject(jsonText);
            int zt = jsonObject1.getInt("zt");
            if (zt == 0) {
                String ts = jsonObject1.getString("text");
                SharedPreUtils.putString(Constants.SHARE_PWD, "");
                //登录失败，显示服务器返回的提示
                Toast.makeText(mActivity, ts, Toast.LENGTH_SHORT).show();
            } else if (zt == 1) {
                //登录成功，解析用户信息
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
                Log.e("手机", phone);
                String saytext = jsonObject.getString("saytext");
                Log.e("saytext", "saytext:" + saytext);
                String pass = jsonObject.getString("pass");
                userInfo.setPass(pass);
                //保存用户信息，再登入环信
                userInfo.setUser(userpic, username, saytext, truename, groupname, phone, email, rnd, userid);
                setData();
                // The chat login needs both userid and pass; if either is empty the error toast
                // appears even though the profile panel has already been filled by setData.
                if (!userInfo.getUserid().isEmpty() && !userInfo.getPass().isEmpty()) {
                    //调用sdk登陆方法登陆聊天服务器
                    EMClient.getInstance().login(userInfo.getUserid(), userInfo.getPass(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.e("登陆onSuccess", "登陆onSuccess");
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e("登陆onError", s);
                        }

                        @Override
                        public void onProgress(int i, String s) {
                            Log.e("登陆onProgress", s);
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the superclass, so the market request's result has no
        // effect here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Only calls the superclass; no state is saved or released on pause.
        super.onPause();
    }
}
