package com.ibm.tpc.perf.pdc;

import com.ibm.tpc.perf.PerfTimestamp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

// Returns a Java TimeZone from a given PERF node timezone.
class TimezoneMatcher {
  // Map that contains timezones recognized by PERF but not Java
  private static final HashMap<String, String> hmZoneNameMap;  

  // All Java timezones
  private static final List JAVA_TIMEZONES = Arrays.asList(TimeZone.getAvailableIDs());

  // Clock -time format
  private static final String CLOCK_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";

  // Adding timezones to map - "Mapped name", "Timezone UTC offset"
  static{ 
    // Lookup table from zone names the node can report but Java may not list, to GMT offset IDs
    // or Java zone IDs that TimeZone.getTimeZone can parse. It is read both by matchTimeZone and
    // by the parse fallback.
    hmZoneNameMap = new HashMap<>(100);
    hmZoneNameMap.put("Asia/Riyadh87", "GMT+03:07");
    hmZoneNameMap.put("Asia/Riyadh88", "GMT+03:07");
    hmZoneNameMap.put("Asia/Riyadh89", "GMT+03:07");
    hmZoneNameMap.put("Etc/GMT", "GMT+00:00");
    hmZoneNameMap.put("Etc/GMT+0", "GMT+00:00");
    // These entries invert the sign, so Etc/GMT+1 becomes GMT-01:00, one hour behind.
    hmZoneNameMap.put("Etc/GMT+1", "GMT-01:00");
    hmZoneNameMap.put("Etc/GMT+10", "GMT-10:00");
    hmZoneNameMap.put("Etc/GMT+11", "GMT-11:00");
    hmZoneNameMap.put("Etc/GMT+12", "GMT-12:00");
    hmZoneNameMap.put("Etc/GMT+2", "GMT-02:00");
    hmZoneNameMap.put("Etc/GMT+3", "GMT-03:00");
    hmZoneNameMap.put("Etc/GMT+4", "GMT-04:00");
    hmZoneNameMap.put("Etc/GMT+5", "GMT-05:00");
    hmZoneNameMap.put("Etc/GMT+6", "GMT-06:00");
    hmZoneNameMap.put("Etc/GMT+7", "GMT-07:00");
    hmZoneNameMap.put("Etc/GMT+8", "GMT-08:00");
    hmZoneNameMap.put("Etc/GMT+9", "GMT-09:00");
    hmZoneNameMap.put("Etc/GMT-0", "GMT+00:00");
    hmZoneNameMap.put("Etc/GMT-1", "GMT+01:00");
    hmZoneNameMap.put("Etc/GMT-10", "GMT+10:00");
    hmZoneNameMap.put("Etc/GMT-11", "GMT+11:00");
    hmZoneNameMap.put("Etc/GMT-12", "GMT+12:00");
    hmZoneNameMap.put("Etc/GMT-13", "GMT+13:00");
    hmZoneNameMap.put("Etc/GMT-14", "GMT+14:00");
    hmZoneNameMap.put("Etc/GMT-2", "GMT+02:00");
    hmZoneNameMap.put("Etc/GMT-3", "GMT+03:00");
    hmZoneNameMap.put("Etc/GMT-4", "GMT+04:00");
    hmZoneNameMap.put("Etc/GMT-5", "GMT+05:00");
    hmZoneNameMap.put("Etc/GMT-6", "GMT+06:00");
    hmZoneNameMap.put("Etc/GMT-7", "GMT+07:00");
    hmZoneNameMap.put("Etc/GMT-8", "GMT+08:00");
    hmZoneNameMap.put("Etc/GMT-9", "GMT+09:00");
    hmZoneNameMap.put("Etc/GMT0", "GMT+00:00");
    hmZoneNameMap.put("Etc/Greenwich", "GMT+00:00");
    hmZoneNameMap.put("Etc/UCT", "GMT+00:00");
    hmZoneNameMap.put("Etc/UTC", "GMT+00:00");
    hmZoneNameMap.put("Etc/Universal", "GMT+00:00");
    hmZoneNameMap.put("Etc/Zulu", "GMT+00:00");
    hmZoneNameMap.put("Factory", "GMT+00:00");
    hmZoneNameMap.put("GMT+0", "GMT+00:00");
    // Unlike the Etc/ entries, bare GMT+n names keep their sign, so GMT+1 becomes GMT+01:00.
    hmZoneNameMap.put("GMT+1", "GMT+01:00");
    hmZoneNameMap.put("GMT+10", "GMT+10:00");
    hmZoneNameMap.put("GMT+11", "GMT+11:00");
    hmZoneNameMap.put("GMT+12", "GMT+12:00");
    hmZoneNameMap.put("GMT+13", "GMT+13:00");
    hmZoneNameMap.put("GMT+14", "GMT+14:00");
    hmZoneNameMap.put("GMT+2", "GMT+02:00");
    hmZoneNameMap.put("GMT+3", "GMT+03:00");
    hmZoneNameMap.put("GMT+4", "GMT+04:00");
    hmZoneNameMap.put("GMT+5", "GMT+05:00");
    hmZoneNameMap.put("GMT+6", "GMT+06:00");
    hmZoneNameMap.put("GMT+7", "GMT+07:00");
    hmZoneNameMap.put("GMT+8", "GMT+08:00");
    hmZoneNameMap.put("GMT+9", "GMT+09:00");
    hmZoneNameMap.put("GMT-0", "GMT-00:00");
    hmZoneNameMap.put("GMT-1", "GMT-01:00");
    hmZoneNameMap.put("GMT-10", "GMT-10:00");
    hmZoneNameMap.put("GMT-11", "GMT-11:00");
    hmZoneNameMap.put("GMT-12", "GMT-12:00");
    hmZoneNameMap.put("GMT-13", "GMT-13:00");
    hmZoneNameMap.put("GMT-14", "GMT-14:00");
    hmZoneNameMap.put("GMT-2", "GMT-02:00");
    hmZoneNameMap.put("GMT-3", "GMT-03:00");
    hmZoneNameMap.put("GMT-4", "GMT-04:00");
    hmZoneNameMap.put("GMT-5", "GMT-05:00");
    hmZoneNameMap.put("GMT-6", "GMT-06:00");
    hmZoneNameMap.put("GMT-7", "GMT-07:00");
    hmZoneNameMap.put("GMT-8", "GMT-08:00");
    hmZoneNameMap.put("GMT-9", "GMT-09:00");
    hmZoneNameMap.put("GMT0", "GMT+00:00");
    hmZoneNameMap.put("Greenwich", "GMT+00:00");
    hmZoneNameMap.put("Mideast/Riyadh87", "GMT+03:07");
    hmZoneNameMap.put("Mideast/Riyadh88", "GMT+03:07");
    hmZoneNameMap.put("Mideast/Riyadh89", "GMT+03:07");
    hmZoneNameMap.put("ROC", "GMT+08:00");
    // SystemV names without a daylight suffix map to one fixed offset; those with one map to a
    // Java zone with the same standard offset and daylight rules.
    hmZoneNameMap.put("SystemV/AST4", "GMT-04:00");
    hmZoneNameMap.put("SystemV/AST4ADT", "America/Halifax");
    hmZoneNameMap.put("SystemV/CST6", "GMT-06:00");
    hmZoneNameMap.put("SystemV/CST6CDT", "CST6CDT");
    hmZoneNameMap.put("SystemV/EST5", "GMT-05:00");
    hmZoneNameMap.put("SystemV/EST5EDT", "EST5EDT");
    hmZoneNameMap.put("SystemV/HST10", "GMT-10:00");
    hmZoneNameMap.put("SystemV/MST7", "GMT-07:00");
    hmZoneNameMap.put("SystemV/MST7MDT", "MST7MDT");
    hmZoneNameMap.put("SystemV/PST8", "GMT-08:00");
    hmZoneNameMap.put("SystemV/PST8PDT", "PST8PDT");
    hmZoneNameMap.put("SystemV/YST9", "GMT-09:00");
    hmZoneNameMap.put("SystemV/YST9YDT", "America/Anchorage");
    hmZoneNameMap.put("UCT", "GMT+00:00");
    hmZoneNameMap.put("Universal", "GMT+00:00");
    hmZoneNameMap.put("Zulu", "GMT+00:00");
  }

