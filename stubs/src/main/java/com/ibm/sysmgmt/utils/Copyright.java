// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The copyright text of a class. */
@Retention(RetentionPolicy.CLASS)
public @interface Copyright
{
    String value();
}
