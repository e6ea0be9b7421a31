// Stand-in for the storage-control server's client API (that server commands other machines and cannot be had here).
package com.syrerio.sanmgmt.middleware.data;

/** A user and password to log in to the storage-control server with. */
public class UserSecurityContext implements SecurityContext
{
    private final String userid;
    private final String password;

    public UserSecurityContext(String userid, String password)
    {
        this.userid = userid;
        this.password = password;
    }

    public String getUserid()
    {
        return userid;
    }

    public String getPassword()
    {
        return password;
    }
}
