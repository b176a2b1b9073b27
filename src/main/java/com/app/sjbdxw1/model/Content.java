/*
 * Gson target for one post's detail: info holds the id, title and body text, matched to JSON keys
 * by field name, and absent keys stay null.
 */
package com.app.sjbdxw1.model;

/**
 * 帖子详情 {"info":{"aid","title","newstext",...}}
 */
public class Content {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String aid;
        private String title;
        private String newstext;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getNewstext() {
            return newstext;
        }
    }
}
