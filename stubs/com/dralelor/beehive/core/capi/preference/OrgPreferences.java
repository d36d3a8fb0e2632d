// Stand-in for the host platform: the preferences of the organization; its custom preferences
// are kept as a site's are.
package com.dralelor.beehive.core.capi.preference;

import com.dralelor.beehive.core.capi.domain.Domain;

public class OrgPreferences extends SitePreferences
{
    public OrgPreferences(Domain organization)
    {
        super(organization);
    }
}
