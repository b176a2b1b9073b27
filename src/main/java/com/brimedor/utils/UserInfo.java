/*
 * Holds the signed-in user's profile in one lazily created instance: setUser fills nine fields
 * after login, getters feed screens and requests, and setUserInfo drops the instance so the next
 * getUserInfo returns a blank user.
 */
package com.brimedor.utils;

/**
 * 当前登录的用户，未登录时userid为null
 */
public class UserInfo {
    private static UserInfo userInfo;

    private String userpic;
    private String username;
    private String saytext;
    private String truename;
    private String groupname;
    private String phone;
    private String email;
    /**
     * rnd and userid are sent with the user requests made by MyCollectActivity and
     * MyUtils.collect.
     */
    private String rnd;
    private String userid;
    /**
     * pass is not part of setUser and is set only through setPass.
     */
    private String pass;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * 丢掉当前用户，下次getUserInfo()得到一个空用户
     */
    public static synchronized void setUserInfo() {
        // Does not clear the old object's fields, so a screen that kept a reference still shows
        // the old user.
        userInfo = null;
    }

    /**
     * Replaces every profile field except pass in one call; a null argument overwrites the stored
     * value.
     */
    public void setUser(String userpic, String username, String saytext, String truename, String groupname,
                        String phone, String email, String rnd, String userid) {
        this.userpic = userpic;
        this.username = username;
        this.saytext = saytext;
        this.truename = truename;
        this.groupname = groupname;
        this.phone = phone;
        this.email = email;
        this.rnd = rnd;
        this.userid = userid;
    }

    public String getUserpic() {
        return userpic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getSaytext() {
        return saytext;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRnd() {
        return rnd;
    }

    public void setRnd(String rnd) {
        this.rnd = rnd;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