  //  Returns java TimeZone for corresponding PERF node timezone.
  public static TimeZone matchTimeZone(String zoneId){
    TimeZone tzRet = null;

    if ((zoneId != null)){
      if (JAVA_TIMEZONES.contains(zoneId)){
        tzRet = TimeZone.getTimeZone(zoneId);
      } else{
        // zoneId is reused here to hold the mapped offset ID, which is null when the name is
        // unknown.
        zoneId = hmZoneNameMap.get(zoneId);

        if (zoneId != null){
          tzRet = TimeZone.getTimeZone(zoneId);
        }
      }
    }

    return tzRet;
  }


  // Returns a PerfTimestamp object for the parsed text
  public static PerfTimestamp matchTimestamp(String timestampText, TimeZone timeZone)
    throws Exception
  {
    PerfTimestamp ptsRet = null; // Return value
    SimpleDateFormat sdf = null; // Java date format
    Date dat = null; // Java date -object


    // Try to parse the text string, if the timezone is in the java list (no conversion needed) 
    try{
      // The UK locale makes the English day and month names in CLOCK_FORMAT parse the same way
      // whatever the default locale is.
      sdf = new SimpleDateFormat(CLOCK_FORMAT, Locale.UK);
      dat = sdf.parse(timestampText);

      // A US/Mountain timestamp given in MDT may come out of parsing as MST
	  if (timeZone.getID().equalsIgnoreCase("US/Mountain") && timestampText.indexOf("MDT") != -1 &&
	       dat.toString().indexOf("MST") != -1) {
	    // Fix the time and make it show on MDT
	    Calendar cal = Calendar.getInstance(); // Calendar for getting the current hours/minutes/seconds
	    // This uses the JVM default time zone, so the hour, minute and second read back here match
	    // the text only when the default zone shows the parsed instant the same way.
	    cal.setTime(dat);

	    if (timestampText.indexOf(String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND))) != -1) {
	      // Go back one hour and fix the timezone to show MDT
	      dat = new Date(dat.getTime() - 3600000L);
	    }
	  }

