// Stand-in for the maker's time picker library (timepicker): day ranges, parsing and formatting of
// times (milliseconds, local time zone) and of durations.
package com.desn.timepicker.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeHelper {
    private static final TimeHelper INSTANCE = new TimeHelper();

    public static TimeHelper getInstance() {
        return INSTANCE;
    }

    /** The day holding date: its first millisecond and the next day's; null for a date below 0. */
    public long[] getRange(long date) {
        if (date < 0) {
            return null;
        }
        long start = startOfDay(date);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(start);
        next.add(Calendar.DATE, 1);
        return new long[]{start, next.getTimeInMillis()};
    }

    /** -1 when text does not fit pattern. */
    public long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public String formatTime(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** Days, hours and minutes that are not 0, e.g. "1d 2h 5min"; seconds only under a minute. */
    public String formatDuration(Context context, long millis) {
        long days = millis / DateUtils.DAY_IN_MILLIS;
        long hours = millis % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS;
        long minutes = millis % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS;
        StringBuilder text = new StringBuilder();
        if (days > 0) text.append(days).append("d ");
        if (hours > 0) text.append(hours).append("h ");
        if (minutes > 0) text.append(minutes).append("min");
        if (text.length() == 0) text.append(millis / DateUtils.SECOND_IN_MILLIS).append("s");
        return text.toString().trim();
    }

    public boolean isSameDay(long first, long second) {
        return startOfDay(first) == startOfDay(second);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
