/*
 * Creates a new formatter on every call and uses the device's default time zone, so timestamp 0
 * prints as 1970-01-01 and 00:00:00 only when that zone is UTC.
 */
package com.example.yichuang.util;

import java.text.SimpleDateFormat;
import java.util.Date;

//时间转换，输出字符基本形式为：yyyy-MM-dd\nHH:mm:ss
public class DateFormatter {
    private static SimpleDateFormat formatter = null;

    public static String formatTime(long timeStamp) {
        Date date = new Date(timeStamp);
        formatter = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");

        return formatter.format(date);
    }
}
