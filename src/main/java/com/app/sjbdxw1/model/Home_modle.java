/*
 * Gson target for the home page category list: each entry pairs a classid with its display name,
 * and fields bind to JSON keys by their names.
 */
package com.app.sjbdxw1.model;

import java.util.List;

/**
 * 首页分类 {"info":{"list":[{"classid","classname"}]}}
 */
public class Home_modle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Kept as a string, like every id in these models.
             */
            private String classid;
            private String classname;

            public String getClassid() {
                return classid;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
