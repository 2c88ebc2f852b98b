/*
 * Checks DateStrUtil.format on date strings and on millisecond times: text that is no date passes
 * through unchanged, a date in another year shows in full, and recent times are counted in minutes
 * or days. The relative cases build their expected value from the current clock, so they still
 * hold when a run falls near midnight or at the turn of a year.
 */
package com.zalrevex.watchshop.other;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The "how long ago" rule that every list's dates go through. */
public class DateStrUtilTest {

    /**
     * Matches the string form the tests pass in; Locale.ROOT keeps the pattern independent of the
     * machine's locale.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    @Test
    public void textThatIsNoDateComesBackUnchanged() {
        assertEquals("soon", DateStrUtil.format("soon"));
    }

    @Test
    public void anotherYearShowsTheWholeDate() {
        assertEquals("2001年03月04日", DateStrUtil.format("2001-03-04 05:06:07"));
    }

    @Test
    public void aQuarterOfAnHourAgoCountsMinutes() {
        Calendar then = Calendar.getInstance();
        then.add(Calendar.MINUTE, -15);
        Calendar now = Calendar.getInstance();
        // Fifteen minutes back can fall on the previous day when the test runs just after
        // midnight, and that case is expected as "昨天" instead of minutes.
        String expected = then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "15分钟前" : "昨天";
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            expected = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(then.getTime());
        }
        assertEquals(expected, DateStrUtil.format(FORMAT.format(then.getTime())));
    }

    @Test
    public void threeDaysAgoCountsDays() {
        Calendar then = Calendar.getInstance();
        then.add(Calendar.DAY_OF_YEAR, -3);
        String expected = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "3天前" : new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(then.getTime());
        assertEquals(expected, DateStrUtil.format(then.getTimeInMillis()));
    }
}
