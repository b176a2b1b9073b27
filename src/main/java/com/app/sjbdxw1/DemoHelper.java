/*
 * Lazily created single instance that forwards login state, current user name and logout to the
 * EMClient singleton, keeping no state of its own.
 */
package com.app.sjbdxw1;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 聊天服务的登录状态
 */
public class DemoHelper {
    private static DemoHelper instance;

    /**
     * Synchronized so two threads calling it first at the same time cannot create two instances.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public String getCurrentUsernName() {
        return EMClient.getInstance().getCurrentUser();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
