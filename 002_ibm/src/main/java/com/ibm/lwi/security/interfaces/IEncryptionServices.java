/*
 * Contract for encoding and decoding passwords. Overloads accept a named encoder or decoder, or a
 * scheme plus an encoder version, and isPasswordEncrypted tells whether a string is already
 * encoded.
 */
package com.ibm.lwi.security.interfaces;

public interface IEncryptionServices {
    
    static final String _sccs_id = "@(#)77 1.3 src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IEncryptionServices.java, lwi_security, 53lwi811, 1134A_53lwi811 8/25/11 07:27:55";
    
    public String passwordDecode(String bas64code);

    public String passwordDecode(String password, String decoder);

    public String passwordEncode(String password);

    public String passwordEncode(String password, String encoder);

    public String passwordEncode(String password, String scheme, String encoderVersion); 

    public boolean isPasswordEncrypted(String pwdStr);
    
}
