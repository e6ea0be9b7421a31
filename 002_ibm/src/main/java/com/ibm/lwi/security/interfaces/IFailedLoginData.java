package com.ibm.lwi.security.interfaces;

public interface IFailedLoginData {

    public static final String _sccs_id = "@(#)58        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IFailedLoginData.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:08"; 


    /**
     * Returns the IFailedLoginHandler that reported this data
     * @return FailedLoginHandler
     */
    public IFailedLoginHandler getFailedLoginHandler();

    /**
     * Returns the error code as known by the operation system during the login attempt.<br/>
     * If no error code is reported -1 will be returned but NOT 0.<br/>
     *    
     * @return error code as known by the operation system
     */
    public int getErrorID();

    /**
     * Returns the name of the user the login was reported for
     * @return username in unicode
     */
    public String getUsername();

    /**
     * Returns the alias used for the login operation, if supported by an service configuration involved in the login process.<br/>
     * Otherwise <b>null</b> will be returned.
     * @return alias or <b>null</b> 
     */
    public String getAlias();

    /**
     * Returns the config index of the service configuration, where the login event occurred.
     * @return index of service configuration
     */
    public int getConfigIndex();

    /**
     * Returns the number of failed logins for the account, if supported by an service configuration involved in the login process.<br/>
     * Otherwise -1 will be returned.
     * @return number of failed logins or -1
     */
    public int getFailedCount();
    
}
