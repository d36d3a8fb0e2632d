// Stand-in for the host platform: a storefront session.
package com.dralelor.beehive.core.capi.request;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Session
{
    private final Map<String, Object> forms = new HashMap<String, Object>();

    /**
     * No customer is logged in to the stand-in's sessions.
     */
    public Object getCustomer()
    {
        return null;
    }

    /**
     * No user is logged in to the stand-in's sessions.
     */
    public Object getUser()
    {
        return null;
    }

    public Map<String, Object> getForms()
    {
        return forms;
    }

    public TimeZone getInstanceTimeZone()
    {
        return TimeZone.getTimeZone(ServerEnvironment.getInstance().getSetting("instance.timezone", "Etc/UTC"));
    }
}
