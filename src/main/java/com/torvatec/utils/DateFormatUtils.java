/*
 * Formats epoch milliseconds as year-month-day hour:minute:second in the device's default time
 * zone; a value in seconds must be multiplied by 1000 first.
 */
package com.torvatec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * 毫秒转"yyyy-MM-dd HH:mm:ss"
     */
    public static String formatWithYMDHms(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
