// Stand-in for the host platform: the preference manager. String preferences are the settings
// "domain.<name>.pref.<preference>"; the preference objects of a domain are kept per domain, so
// that what a script writes into them is read back.
package com.dralelor.beehive.core.capi.preference;

import com.dralelor.beehive.core.capi.domain.Domain;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreferenceMgr
{
    private final Map<Domain, SitePreferences> sitePreferences = new ConcurrentHashMap<Domain, SitePreferences>();
    private final Map<Domain, OrgPreferences> orgPreferences = new ConcurrentHashMap<Domain, OrgPreferences>();

    /**
     * The preferences of a site's data domain.
     */
    public SitePreferences getSitePreferences(Domain domain)
    {
        return sitePreferences.computeIfAbsent(domain, SitePreferences::new);
    }

    public OrgPreferences getOrgPreferences(Domain organization)
    {
        return orgPreferences.computeIfAbsent(organization, OrgPreferences::new);
    }

    public String getStringPreference(String name, Domain domain) throws PreferenceNotFoundException
    {
        String value = domain.getSetting("pref." + name);
        if (value == null)
        {
            throw new PreferenceNotFoundException("Preference " + name + " not found for domain " + domain);
        }
        return value;
    }
}
