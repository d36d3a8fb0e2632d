// Stand-in for the host platform: the preferences of a site's data domain, with its custom
// preferences.
package com.dralelor.beehive.core.capi.preference;

import com.dralelor.beehive.core.capi.domain.Domain;

public class SitePreferences extends DomainPreferences
{
    public SitePreferences(Domain domain)
    {
        super(domain);
    }
}
