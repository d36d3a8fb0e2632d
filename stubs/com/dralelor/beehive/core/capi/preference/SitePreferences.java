// Stand-in for the host platform: the preferences of a site's data domain. Its custom
// preferences are declared by the settings "domain.<name>.custom.<preference>"; a written value
// is kept in memory and declares the preference if it was not.
package com.dralelor.beehive.core.capi.preference;

import com.dralelor.beehive.core.capi.domain.Domain;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SitePreferences
{
    private final Domain domain;
    private final Map<String, Object> written = new ConcurrentHashMap<String, Object>();

    public SitePreferences(Domain domain)
    {
        this.domain = domain;
    }

    public boolean isDeclared(String name)
    {
        return written.containsKey(name) || domain.getSetting("custom." + name) != null;
    }

    public Object getCustomValue(String name)
    {
        return written.containsKey(name) ? written.get(name) : domain.getSetting("custom." + name);
    }

    public void setCustomValue(String name, Object value)
    {
        written.put(name, value);
    }
}
