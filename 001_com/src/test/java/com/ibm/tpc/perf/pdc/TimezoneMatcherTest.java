/*
 * Checks how node time-zone names and clock text become TimeZone objects and PerfTimestamp values,
 * through PmSvcUtilities' table of unrecognized zone ids and TimezoneMatcher's matchTimeZone and
 * matchTimestamp. Each expectation is an epoch instant built with Instant.parse, so each test
 * states the UTC time that the node's local text must map to. Tests that change the JVM default
 * zone restore it in a finally block, so later tests run under the saved zone.
 */
package com.ibm.tpc.perf.pdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.tpc.perf.PerfTimestamp;
import com.ibm.tpc.perf.discovery.PmSvcUtilities;

import java.text.ParseException;
import java.time.Instant;
import java.util.TimeZone;

import org.junit.Test;

public class TimezoneMatcherTest
{
    /**
     * One hour in milliseconds, the unit of TimeZone and PerfTimestamp offsets.
     */
    private static final int HOUR = 3600000;

    @Test
    public void unrecognizedNodeZonesHaveFixedOffsets()
    {
        TimeZone riyadh = (TimeZone) PmSvcUtilities.UNRECOGNIZED_TIMEZONES.get("Asia/Riyadh87");
        assertEquals(3 * HOUR + 7 * 60000, riyadh.getRawOffset());
        // Etc ids invert the sign, so Etc/GMT+1 is one hour behind UTC.
        assertEquals(-HOUR, ((TimeZone) PmSvcUtilities.UNRECOGNIZED_TIMEZONES.get("Etc/GMT+1")).getRawOffset());
    }

    @Test
    public void matchesJavaIdsThenAliasesElseNull()
    {
        assertEquals("Europe/Paris", TimezoneMatcher.matchTimeZone("Europe/Paris").getID());
        assertEquals(8 * HOUR, TimezoneMatcher.matchTimeZone("ROC").getRawOffset());
        assertNull(TimezoneMatcher.matchTimeZone("Mars/Olympus"));
        // An unknown id and null both give null rather than throwing.
        assertNull(TimezoneMatcher.matchTimeZone(null));
    }

    @Test
    public void parsesNodeClockTextWithTheCallersOffset() throws Exception
    {
        PerfTimestamp ts = TimezoneMatcher.matchTimestamp("Mon Jul 15 10:10:10 GMT+02:00 2024", TimeZone.getTimeZone("Europe/Paris"));
        // 10:10:10 at +02:00 is 08:10:10 UTC, and the offset kept is two hours.
        assertEquals(Instant.parse("2024-07-15T08:10:10Z").toEpochMilli(), ts.getTime());
        assertEquals(2 * HOUR, ts.getZoneOffset());
    }

    @Test
    public void fallsBackToTheAliasTableForZonesJavaCannotParse() throws Exception
    {
        PerfTimestamp ts = TimezoneMatcher.matchTimestamp("Mon Jan 15 10:10:10 ROC 2024", TimezoneMatcher.matchTimeZone("ROC"));
        assertEquals(Instant.parse("2024-01-15T02:10:10Z").toEpochMilli(), ts.getTime());
        assertEquals(8 * HOUR, ts.getZoneOffset());
    }

    @Test
    public void aliasIsNotTakenForAShorterAliasItContains() throws Exception
    {
        PerfTimestamp ts = TimezoneMatcher.matchTimestamp("Mon Jan 15 10:10:10 Etc/GMT+10 2024", TimezoneMatcher.matchTimeZone("Etc/GMT+10"));
        // At -10 hours, 10:10:10 is 20:10:10 UTC; taking the shorter Etc/GMT+1 inside the text
        // would give 11:10:10 UTC instead.
        assertEquals(Instant.parse("2024-01-15T20:10:10Z").toEpochMilli(), ts.getTime());
        assertEquals(-10 * HOUR, ts.getZoneOffset());
    }

    @Test
    public void daylightSavingAliasTakesTheOffsetOfItsDate() throws Exception
    {
        TimeZone eastern = TimezoneMatcher.matchTimeZone("SystemV/EST5EDT");
        // January falls in standard time at -5 hours, giving 15:10:10 UTC; July falls in daylight
        // time at -4 hours, giving 14:10:10 UTC.
        assertEquals(Instant.parse("2024-01-15T15:10:10Z").toEpochMilli(),
            TimezoneMatcher.matchTimestamp("Mon Jan 15 10:10:10 SystemV/EST5EDT 2024", eastern).getTime());
        assertEquals(Instant.parse("2024-07-15T14:10:10Z").toEpochMilli(),
            TimezoneMatcher.matchTimestamp("Mon Jul 15 10:10:10 SystemV/EST5EDT 2024", eastern).getTime());
    }

    @Test(expected = ParseException.class)
    public void textWithNoKnownZoneIsRefused() throws Exception
    {
        TimezoneMatcher.matchTimestamp("Mon Jan 15 10:10:10 XYZ 2024", TimeZone.getTimeZone("UTC"));
    }

    @Test
    public void mountainDaylightTextParsedAsStandardTimeIsMovedBackAnHour() throws Exception
    {
        TimeZone saved = TimeZone.getDefault();
        TimeZone mountain = TimeZone.getTimeZone("US/Mountain");
        // The default zone is set because the MDT in the text is read against it. Parsed as
        // standard time, the text gives 17:10:10 UTC; the expected 16:10:10 is one hour earlier,
        // since MDT is six hours behind UTC.
        TimeZone.setDefault(mountain);
        try
        {
            PerfTimestamp ts = TimezoneMatcher.matchTimestamp("Mon Jan 15 10:10:10 MDT 2024", mountain);
            assertEquals(Instant.parse("2024-01-15T16:10:10Z").toEpochMilli(), ts.getTime());
        }
        finally
        {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void mountainDaylightCorrectionFindsClockTimesWithSingleDigitFields() throws Exception
    {
        TimeZone saved = TimeZone.getDefault();
        // In a default zone without daylight time, MDT text is parsed as MST.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Phoenix"));
        try
        {
            PerfTimestamp ts = TimezoneMatcher.matchTimestamp("Mon Jan 15 09:05:03 MDT 2024", TimeZone.getTimeZone("US/Mountain"));
            // 09:05:03 at MDT, six hours behind UTC, is 15:05:03 UTC.
            assertEquals(Instant.parse("2024-01-15T15:05:03Z").toEpochMilli(), ts.getTime());
        }
        finally
        {
            TimeZone.setDefault(saved);
        }
    }
}
