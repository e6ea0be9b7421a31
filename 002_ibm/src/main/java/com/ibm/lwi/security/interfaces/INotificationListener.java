/*
 * Callback registered with an INotificationService through addNotificationListener;
 * handleNotification receives events as INotificationEvent objects.
 */
package com.ibm.lwi.security.interfaces;

public interface INotificationListener {
    
    static final String _sccs_id = "@(#)00        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/INotificationListener.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:12";
    
    public void handleNotification(INotificationEvent event);
    
}
