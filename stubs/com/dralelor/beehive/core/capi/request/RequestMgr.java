// Stand-in for the host platform: gives the current request.
package com.dralelor.beehive.core.capi.request;

public class RequestMgr
{
    public Request getRequest()
    {
        return Request.getCurrent();
    }
}
