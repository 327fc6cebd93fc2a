/*
 * Date helpers over java.util.Date and java.time, all in the JVM's default time zone. They format
 * and parse with a pattern, add days or months, work out this week's Monday or a day's midnight,
 * and test the weekday. The Date-based helpers share the private add and dayOfWeek methods, each
 * of which builds a fresh Calendar.
 */
package com.fenveto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getNow() {
        return getNow(DATE_TIME);
    }

    public static String getNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is created on every call because the class is not thread-safe, so
        // no instance is shared between calls.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 空文字或无法解析时返回 null
     */
    public static Date parse(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and any text after the end of the pattern is ignored.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMonth(Date date, int months) {
        // Calendar clamps the day to the length of the target month, so the 31st plus one month
        // lands on that month's last day.
        return add(date, Calendar.MONTH, months);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * 本周周一（周一至周日为一周）加 n 天，yyyy-MM-dd
     */
    public static String getFirDay(int n) {
        // with(MONDAY) stays inside the Monday-to-Sunday week and never moves forward to next
        // week; called on a Sunday, getFirDay(4) gives the Friday two days earlier.
        return LocalDate.now().with(DayOfWeek.MONDAY).plusDays(n).toString();
    }

    /**
     * n 天后当日零点，yyyy-MM-dd HH:mm:ss
     */
    public static String getBeginTime(int n) {
        return LocalDate.now().plusDays(n).atStartOfDay().format(DateTimeFormatter.ofPattern(DATE_TIME));
    }

    /**
     * 周末（周六、周日）
     */
    public static boolean isNoWorkDay(Date date) {
        int day = dayOfWeek(date);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /**
     * 周五
     */
    public static boolean isWeekFive(Date date) {
        return dayOfWeek(date) == Calendar.FRIDAY;
    }

    private static int dayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
