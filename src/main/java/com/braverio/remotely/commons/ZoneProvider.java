/*
 * Joda-Time zone provider that lists the platform's time zone ids and turns an id into a
 * fixed-offset zone. The offset is taken at the moment of the call, with daylight saving added if
 * it is in effect then, and a null id maps to UTC.
 */
package com.braverio.remotely.commons;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;

/**
 * Provides fixed-offset zones built from the platform time zones' current offsets
 */
public class ZoneProvider implements Provider {

    public static final Set<String> ZONE_IDS = new HashSet<String>();

    static {
        ZONE_IDS.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
    }

    @Override
    public DateTimeZone getZone(final String id) {
        DateTimeZone result;
        if (id == null) {
            result = DateTimeZone.UTC;
        } else {
            // Convert short id to ID in legacy time zone
            final TimeZone timeZone = TimeZone.getTimeZone(id);
            // getTimeZone returns GMT for an unknown id, which gives a zero offset.
            if (timeZone == null) {
                result = DateTimeZone.UTC;
            } else {
                int rawOffset = timeZone.getRawOffset();
                if (timeZone.inDaylightTime(new Date())) {
                    // For example, a zone at +1:00 raw with one hour of saving in effect now gives
                    // +2:00, and the returned zone stays at +2:00 after saving ends.
                    rawOffset += timeZone.getDSTSavings();
                }
                result = DateTimeZone.forOffsetMillis(rawOffset);
            }
        }
        return result;
    }

    @Override
    public Set getAvailableIDs() {
        return ZONE_IDS;
    }

}
