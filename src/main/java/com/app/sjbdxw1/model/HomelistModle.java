/*
 * Gson target for one category's article list; unlike the other models, num and list sit at the
 * top level rather than under info.
 */
package com.app.sjbdxw1.model;

import java.util.List;

/**
 * 分类文章列表 {"num":"23","list":[{"sid","title","newstime"}]}
 */
public class HomelistModle {
    private String num;
    private List<ListBean> list;

    public String getNum() {
        return num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The article key here is named sid, not aid.
         */
        private String sid;
        private String title;
        private String newstime;

        public String getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getNewstime() {
            return newstime;
        }
    }
}
