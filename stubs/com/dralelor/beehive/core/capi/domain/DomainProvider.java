// Stand-in for the host platform: the domains of the current request.
package com.dralelor.beehive.core.capi.domain;

import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

public class DomainProvider
{
    private static final DomainProvider instance = new DomainProvider();

    public static DomainProvider getInstance()
    {
        return instance;
    }

    /**
     * The data domain of a site is its repository domain, named like the site without "-Site".
     */
    public static Domain getSiteDataDomain(Domain site)
    {
        String name = site.getDomainName();
        return name.endsWith("-Site") ? new Domain(name.substring(0, name.lastIndexOf('-'))) : site;
    }

    /**
     * The site of the current request, or null outside a site.
     */
    public Domain getSiteDomain()
    {
        Request request = Request.getCurrent();
        return request == null ? null : request.getSite();
    }

    public Domain getCurrentSite()
    {
        Domain site = getSiteDomain();
        return site != null ? site : getOrganizationDomain().getSite();
    }

    public Domain getSitePreferenceDomain()
    {
        return getSiteDataDomain(getCurrentSite());
    }

    public Domain getSiteDataDomain()
    {
        return getSiteDataDomain(getCurrentSite());
    }

    public Domain getOrganizationDomain()
    {
        return new Domain(ServerEnvironment.getInstance().getSetting("organization"));
    }
}
