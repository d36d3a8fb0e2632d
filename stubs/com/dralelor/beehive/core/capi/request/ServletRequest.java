// Stand-in for the host platform: the servlet request of the current request.
package com.dralelor.beehive.core.capi.request;

import java.util.HashMap;
import java.util.Map;

public class ServletRequest
{
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public void setAttribute(String name, Object value)
    {
        attributes.put(name, value);
    }

    public Object getAttribute(String name)
    {
        return attributes.get(name);
    }
}
