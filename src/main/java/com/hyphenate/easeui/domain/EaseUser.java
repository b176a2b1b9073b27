/*
 * Holds one chat user's username, fixed at construction and read through getUsername.
 */
package com.hyphenate.easeui.domain;

/**
 * 聊天用户
 */
public class EaseUser {
    private String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
