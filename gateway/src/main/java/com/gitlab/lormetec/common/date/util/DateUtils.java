package com.gitlab.lormetec.common.date.util;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class DateUtils {

    /**
     * Truncate java.util.Date (with time of day) to java.util.Date (just by date)
     * so that equals(...), after(...) and before(...) can work
     * without taking the time of day into consideration,
     * i.e. the same date
     *
     * @param date java.util.Date type
     * @return java.util.Date
     */
    public static Date truncateToDate(Date date) {

        if (null == date) {

            return null;
        }

        // Midnight is taken in the system default zone, so one instant can fall on different days
        // on differently zoned hosts. Example: 14:30:15.250 local becomes 00:00:00.000 that day.
        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
        // toEpochSecond drops milliseconds, which are zero after truncation.
        return new Date(offsetDateTime.truncatedTo(ChronoUnit.DAYS).toEpochSecond() * 1000L);
    }


    // --- date comparison ---

    public static boolean dateEquals(Date date1, Date date2) {

        if (null == date1) {

            return null == date2;
        }

        if (null == date2) {

            return false;
        }

        return truncateToDate(date1).equals(truncateToDate(date2));
    }


    public static boolean dateAfter(Date date1, Date date2) {

        if (null == date1 || null == date2) {

            return false;
        }

        return truncateToDate(date1).after(truncateToDate(date2));
    }


    public static boolean dateBefore(Date date1, Date date2) {

        if (null == date1 || null == date2) {

            return false;
        }

        return truncateToDate(date1).before(truncateToDate(date2));
    }

    // --- create java.util.Date date object ---

    public static Date today() {

        return truncateToDate(new Date());
    }


    public static Date addDays(Date date, int days) {

        if (null == date) {

            return null;
        }

        // Adds fixed 24-hour spans to the instant and keeps the time of day, so across a
        // daylight-saving change the local clock time shifts. Negative days move back.
        return new Date(date.toInstant().plus(days, ChronoUnit.DAYS).toEpochMilli());
    }
}
