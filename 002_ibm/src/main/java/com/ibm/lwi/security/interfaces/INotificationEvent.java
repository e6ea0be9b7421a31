/*
 * Event handed to notification listeners, carrying a free-form text describing the change. Its
 * constants form two families: change kinds (changed, removed) and object kinds (user, group).
 */
package com.ibm.lwi.security.interfaces;

public interface INotificationEvent {
    
    static final String _sccs_id = "@(#)99        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/INotificationEvent.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:11";
    
    
    static final int OBJECT_CHANGED   =  1;
    static final int OBJECT_REMOVED   =  2;
    
    /**
     * Object kinds start at 10, so they never collide with the change kinds 1 and 2.
     */
    static final int OBJECT_USER      = 10;
    static final int OBJECT_GROUP     = 11;
    
    public int getEventType();
    public int getChangeType();
    public String getChangeInfo();
    
}
