/*
 * Registration contract for notification listeners, inherited by IAuthorizationService. Adding a
 * listener can fail only with unchecked exceptions, while removing one can also throw a checked
 * exception.
 */
package com.ibm.lwi.security.interfaces;

import com.ibm.lwi.security.exceptions.NotificationListenerNotFoundException;

public interface INotificationService {
    
    static final String _sccs_id = "@(#)02        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/INotificationService.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:12";
    
    public void addNotificationListener(INotificationListener listener)
        throws UnsupportedOperationException,
               IllegalStateException,
               IllegalArgumentException;

    /**
     * Callers must catch or declare NotificationListenerNotFoundException, the only checked
     * exception in this contract.
     */
    public void removeNotificationListener(INotificationListener listener)
        throws UnsupportedOperationException,
               IllegalStateException,
               NotificationListenerNotFoundException;
    
}
