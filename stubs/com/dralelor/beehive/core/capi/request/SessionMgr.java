// Stand-in for the host platform: gives the session and effective context of the current request.
package com.dralelor.beehive.core.capi.request;

import java.util.Date;

public class SessionMgr
{
    public Session getCurrentSession()
    {
        Request request = Request.getCurrent();
        return request == null ? null : request.getSession();
    }

    /**
     * The effective context of the request: its site date is now.
     */
    public EffectiveContext getCurrentEffectiveContext()
    {
        return new EffectiveContext(new Date());
    }
}
