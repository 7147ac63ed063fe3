/*
 * Formats and parses dates with SimpleDateFormat in the Chinese locale and the default time zone,
 * and gives the bounds for date pickers.
 */
package com.yz.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static String timeFormat(String pattern, long millis) {
        // A new formatter per call avoids sharing SimpleDateFormat, which keeps mutable state.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String dateToTime(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date timeToDate(String pattern, String text) {
        try {
            // A null pattern or text, or text that does not parse, returns null instead of
            // throwing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The first day the pickers offer: 1 January 1950.
     */
    public static Calendar getStarTime() {
        Calendar calendar = Calendar.getInstance();
        // Only the date is set; the time of day stays that of the call.
        calendar.set(1950, Calendar.JANUARY, 1);
        return calendar;
    }

    /**
     * The last day the pickers offer: today.
     */
    public static Calendar getEndTime() {
        return Calendar.getInstance();
    }
}
