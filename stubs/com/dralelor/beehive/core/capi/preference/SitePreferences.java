// Stand-in for the host platform: the preferences of a site's data domain, a persistent object.
// Its custom preferences are declared by the settings "domain.<name>.custom.<preference>"; a
// written value (null too) is a value of the in-memory persistent object, so the thread's
// transaction keeps or undoes it, and declares the preference if it was not.
package com.dralelor.beehive.core.capi.preference;

import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.orm.capi.common.ORMObject;

public class SitePreferences extends ORMObject
{
    private final Domain domain;

    public SitePreferences(Domain domain)
    {
        this.domain = domain;
    }

    public boolean isDeclared(String name)
    {
        return hasValue(name) || domain.getSetting("custom." + name) != null;
    }

    public Object getCustomValue(String name)
    {
        return hasValue(name) ? getValue(name) : domain.getSetting("custom." + name);
    }

    public void setCustomValue(String name, Object value)
    {
        setValue(name, value);
    }
}
