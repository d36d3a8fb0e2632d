// Stand-in for the host platform: a configured service. The type parameter is as the code
// writes it; this stand-in does not use it.
package com.dralelor.api.svc;

public class Service<T>
{
    private final String serviceID;

    public Service(String serviceID)
    {
        this.serviceID = serviceID;
    }

    public String getServiceID()
    {
        return serviceID;
    }
}
