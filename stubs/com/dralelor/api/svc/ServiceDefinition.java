// Stand-in for the host platform: a service's definition, made by the service registry from a
// script's configuration object; it holds the service configured with it. The type parameters
// are as the code writes them; this stand-in does not use them.
package com.dralelor.api.svc;

import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;

public class ServiceDefinition<A, B>
{
    private final String serviceID;
    private final JSObject configuration;
    private final Service<?> service;

    public ServiceDefinition(String serviceID, JSObject configuration)
    {
        this.serviceID = serviceID;
        this.configuration = configuration;
        this.service = new Service<Object>(serviceID, configuration);
    }

    public String getServiceID()
    {
        return serviceID;
    }

    /**
     * The script's configuration object that the service was configured with.
     */
    public JSObject getConfiguration()
    {
        return configuration;
    }

    public Service<?> getService()
    {
        return service;
    }
}
