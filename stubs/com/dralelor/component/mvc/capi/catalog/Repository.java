// Stand-in for the host platform: a catalog repository; its ID is its domain's name and its
// display name the domain's.
package com.dralelor.component.mvc.capi.catalog;

import com.dralelor.beehive.core.capi.domain.Domain;

public class Repository
{
    private final Domain domain;

    public Repository(Domain domain)
    {
        this.domain = domain;
    }

    public String getId()
    {
        return domain.getDomainName();
    }

    public String getDisplayName()
    {
        return domain.getDisplayName();
    }
}
