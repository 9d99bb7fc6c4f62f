/*
 * Static helpers convert between millisecond timestamps and date strings, building every
 * SimpleDateFormat with Locale.CHINA and GMT+8, except the UTC parser for ISO text ending in Z.
 * Parse and format methods catch their exceptions and return a fallback instead: an empty string,
 * 0, or the input itself in reformatDate, so callers must check for it. Interval helpers divide
 * millisecond differences and truncate toward zero. The two relative-time methods split one
 * interval into day, hour, minute and second parts and report the largest non-zero part. Each call
 * builds its own formatter, so no formatter state is shared between threads.
 */
package app.util2;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Pattern for month-day hour:minute, e.g. month 3, day 5 at 14:07 prints as 03-05 14:07; the
     * field is public and non-final, so any caller can replace it.
     */
    public static String defaultDateFormat = "MM-dd HH:mm";

    /**
     * 按指定格式解析时间，返回毫秒时间戳字符串
     *
     * @param format
     * @param source
     * @return
     */
    public static String parseToTimestamp(String source, String format) {
        try {
            // Returns the parsed epoch milliseconds as a decimal string; a parse failure or a null
            // source or format ends in the catch and gives an empty string, not the 0 that
            // parseTimestamp returns.
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINA);
            // The zone decides which instant a wall-clock string means: the same text parses to an
            // instant 8 hours earlier here than it would under UTC.
            sf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date d = sf.parse(source);
            return String.valueOf(d.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int daysBetween(long start, long end) {
        // Integer division truncates toward zero: 36 hours (129,600,000 ms) gives 1, and an end
        // before start gives a negative count; only whole 24-hour spans count, not calendar-day
        // boundaries.
        int betweenDays = (int) ((end - start) / (1000 * 60 * 60 * 24));
        return betweenDays;
    }

    /**
     * 根据当前月份偏移量计算获取计算后的日期
     *
     * @param timestamp
     * @param index
     * @return
     */
    public static String formatDateWithMonthOffset(long timestamp, int index, String format) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(timestamp));
            // A positive index steps back that many months; Calendar clamps the day, so a 31st
            // stepping into a 30-day month lands on the 30th. The step uses the device default
            // zone, while the output is formatted in GMT+8.
            c.add(Calendar.MONTH, -index);
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINA);
            sf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return sf.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据时间间隔获取相对时间
     *
     * @param interval
     * @return
     */
    public static String formatRelativeTime(long interval) {
        try {
            // Each part is the remainder after the larger ones: 3,725,000 ms gives days 0, hours
            // 1, minutes 2, seconds 5, and the method returns "1小时前".
            int days = (int) (interval / (1000 * 60 * 60 * 24));
            int hours = (int) ((interval / (1000 * 60 * 60)) - (days * 24));
            int minutes = (int) ((interval / (1000 * 60)) - (days * 24 * 60) - (hours * 60));
            int seconds = (int) (interval / 1000 - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60));

            if (days > 0) {
                return days + "天前";
            }
            if (hours > 0) {
                return hours + "小时前";
            }
            if (minutes > 0) {
                return minutes + "分钟前";
            }
            // Under 30 seconds, and for a negative interval where every part is zero or below, the
            // result is "刚刚"; 45,000 ms returns "45秒前".
            if (seconds >= 30) {
                return seconds + "秒前";
            }
            return "刚刚";
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 两个时间戳相差多少小时
     */
    public static int hoursBetween(long start, long end) {
        // Truncates to whole hours: 5,399,999 ms gives 1, and a negative difference gives a
        // negative count.
        return (int) ((end - start) / (1000 * 60 * 60));
    }


    /**
     * 获取格式化后的时间
     *
     * @param format
     * @param source
     * @return
     */
    public static String formatTimestamp(long source, String format) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINA);
            sf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // format(Object) accepts a Number as epoch milliseconds, so the long is boxed and
            // formatted directly in GMT+8.
            return sf.format(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 按指定格式解析时间，返回毫秒时间戳
     *
     * @param format
     * @param source
     * @return
     */
    public static long parseTimestamp(String source, String format) {
        // An empty or null source returns 0 without parsing; a parse failure also returns 0, so 0
        // cannot tell bad input from the epoch itself.
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINA);
            sf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date d = sf.parse(source);
            return d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String reformatDate(String source, String oldFormat, String newFormat) {
        if (TextUtils.isEmpty(source))
            return "";
        String result = "";
        try {
            SimpleDateFormat nf = new SimpleDateFormat(newFormat, Locale.CHINA);
            nf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            SimpleDateFormat sf = new SimpleDateFormat(oldFormat, Locale.CHINA);
            sf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // Both patterns use GMT+8, so the clock time carries across unchanged; on a parse
            // failure the source string comes back as given rather than an empty string.
            Date d = sf.parse(source);
            if (d != null) {
                result = nf.format(d);
            } else {
                result = source;
            }
        } catch (Exception e) {
            result = source;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 根据时间间隔计算相对时间，超过一天时返回latestTime的具体日期
     *
     * @param curTime
     * @param latestTime
     * @return
     */
    public static String formatRelativeDate(long curTime, long latestTime) {
        try {
            // curTime is read as an elapsed interval in milliseconds and split as in
            // formatRelativeTime; latestTime is used only to print month and day once the interval
            // reaches a full day.
            int days = (int) (curTime / (1000 * 60 * 60 * 24));
            int hours = (int) ((curTime / (1000 * 60 * 60)) - (days * 24));
            int minutes = (int) ((curTime / (1000 * 60)) - (days * 24 * 60) - (hours * 60));
            int seconds = (int) (curTime / 1000 - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60));

            if (days > 0) {
                return formatTimestamp(latestTime, "MM月dd日");
            }
            if (hours > 0) {
                return hours + "小时前";
            }
            if (minutes > 0) {
                return minutes + "分钟前";
            }
            if (seconds >= 30) {
                return seconds + "秒前";
            }
            return "刚刚";
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 根据时间戳获取对应星期
     */
    public static String getWeekdayName(long time) {
        // Indexed by Calendar.DAY_OF_WEEK minus one, where SUNDAY is 1, so Sunday maps to index 0
        // and Saturday to 6.
        String weekImageNames[] = new String[]{
                "星期日",
                "星期一",
                "星期二",
                "星期三",
                "星期四",
                "星期五",
                "星期六"
        };
        // Calendar.getInstance uses the device default zone, unlike the GMT+8 formatters in this
        // class, so near midnight the weekday can differ from a formatted GMT+8 date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0) {
            week = 0;
        }
        return weekImageNames[week];
    }

    /**
     * 是否超出设置的分钟数
     *
     * @param start
     * @param end
     * @param minutes
     * @return
     */
    public static boolean isMinutesExceeded(long start, long end, int minutes) {
        // Whole minutes are truncated before a strict comparison: 659,999 ms counts as 10 minutes,
        // which does not exceed a limit of 10.
        int betweenMinutes = (int) ((end - start) / (1000 * 60));
        return betweenMinutes > minutes;
    }

    public static String formatUtcToLocal(String date, String format) {
        if (TextUtils.isEmpty(date))
            return "";
        String result = "";
        try {
            // Matches ISO-8601 text with exactly three fraction digits and a literal Z; the Z is
            // quoted, so UTC comes only from setTimeZone. A 16:30 UTC input prints as 00:30 of the
            // next day in GMT+8, and any other shape is caught and gives an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = sdf.parse(date);
            SimpleDateFormat toSdf = new SimpleDateFormat(format, Locale.CHINA);
            toSdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            result = toSdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化前一天的时间，返回HH:mm
     *
     * @param date
     * @return
     */
    public static String formatYesterdayTime(String date) {
        if (TextUtils.isEmpty(date))
            return "";
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The Calendar is set to GMT+8 so the one-day step is taken on the GMT+8 calendar
            // before the time is printed.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
            Date d = sdf.parse(date);
            c.setTime(d);
            c.add(Calendar.DATE, -1);
            SimpleDateFormat toSdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            toSdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            result = toSdf.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化前一天的日期，返回yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String formatYesterdayDate(String date) {
        // There is no empty check here; a null or malformed date throws inside the try and the
        // method returns an empty string.
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
            Date d = sdf.parse(date);
            c.setTime(d);
            // Yields the GMT+8 calendar date one day before the parsed instant; 01:00 UTC is 09:00
            // GMT+8, so the result is the GMT+8 day before that one.
            c.add(Calendar.DATE, -1);
            SimpleDateFormat toSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            toSdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            result = toSdf.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
