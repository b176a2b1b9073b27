/*
 * Password check: null fails, "abc_12" passes, and "abc-12" fails on the hyphen.
 */
package com.brimedor.utils;

public class RegexValidateUtil {

    /**
     * 密码：6到16位字母、数字或下划线
     */
    public static boolean checkPassWork(String password) {
        return password != null && password.matches("^\\w{6,16}$");
    }
}
