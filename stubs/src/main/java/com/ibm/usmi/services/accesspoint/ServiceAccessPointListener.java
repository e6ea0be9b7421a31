// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.accesspoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collects the responses of an endpoint's access points to a request, and lets the requester
 * wait until the expected number has come in or the timeout has passed.
 */
public class ServiceAccessPointListener
{
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;
    public static final int RESULT_UNREACHABLE = 2;
    public static final int RESULT_TIMED_OUT = 3;

    /** The response of one access point. */
    public static class ServiceAccessPointResult
    {
        private final String id;
        private final int result;

        public ServiceAccessPointResult(String id, int result)
        {
            this.id = id;
            this.result = result;
        }

        public String getID()
        {
            return id;
        }

        public int getResult()
        {
            return result;
        }
    }

    private final int expectedResponses;
    private final long timeout;
    private final List<ServiceAccessPointResult> results = new ArrayList<ServiceAccessPointResult>();

    public ServiceAccessPointListener(int expectedResponses, long timeoutMillis)
    {
        this.expectedResponses = expectedResponses;
        this.timeout = timeoutMillis;
    }

    /** Called by the host for each access point that answers. */
    public synchronized void accessPointResponded(ServiceAccessPointResult result)
    {
        results.add(result);
        notifyAll();
    }

    public synchronized void waitForAllResponses()
    {
        long end = System.currentTimeMillis() + timeout;
        long left;
        while (results.size() < expectedResponses && (left = end - System.currentTimeMillis()) > 0)
        {
            try
            {
                wait(left);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** 0 when every expected access point granted access, else the first failure or a timeout. */
    public synchronized int getOverallResult()
    {
        for (ServiceAccessPointResult result : results)
        {
            if (result.getResult() != RESULT_GRANTED)
            {
                return result.getResult();
            }
        }
        return results.size() < expectedResponses ? RESULT_TIMED_OUT : RESULT_GRANTED;
    }

    public synchronized String getResultMessage(Locale locale)
    {
        switch (getOverallResult())
        {
            case RESULT_GRANTED: return "Access granted.";
            case RESULT_DENIED: return "Access denied: the credentials were refused.";
            case RESULT_UNREACHABLE: return "Access point unreachable.";
            default: return "Timed out: " + results.size() + " of " + expectedResponses + " access points answered.";
        }
    }

    public synchronized List<ServiceAccessPointResult> getResults()
    {
        return new ArrayList<ServiceAccessPointResult>(results);
    }
}
