/*
 * Holds constant strings for CIM class, association, method, argument and property names, and a
 * lookup table from zone names to Java TimeZone objects. Every member is static, so callers read
 * them straight from the class. The table is filled once by the static initializer when the class
 * loads. Keys are zone name strings and values are TimeZone instances built from fixed GMT offset
 * IDs. Because the map is a raw HashMap, a lookup returns Object and the caller must cast it to
 * TimeZone.
 */
package com.ibm.tpc.perf.discovery;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * Declares no instance fields or methods, so nothing here depends on an object.
 */
public class PmSvcUtilities
{
	/**
	 * Evaluates to the fully qualified name, "com.ibm.tpc.perf.discovery.PmSvcUtilities", so it
	 * follows the class if it is renamed or moved.
	 */
	public static final String CLASSNAME = PmSvcUtilities.class.getName();

	// Major Strings
	public static final String CIM_CLUSTER = "IBMTSSVC_Cluster";
	/**
	 * Unlike the other class names here, this one carries the generic CIM_ prefix rather than
	 * IBMTSSVC_.
	 */
	public static final String	CIM_CLUSTERSERVICE = "CIM_Service";
	public static final String CIM_DUMP = "IBMTSSVC_Dumps";
	public static final String	CIM_NODE = "IBMTSSVC_Node";
	
	/**
	 * Association class names, kept apart from the class names above.
	 */
	public static final String	ASSOC_CLUSTER_CLUSTERSERVICE = "IBMTSSVC_ClusteringServiceForSystem";
	public static final String	ASSOC_CLUSTER_NODE = "CIM_ComponentCS";
	public static final String	ASSOC_NODE_DUMP = "IBMTSSVC_NodeDumps";
	
	/**
	 * Method names, kept apart from the argument names below.
	 */
	public static final String	M_STARTCOLLECTION = "StartStatisticsCollection";
	public static final String	M_STOPCOLLECTION = "StopStatisticsCollection";
	public static final String	M_GETDUMP = "GetDump";
	
	public static final String	A_INTERVAL = "Interval";
	public static final String	A_FILEPATH = "FilePath";
	public static final String	A_NODE = "Node";
	
	// SVC CIM constants
	public static final String	P_CREATIONCLASS = "CreationClassName";
	/**
	 * Property names, kept apart from the class and method names.
	 */
	public static final String	P_NAME = "Name";
	public static final String	P_STATSTATUS = "StatisticsStatus";
	public static final String	P_TIMEZONE = "TimeZone";
	public static final String	P_IOSTATS = "Iostats";
	public static final String	P_ISCONFIGNODE = "IsConfigNode";

	/*
	 * SVC timezones may not match Java timezones.  Here are those which do not.
	 */
	public static final HashMap UNRECOGNIZED_TIMEZONES = new HashMap();
	  static{
	    // All three Asia/Riyadh names, and the three Mideast/Riyadh names further down, map to one
	    // shared offset, GMT+03:07.
	    UNRECOGNIZED_TIMEZONES.put("Asia/Riyadh87", TimeZone.getTimeZone("GMT+03:07"));
	    UNRECOGNIZED_TIMEZONES.put("Asia/Riyadh88",TimeZone.getTimeZone("GMT+03:07"));
	    UNRECOGNIZED_TIMEZONES.put("Asia/Riyadh89",TimeZone.getTimeZone("GMT+03:07"));
	    // The sign in an Etc/GMT name is the reverse of the offset it stands for. For example,
	    // Etc/GMT+5 is stored as GMT-05:00, five hours behind GMT.
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+0",TimeZone.getTimeZone("GMT+00:00"));
	    // Etc/GMT+1 becomes GMT-01:00 and Etc/GMT-1 becomes GMT+01:00. Adding an entry with the
	    // sign kept as written would shift times by twice the offset.
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+1",TimeZone.getTimeZone("GMT-01:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+10",TimeZone.getTimeZone("GMT-10:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+11",TimeZone.getTimeZone("GMT-11:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+12",TimeZone.getTimeZone("GMT-12:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+2",TimeZone.getTimeZone("GMT-02:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+3",TimeZone.getTimeZone("GMT-03:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+4",TimeZone.getTimeZone("GMT-04:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+5",TimeZone.getTimeZone("GMT-05:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+6",TimeZone.getTimeZone("GMT-06:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+7",TimeZone.getTimeZone("GMT-07:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+8",TimeZone.getTimeZone("GMT-08:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT+9",TimeZone.getTimeZone("GMT-09:00"));
	    // Both Etc/GMT-0 and Etc/GMT+0 collapse to the same zero offset, since minus zero and plus
	    // zero are equal.
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-0",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-1",TimeZone.getTimeZone("GMT+01:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-10",TimeZone.getTimeZone("GMT+10:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-11",TimeZone.getTimeZone("GMT+11:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-12",TimeZone.getTimeZone("GMT+12:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-13",TimeZone.getTimeZone("GMT+13:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-14",TimeZone.getTimeZone("GMT+14:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-2",TimeZone.getTimeZone("GMT+02:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-3",TimeZone.getTimeZone("GMT+03:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-4",TimeZone.getTimeZone("GMT+04:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-5",TimeZone.getTimeZone("GMT+05:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-6",TimeZone.getTimeZone("GMT+06:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-7",TimeZone.getTimeZone("GMT+07:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-8",TimeZone.getTimeZone("GMT+08:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT-9",TimeZone.getTimeZone("GMT+09:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/GMT0",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/Greenwich",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/UCT",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/UTC",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/Universal",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Etc/Zulu",TimeZone.getTimeZone("GMT+00:00"));
	    // Factory and the plain GMT, Greenwich, UCT, Universal and Zulu aliases all resolve to a
	    // zero offset.
	    UNRECOGNIZED_TIMEZONES.put("Factory",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("GMT+0",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("GMT-0",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("GMT0",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Greenwich",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Mideast/Riyadh87",TimeZone.getTimeZone("GMT+03:07"));
	    UNRECOGNIZED_TIMEZONES.put("Mideast/Riyadh88",TimeZone.getTimeZone("GMT+03:07"));
	    UNRECOGNIZED_TIMEZONES.put("Mideast/Riyadh89",TimeZone.getTimeZone("GMT+03:07"));
	    // ROC is the only name outside the Etc and Riyadh groups with a non-zero offset, eight
	    // hours ahead of GMT.
	    UNRECOGNIZED_TIMEZONES.put("ROC",TimeZone.getTimeZone("GMT+08:00"));
	    UNRECOGNIZED_TIMEZONES.put("UCT",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Universal",TimeZone.getTimeZone("GMT+00:00"));
	    UNRECOGNIZED_TIMEZONES.put("Zulu",TimeZone.getTimeZone("GMT+00:00"));
	  }
}
