/*
 * Gson target for search results: info.articlelist holds the matches, each with its ids, title,
 * time string and category name, bound to JSON keys by field name.
 */
package com.app.sjbdxw1.model;

import java.util.List;

/**
 * 搜索结果 {"info":{"articlelist":[{"aid","classid","title","newstime","classname"}]}}
 */
public class SearchModle {
    /**
     * Null when the response has no info object, so callers must check it before reading
     * articlelist.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Keyed articlelist, not list as in BBModle; renaming the field would leave it null after
         * parsing.
         */
        private List<ArticlelistBean> articlelist;

        public List<ArticlelistBean> getArticlelist() {
            return articlelist;
        }

        public static class ArticlelistBean {
            private String aid;
            private String classid;
            private String title;
            private String newstime;
            private String classname;

            public String getAid() {
                return aid;
            }

            public String getClassid() {
                return classid;
            }

            public String getTitle() {
                return title;
            }

            public String getNewstime() {
                return newstime;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
