/*
 * Gson target for the community post list: field names must match the JSON keys, as no annotations
 * map them, and a missing key leaves its field null.
 */
package com.app.sjbdxw1.model;

import java.util.List;

/**
 * 社区帖子列表 {"info":{"num":"12","list":[{"aid","classid","title","titlepic","newstext","newstime","username"}]}}
 */
public class BBModle {
    /**
     * Null when the response has no info object; MyCollectActivity treats that as an empty list.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * The count arrives as a string, e.g. "12", not as a number.
         */
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String aid;
            private String classid;
            private String title;
            private String titlepic;
            private String newstext;
            /**
             * A count of seconds held as a string; MyCollectActivity multiplies it by 1000 before
             * formatting it as a date.
             */
            private String newstime;
            private String username;

            public String getAid() {
                return aid;
            }

            public String getClassid() {
                return classid;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getNewstext() {
                return newstext;
            }

            public String getNewstime() {
                return newstime;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
