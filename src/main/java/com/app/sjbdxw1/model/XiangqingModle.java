/*
 * Plain holder for a detail reply: an int status zt plus text and time strings, each with a
 * matching getter and setter.
 */
package com.app.sjbdxw1.model;

public class XiangqingModle {
    private int zt;
    private String newstext;
    private String newstime;

    public int getZt() {
        return zt;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public String getNewstext() {
        return newstext;
    }

    public void setNewstext(String newstext) {
        this.newstext = newstext;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }
}
