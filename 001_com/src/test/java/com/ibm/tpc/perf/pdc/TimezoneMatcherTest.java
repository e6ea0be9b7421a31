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
    private static final int HOUR = 3600000;

    @Test
    public void unrecognizedNodeZonesHaveFixedOffsets()
    {
        TimeZone riyadh = (TimeZone) PmSvcUtilities.UNRECOGNIZED_TIMEZONES.get("Asia/Riyadh87");
        assertEquals(3 * HOUR + 7 * 60000, riyadh.getRawOffset());
        assertEquals(-HOUR, ((TimeZone) PmSvcUtilities.UNRECOGNIZED_TIMEZONES.get("Etc/GMT+1")).getRawOffset());
    }

    @Test
    public void matchesJavaIdsThenAliasesElseNull()
    {
        assertEquals("Europe/Paris", TimezoneMatcher.matchTimeZone("Europe/Paris").getID());
        assertEquals(8 * HOUR, TimezoneMatcher.matchTimeZone("ROC").getRawOffset());
        assertNull(TimezoneMatcher.matchTimeZone("Mars/Olympus"));
        assertNull(TimezoneMatcher.matchTimeZone(null));
    }

    @Test
    public void parsesNodeClockTextWithTheCallersOffset() throws Exception
    {
        PerfTimestamp ts = TimezoneMatcher.matchTimestamp("Mon Jul 15 10:10:10 GMT+02:00 2024", TimeZone.getTimeZone("Europe/Paris"));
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
}
