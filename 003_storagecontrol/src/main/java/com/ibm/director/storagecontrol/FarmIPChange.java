/*
 * Handles a management server IP change for an endpoint. It reads the endpoint's SourceTokens
 * property, and if any token equals "local" ignoring case, it starts a background thread that runs
 * the Storage Control farm inventory. It returns SUCCESS right away whether or not an inventory
 * was started.
 */
package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.ipchangenotification.INotifyMEPMgmtServerIPChange;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n" +
"(C) Copyright IBM Corp. 2013, 2014 All Rights Reserved.\n\n" + 
"US Government Users Restricted Rights - Use, duplication or\n" + 
"disclosure restricted by GSA ADP Schedule Contract with\n" + 
"IBM Corp.\n\n\n")
public class FarmIPChange implements INotifyMEPMgmtServerIPChange
{
    private static final Logger logger = Logger.getLogger(Activator.PLUGIN_ID);
    private static final String CLASSNAME = FarmIPChange.class.getName();

    @Override
    public ResultStatus updateNewServerIP(IManageableEndpoint farmMe, String[] oldIPs)
    {
        final String METHOD = "updateNewServerIP";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD, farmMe);
        }
        boolean isSC = false;
        
        // Assumes the property value is a String array; a null or empty array leaves isSC false,
        // and no inventory runs.
        String[] tokenArray = (String[])farmMe.getProperty("SourceTokens", Locale.ENGLISH).getValueObject();
        if((tokenArray != null)&&(tokenArray.length > 0))
        {
        for(String token : tokenArray)
        {
            // Null tokens are skipped; for tokens {"remote", "LOCAL"} the second one matches and
            // the loop stops there with isSC true.
            if(token != null && token.equalsIgnoreCase("local"))
            {
                isSC = true;
                break;
            }
        }
        }
        
        if (logger.isLoggable(Level.FINEST))
        {
            logger.logp(Level.FINEST, CLASSNAME, METHOD,"[SC FARM IP change]"+"is SC : "+isSC);
        }
        
        if(isSC)
        {

            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, METHOD,"[SC FARM IP change]"+"execute inventory");
            }
            
            // Runs on its own thread because notifyInventory is synchronized and can wait up to 30
            // minutes for startup to finish, which would otherwise hold up this callback.
            Thread t = new Thread()
            {
                public void run()
                {
                    SCLifeCycleManager.getInstance().notifyInventory();
                }
            };

            t.start();
        }
        // The status does not reflect whether the inventory later succeeds or times out.
        return ResultStatus.SUCCESS;
    }
}
