// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient: signed-in user and conversations kept in memory.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private String currentUser;
    private final Set<String> users = new LinkedHashSet<>();
    private final Map<String, List<String>> conversations = new HashMap<>();

    public static EMClient getInstance() {
        return instance;
    }

    public synchronized void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(1, "用户名或密码为空");
            return;
        }
        currentUser = userName;
        users.add(userName);
        callback.onSuccess();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void sendMessage(String conversationId, String text) {
        List<String> lines = conversations.get(conversationId);
        if (lines == null) {
            lines = new ArrayList<>();
            conversations.put(conversationId, lines);
        }
        lines.add(currentUser + ": " + text);
    }

    public synchronized List<String> getMessages(String conversationId) {
        List<String> lines = conversations.get(conversationId);
        return lines == null ? new ArrayList<String>() : new ArrayList<>(lines);
    }

    public synchronized List<String> getContacts() {
        List<String> contacts = new ArrayList<>(users);
        contacts.remove(currentUser);
        return contacts;
    }
}
