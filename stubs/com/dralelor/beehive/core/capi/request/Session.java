// Stand-in for the host platform: a storefront session.
package com.dralelor.beehive.core.capi.request;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Session
{
    private Object customer;
    private Object user;
    private final Map<String, Object> forms = new HashMap<String, Object>();

    public Object getCustomer()
    {
        return customer;
    }

    public void setCustomer(Object customer)
    {
        this.customer = customer;
    }

    public Object getUser()
    {
        return user;
    }

    public void setUser(Object user)
    {
        this.user = user;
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
