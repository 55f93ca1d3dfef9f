/*
 * Renders a DateTime as "Today at" or "Yesterday at" plus a 12-hour time when its calendar date is
 * the current or the previous day, and as M/d/yyyy otherwise.
 */
package com.braverio.remotely.workorder;

import org.joda.time.DateTime;

public final class DateFormatter {
    // given a datetime, return a formatted string the way we want it
    public static String format(DateTime date) {
        String suffix = null;
        String dformat = date.toString("M/d/yyyy");

        DateTime now = new DateTime();

        // A time of 14:05 on the current date gives "Today at 2:05", with no am/pm. Dates later
        // than today also fall through to M/d/yyyy.
        if (date.toLocalDate().equals(now.toLocalDate())) {
            suffix = "Today at ";
            dformat = date.toString("h:mm");
        } else if (date.toLocalDate().equals(now.toLocalDate().minusDays(1))) {
            suffix = "Yesterday at ";
            dformat = date.toString("h:mm");
        }

        return suffix != null ? suffix + dformat : dformat;
    }
}
