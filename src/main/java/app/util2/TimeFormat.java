/*
 * Formats elapsed-time values as clock strings and checks whether a date falls in the current day,
 * week or month. All of these use the fixed GMT+8 zone, so results do not follow the device's own
 * zone.
 */
package app.util2;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeFormat {
    public static final String TIME_ZONE = "GMT+8";

    /**
     * Durations under one second are shown as "00:01". Because GMT+8 is a whole-hour offset,
     * formatting the millisecond count as a Date with mm:ss gives the minutes and seconds of the
     * duration. Hours are added in front separately and are not capped at 24. Example: 3,725,000
     * ms gives hours = 1 and mm:ss = "02:05", so the result is "01:02:05".
     */
    public static String formatDuration(long time) {
        if (time < 1000) {
            return "00:01";
        }
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone(TimeFormat.TIME_ZONE));
        long hours = time / 3600000;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%s", hours, formatter.format(date)) : formatter.format(date);
    }

    /**
     * 判断传入时间是否为当月
     */
    private static boolean isSameMonth(Date date) {
        return isSameAsNowByPattern(date, "yyyy-MM");
    }

    /**
     * Both dates are formatted with the same pattern and zone, and the strings are compared. With
     * "yyyy-MM", equal strings mean the same calendar month.
     */
    private static boolean isSameAsNowByPattern(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        return formatter.format(date).equals(formatter.format(new Date()));
    }

    /**
     * 判断传入时间是否为当前周数
     */
    private static boolean isSameWeek(Date date) {
        // Only WEEK_OF_YEAR is compared and the year is not part of the check. Week boundaries
        // follow the CHINA locale's first-day-of-week rule.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE), Locale.CHINA);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR) == currentWeek;
    }

    /**
     * 判断传入时间是否为当天
     */
    private static boolean isSameDay(Date date) {
        return isSameAsNowByPattern(date, "yyyy-MM-dd");
    }
}
