/*
 * Holds one group row in public fields, plus a private name, description and schedule list.
 * Identity is by group id alone, so equals and hashCode ignore every other field and the
 * schedules.
 */
package com.syrerio.itsrm.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of t_group with the schedules that monitor it. Two Group objects with the same id are
 * the same group.
 */
public class Group
{
    public int grpGroupID;
    public String grpCreator;
    public byte grpShareMode;
    public short grpType;
    public int grpFlags;
    public int grpPropagatedStatus;
    public String grpUserAttrib1;
    public String grpUserAttrib2;
    public String grpUserAttrib3;

    private String grpName;
    private String grpDescription;
    private List<ScheduleHeader> schedules = new ArrayList<ScheduleHeader>();

    public String getName()
    {
        return grpName;
    }

    public void setGrpName(String name)
    {
        grpName = name;
    }

    public String getDescription()
    {
        return grpDescription;
    }

    public void setGrpDescription(String description)
    {
        grpDescription = description;
    }

    public void addSchedule(ScheduleHeader schedule)
    {
        schedules.add(schedule);
    }

    public void addAllSchedules(List<ScheduleHeader> moreSchedules)
    {
        schedules.addAll(moreSchedules);
    }

    public List<ScheduleHeader> getAllSchedules()
    {
        // Returns the live list, not a copy, so anything added through it shows up in this group.
        return schedules;
    }

    public boolean equals(Object other)
    {
        // Two groups with id 3 are equal even if one is named web and the other www, so a HashSet
        // keeps only the first one added.
        return (other instanceof Group) && ((Group) other).grpGroupID == grpGroupID;
    }

    public int hashCode()
    {
        return grpGroupID;
    }

    public String toString()
    {
        return grpGroupID + ":" + grpCreator + "." + grpName;
    }
}
