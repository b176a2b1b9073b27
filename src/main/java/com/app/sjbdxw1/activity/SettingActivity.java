/*
 * Settings screen that shows the app version and cache size, clears caches after the user
 * confirms, starts an update check and logs the user out. Logout has two stages. First, outLogin
 * posts an exit request carrying the stored user id, name and rnd. Only if that request succeeds
 * does it wipe the local user data, cookies and saved password, and then logout() signs out of the
 * chat helper. Cache clearing starts one second after confirmation. It sends Glide's disk wipe to
 * a worker thread and deletes the app's cache, file and download folders on the main thread.
 */
package com.app.sjbdxw1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jpush.MyUtitls;
import com.app.sjbdxw1.DemoHelper;
import com.app.sjbdxw1.R;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.torvatec.dialog.RemindDialogUtil;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.brimedor.utils.Constants;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.UserInfo;
import com.brimedor.utils.VersionUtils;
import com.brimedor.utils.fielutil.DataCleanManager;
import com.brimedor.utils.fielutil.FileUtils;
import com.brimedor.utils.fielutil.GetFileSizeUtil;
import com.brimedor.utils.htpp.PathInfo;
import com.brimedor.utils.htpp.Upgrade;
import com.brimedor.utils.htpp.UpgradeUtils;
import com.brimedor.utils.htpp.Util;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.File;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView btn_cache;
    private TextView check_update_status;
    private View more_clear_cache;
    /**
     * Formatted cache size text. It stays null if measuring fails, and the label then reads
     * "(null)".
     */
    private String size;
    /**
     * User record read once in onCreate; outLogin reads its id, name and rnd, and resets it after
     * a successful exit.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        userInfo=UserInfo.getUserInfo();

        initUI();
    }
    private void initUI() {
        findViewById(R.id.clear_app).setOnClickListener(this);
        btn_cache = (TextView) findViewById(R.id.btn_cache);
        check_update_status = (TextView) findViewById(R.id.check_update_status);
        check_update_status.setText("当前版本： "+ VersionUtils.getCurrVersionName(this));
        setBtnCache();
        findViewById(R.id.more_check_update).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        more_clear_cache=findViewById(R.id.more_clear_cache);
        // Tapping this view runs outLogin.
        more_clear_cache.setOnClickListener(this);

    }
    /**
     * Sends the exit request. Local sign-out happens only in onSuccess, so a network failure
     * leaves the user data, cookies and saved password as they were.
     */
    private void outLogin() {
        RequestParams params = new RequestParams();
        params.put("enews", "exit");
        params.put("userid", userInfo.getUserid());
        Log.e("退出登录userid", userInfo.getUserid());
        params.put("username",userInfo.getUsername());
        Log.e("退出登录username", userInfo.getUsername());
        params.put("rnd", userInfo.getRnd());

        MyProgressDialog.dialogShow(SettingActivity.this);
        AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // All nine user fields are set to null and then saved through setUserInfo.
                userInfo.setUser(null,null,null,null,null,null,null,null,null);
                UserInfo.setUserInfo();
                MyUtitls.removeCookie(SettingActivity.this);
                // 清除cookie内容
                PersistentCookieStore myCookieStore = new PersistentCookieStore(SettingActivity.this);
                // The store is cleared first, so the cookie list read next is empty and Util
                // receives an empty set instead of the old session cookies.
                myCookieStore.clear();
                // 赋值个静态类
                List<Cookie> cookies = myCookieStore.getCookies();
                Util.setCookies(cookies);
                SharedPreUtils.putString(Constants.SHARE_PWD, "");


                Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                // The chat sign-out starts only after the local state has been wiped.
                logout();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(SettingActivity.this, "网络错误~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_app:
                clearCache();
                break;
            case R.id.more_check_update:
                // Shows the progress dialog, calls setSeting(true) on the Upgrade singleton, then
                // starts the upgrade check.
                MyProgressDialog.dialogShow(this);
                Upgrade.getInstanst().setSeting(true);
                UpgradeUtils.checkUpgrade(this);
                break;
            case R.id.more_clear_cache:
                outLogin();
                break;
        }
    }
    /**
     * Any exception while measuring is printed, and the label still gets set using whatever size
     * holds.
     */
    private void setBtnCache() {
        try {
            size = DataCleanManager.getFileSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_cache.setText("(" + size + ")");
    }

    private void clearCache() {

        // Nothing is deleted unless the user confirms; cancel only closes the dialog.
        RemindDialogUtil.showRemindDialog(this, "确定清除缓存吗？", new RemindDialogUtil.DialogCallBack() {
            @Override
            public void clickYes() {
                RemindDialogUtil.hideRemindDialog();

                MyProgressDialog.dialogShow(SettingActivity.this);
                // Work begins 1000 ms after the progress dialog is shown. The Handler is created
                // on the thread that runs clickYes, so the delayed run executes on that same
                // thread.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Glide requires its disk cache to be cleared off the main thread
                                // and its memory cache to be cleared on it, so only the disk clear
                                // gets its own thread. The label and toast below do not wait for
                                // the disk clear to finish.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(SettingActivity.this).clearDiskCache();
                                    }
                                }).start();
                                Glide.get(SettingActivity.this).clearMemory();
                                try {
                                    // Deletes the download files, the internal and external
                                    // caches, the files folder and the custom root path, in that
                                    // order, then calls createAllPath. Any exception skips the
                                    // remaining steps and shows the failure toast.
                                    FileUtils.delFilesFromPath(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                                    DataCleanManager.cleanInternalCache(SettingActivity.this);
                                    File cacheDir = getApplication().getCacheDir();
                                    GetFileSizeUtil.deleteCache(cacheDir);
                                    DataCleanManager.cleanExternalCache(SettingActivity.this);
                                    DataCleanManager.cleanFiles(SettingActivity.this);
                                    DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
                                    PathInfo.createAllPath();
                                    // The label is set to a fixed zero instead of being measured
                                    // again.
                                    btn_cache.setText("(0.0MB)");
                                    Toast.makeText(SettingActivity.this, "清除緩存成功", Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(SettingActivity.this, "缓存清除失败", Toast.LENGTH_SHORT).show();
                                } finally {
                                    // The progress dialog is hidden whether cleaning succeeded or
                                    // failed.
                                    MyProgressDialog.dialogHide();
                                }

                            }
                        }, 1000);

            }

            @Override
            public void clickCancel() {
                RemindDialogUtil.hideRemindDialog();
            }
        });
    }

    /**
     * Shows a progress dialog that touches outside it cannot cancel, then signs out of the chat
     * helper, passing true. Success only dismisses the dialog; an error also shows a toast.
     */
    void logout() {
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        DemoHelper.getInstance().logout(true,new EMCallBack() {

            @Override
            public void onSuccess() {
                pd.dismiss();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // The error path switches to the UI thread before it dismisses the dialog and
                // shows the toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(SettingActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