      // The offset is taken from the caller's zone at that instant, not from the zone text in the
      // timestamp.
      ptsRet = new PerfTimestamp(dat.getTime(), timeZone.getOffset(dat.getTime()));
    } catch (ParseException pe){
      //  possibly timezone is not in java list - Trying node timezone alias
      List<Map.Entry<String, String>> aliases = new ArrayList<>(hmZoneNameMap.entrySet());
      // Longest names first, so that no name is taken for a shorter one that it contains
      aliases.sort((a, b) -> b.getKey().length() - a.getKey().length());
      Iterator<Map.Entry<String, String>> itr = aliases.iterator();
      Map.Entry<String, String> me;

      while (itr.hasNext()){
        me = itr.next();

        // If alias name is in the timestamp, reading the clock in the alias's Java timezone
        if (timestampText.lastIndexOf(me.getKey()) >= 0){
          TimeZone aliasZone = TimeZone.getTimeZone(me.getValue());
          // replace swaps every occurrence of the alias, not only the zone field. The clock is
          // parsed as GMT, then moved by the alias zone's offset at that time of year.
          timestampText = timestampText.replace( me.getKey(), "GMT");
          // If this second parse fails, its ParseException propagates instead of the original one.
          dat = sdf.parse(timestampText);
          dat = new Date(dat.getTime() - aliasZone.getOffset(dat.getTime() - aliasZone.getRawOffset()));
          ptsRet = new PerfTimestamp(dat.getTime(),
                                     timeZone .getOffset(dat.getTime()));

          break;
        }
      }

      // If unable to parse -task, throw the original exception
      if (ptsRet == null){
        // Rethrown only when no alias was found in the text at all.
        throw pe;
      }
    }

    return ptsRet;
  }
}
