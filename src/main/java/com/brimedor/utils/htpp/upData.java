/*
 * Holds the upgrade info response: a nested info object with version, feature text and APK file
 * fields, exposed through getters only, with no setters or constructors to fill them.
 */
package com.brimedor.utils.htpp;

/**
 * 升级信息 {info:{vo,feature,apkfile}}
 */
public class upData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String vo;
        private String feature;
        private String apkfile;

        public String getVo() {
            return vo;
        }

        public String getFeature() {
            return feature;
        }

        public String getApkfile() {
            return apkfile;
        }
    }
}
