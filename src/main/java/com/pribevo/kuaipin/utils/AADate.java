package com.pribevo.kuaipin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AADate {
    /**
     * Returned by getDateBetwDays when a date cannot be parsed; callers treat it as "no answer".
     */
    public static final int PARSE_ERROR = -11;

    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * Calendar days from date2 to date1 (date1 − date2), both read with format and the time of day
     * ignored: "2020-01-02 00:10" against "2020-01-01 23:50" gives 1. PARSE_ERROR (−11) when either
     * date cannot be read.
     */
    public static int getDateBetwDays(String format, String date1, String date2) {
        if (date1 == null || date2 == null) {
            return PARSE_ERROR;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            long day1 = dayStart(sdf.parse(date1));
            long day2 = dayStart(sdf.parse(date2));
            // Rounding absorbs the hour a daylight-saving change adds or removes.
            return (int) Math.round((day1 - day2) / (24d * 60 * 60 * 1000));
        } catch (ParseException e) {
            return PARSE_ERROR;
        }
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
