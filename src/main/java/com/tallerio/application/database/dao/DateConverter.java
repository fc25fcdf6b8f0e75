/*
 * Converts between nullable Long epoch milliseconds and Date, passing null through unchanged both
 * ways.
 */
package com.tallerio.application.database.dao;

import java.util.Date;

public class DateConverter {
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

}
