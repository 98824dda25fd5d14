/*
 * Compares java.sql.Date values by calendar day and builds them from java.util.Date,
 * java.time.LocalDate and Joda LocalDate; comparisons convert both sides with toLocalDate, while
 * today() and the Joda overload route through the java.util.Date overload.
 */
package com.gitlab.lormetec.common.date.sql;

import java.sql.Date;
import java.time.LocalDate;

public class SqlDateUtils {

    // --- date comparison ---

    public static boolean dateEquals(Date date1, Date date2) {

        // Two nulls count as equal, but a single null is unequal.
        if (null == date1) {

            return null == date2;
        }

        if (null == date2) {

            return false;
        }

        return date1.toLocalDate().equals(date2.toLocalDate());
    }


    public static boolean dateAfter(Date date1, Date date2) {

        // A null on either side makes both dateAfter and dateBefore false, so one is not the
        // negation of the other.
        if (null == date1 || null == date2) {

            return false;
        }

        return date1.toLocalDate().isAfter(date2.toLocalDate());
    }


    public static boolean dateBefore(Date date1, Date date2) {

        if (null == date1 || null == date2) {

            return false;
        }

        return date1.toLocalDate().isBefore(date2.toLocalDate());
    }

    // --- create java.sql.Date date object ---

    public static Date today() {

        return fromDate(new java.util.Date());
    }


    /**
     * Create java.sql.Date from java.util.Date
     *
     * @param date java.util.Date object
     * @return java.sql.Date object
     */
    public static Date fromDate(java.util.Date date) {

        if (null == date) {

            return null;
        }

        // Keeps the full milliseconds, so time of day survives here; the comparisons ignore it
        // through toLocalDate.
        return new Date(date.getTime());
    }


    /**
     * Create java.sql.Date from java.time.LocalDate
     *
     * @param date java.time.LocalDate object
     * @return java.sql.Date
     */
    public static Date fromDate(LocalDate date) {

        if (null == date) {

            return null;
        }

        return Date.valueOf(date);
    }


    public static Date fromDate(org.joda.time.LocalDate date) {

        if (null == date) {

            return null;
        }

        // The Joda toDate result is wrapped by the java.util.Date overload.
        return fromDate(date.toDate());
    }

}
