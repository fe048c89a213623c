/*
 * Checks DateUtils on fixed dates and on dates counted from today. The cases cover week starts,
 * the seven-week window, comparing a day with today, and order lengths in minutes. Dates go in and
 * out through the yyyy-MM-dd pattern, so results compare as strings.
 */
package com.norvatec.multipoint.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The date rules of the booking calendars (K1, K7, K9) and the order lists (O1). */
public class DateUtilsTest {

    @Test
    public void weeksStartOnMonday() {
        // 2018-03-05 is a Monday and 2018-03-11 the Sunday after it, so the first, a middle and
        // the last day of one week must all map to that Monday.
        String[] days = {"2018-03-05", "2018-03-07", "2018-03-11"};
        for (String day : days) {
            long time = DateUtils.parse(day, "yyyy-MM-dd").getTime();
            assertEquals("2018-03-05", DateUtils.date2Str(DateUtils.getWeekStartByDate(time), "yyyy-MM-dd"));
        }
    }

    @Test
    public void bookingWindowEndsSevenWeeksAheadAndOrdersCompareWithToday() {
        String today = DateUtils.getCurrentDay();
        // 49 days is seven weeks, so getSevenWeekDay must equal the day 49 days from today.
        assertEquals(DateUtils.getSeveralDaysDistanceDay("yyyy-MM-dd", 49), DateUtils.getSevenWeekDay());
        // Fixed-width yyyy-MM-dd strings order as their dates do, so a string compare puts
        // tomorrow after today.
        assertTrue(DateUtils.getSeveralDaysDistanceDay("yyyy-MM-dd", 1).compareTo(today) > 0);
        assertEquals(-1, DateUtils.compareToday(DateUtils.getSeveralDaysDistanceDay("yyyy-MM-dd", -1)));
        assertEquals(0, DateUtils.compareToday(today));
        assertEquals(1, DateUtils.compareToday(DateUtils.getSeveralDaysDistanceDay("yyyy-MM-dd", 1)));
    }

    @Test
    public void orderLengthIsInMinutes() {
        // Both HH:mm and HH:mm:ss are accepted: 09:30 to 10:15 gives 45 minutes, and 09:00 to
        // 11:00 gives 120.
        assertEquals(45, DateUtils.startToEndOffset("09:30", "10:15"));
        assertEquals(120, DateUtils.startToEndOffset("09:00:00", "11:00:00"));
        assertEquals("09:30", DateUtils.formatTime("09:30:00"));
    }
}
