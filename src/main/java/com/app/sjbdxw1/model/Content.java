package com.app.sjbdxw1.model;

/**
 * 帖子详情 {"info":{"aid","classid","title","newstext","titlepic","newstime","username"}}
 */
public class Content {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String aid;
        private String classid;
        private String title;
        private String newstext;
        private String titlepic;
        private String newstime;
        private String username;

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
