package com.syrerio.itsrm.common;

/**
 * The header of a schedule (a row of t_schedule).
 */
public class ScheduleHeader extends CreateHeader
{
}
