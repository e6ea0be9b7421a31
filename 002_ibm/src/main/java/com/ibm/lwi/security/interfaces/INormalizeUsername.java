package com.ibm.lwi.security.interfaces;

import java.util.Map;

/**
 * Built by the framework, which then calls init with the module options before any normalization
 * request.
 */
public interface INormalizeUsername {
    
    static final String _sccs_id = "@(#)88        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/INormalizeUsername.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:10";

    /**
     * Called by the framework right after this object was instantiated.
     * The provided Map contains the options set by the module for the
     * respective services (access the IServiceConfiguration) to
     * prepare the current service for operation.
     * 
     * @param options options set by the module for the current service
     */
    public void init(Map options);

    /**
     * Returns the specified username in its normalized form.
     * 
     * @param username the specified username
     * @return the normalized form of the specified username
     */
    public String getNormalizedName(String username);
    
}
