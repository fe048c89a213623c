package com.norvatec.multipoint.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as "yyyy-MM-dd" and times as "HH:mm" (or "HH:mm:ss") strings; both compare
 * correctly as text because they are zero-padded.
 */
public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    public static String date2Str(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Null for null or text that does not match the pattern.
     */
    public static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            LogUtils.w(date, e);
            return null;
        }
    }

    /**
     * "2018-03-05" shows as "2018年03月05日"; text that is not a date is shown as it is.
     */
    public static String formatDate(String date) {
        Date d = parse(date, DAY);
        return d == null ? StringUtil.safe(date) : date2Str(d, "yyyy年MM月dd日");
    }

    /**
     * "2018-03-05" shows as "03月05日 周一".
     */
    public static String formatDateWeek(String date) {
        Date d = parse(date, DAY);
        if (d == null) {
            return StringUtil.safe(date);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return date2Str(d, "MM月dd日") + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "09:30:00" shows as "09:30"; shorter text is shown as it is.
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        return time.length() > 5 && time.charAt(2) == ':' ? time.substring(0, 5) : time;
    }

    public static String getCurrentDay() {
        return getSeveralDaysDistanceDay(DAY, 0);
    }

    /**
     * The day seven weeks after today: the first day that can no longer be booked.
     */
    public static String getSevenWeekDay() {
        return getSeveralDaysDistanceDay(DAY, 7 * 7);
    }

    /**
     * Today moved by days (negative goes back), formatted with pattern.
     */
    public static String getSeveralDaysDistanceDay(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return date2Str(calendar.getTime(), pattern);
    }

    /**
     * Midnight of the Monday of the week holding time; weeks run Monday to Sunday.
     */
    public static Date getWeekStartByDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DATE, -sinceMonday);
        return calendar.getTime();
    }

    /**
     * Minutes from startTime to endTime, e.g. "09:30" to "10:15" gives 45.
     */
    public static int startToEndOffset(String startTime, String endTime) {
        return minutes(endTime) - minutes(startTime);
    }

    /**
     * Negative for a day before today, 0 for today, positive for a later day; only the
     * "yyyy-MM-dd" part of date counts.
     */
    public static int compareToday(String date) {
        String day = date != null && date.length() > DAY.length() ? date.substring(0, DAY.length()) : date;
        return Integer.signum(StringUtil.compareTo(day, getCurrentDay()));
    }

    private static int minutes(String time) {
        String[] ts = time.split(":");
        return Integer.parseInt(ts[0].trim()) * 60 + Integer.parseInt(ts[1].trim());
    }
}
