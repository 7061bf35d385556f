/*
 * Checks that RmDateTimeUtils parses a compact REST timestamp as UTC while the Joda default zone
 * is America/Chicago, and that malformed input to either the UTC or the REST parser throws
 * IllegalArgumentException and leaves the default zone unchanged.
 */
package com.quatelin.utils.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class RmDateTimeUtilsTest {

    @Test
    public void utcAndRestTimestampsParseInUtcAndLeaveTheDefaultZoneAlone() {
        DateTimeZone before = DateTimeZone.getDefault();
        DateTimeZone chicago = DateTimeZone.forID("America/Chicago");
        DateTimeZone.setDefault(chicago);
        try {
            assertEquals(new DateTime(2024, 1, 15, 10, 30, DateTimeZone.UTC),
                    RmDateTimeUtils.getDateFromRestStr("20240115T103000"));
            try {
                RmDateTimeUtils.getDateFromUtcStr("2024-01-15 10:30");
                fail();
            } catch (IllegalArgumentException malformed) {
                assertEquals(chicago, DateTimeZone.getDefault());
            }
            try {
                RmDateTimeUtils.getDateFromRestStr("2024-01-15 10:30");
                fail();
            } catch (IllegalArgumentException malformed) {
                assertEquals(chicago, DateTimeZone.getDefault());
            }
        } finally {
            // Restores the zone saved at the start, because setDefault is JVM-wide and would
            // otherwise leak into later tests.
            DateTimeZone.setDefault(before);
        }
    }
}
