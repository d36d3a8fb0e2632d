// Stand-in for the host platform: the effective context of a request.
package com.dralelor.beehive.core.capi.request;

import java.util.Date;

public class EffectiveContext
{
    private final Date siteDate;

    public EffectiveContext(Date siteDate)
    {
        this.siteDate = siteDate;
    }

    public Date getSiteDate()
    {
        return siteDate;
    }
}
