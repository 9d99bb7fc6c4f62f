/*
 * Checks relative-time formatting, the parsing of a date string and the day count.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void relativeTimeTakesTheLargestUnit() {
        // 90 061 000 ms is one day, one hour, one minute and one second; only the day shows.
        assertEquals("1天前", DateUtils.formatRelativeTime(90_061_000L));
        assertEquals("2小时前", DateUtils.formatRelativeTime(2 * 3_600_000L + 5_000L));
        assertEquals("45秒前", DateUtils.formatRelativeTime(45_000L));
        assertEquals("刚刚", DateUtils.formatRelativeTime(29_000L));
    }

    @Test
    public void parsingIsInChinaTimeAndFailsToEmpty() {
        assertEquals("0", DateUtils.parseToTimestamp("1970-01-01 08:00", "yyyy-MM-dd HH:mm"));
        assertEquals("", DateUtils.parseToTimestamp("not a date", "yyyy-MM-dd HH:mm"));
        // 47 hours count as one day, so only whole days are counted.
        assertEquals(1, DateUtils.daysBetween(0, 47 * 3_600_000L));
    }
}
