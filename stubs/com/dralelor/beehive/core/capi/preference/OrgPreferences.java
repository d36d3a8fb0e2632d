// Stand-in for the host platform: the preferences of the organization, with its custom
// preferences.
package com.dralelor.beehive.core.capi.preference;

import com.dralelor.beehive.core.capi.domain.Domain;

public class OrgPreferences extends DomainPreferences
{
    public OrgPreferences(Domain organization)
    {
        super(organization);
    }
}
