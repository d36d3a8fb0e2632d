// Stand-in for the host platform: the domains of the settings file.
package com.dralelor.beehive.core.capi.domain;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DomainMgr
{
    /**
     * The named domain when the settings describe it, else null.
     */
    static Domain domain(String name)
    {
        return name == null || ServerEnvironment.getInstance().getSetting("domain." + name + ".displayName") == null ? null : new Domain(name);
    }

    /**
     * Every site domain that the settings list under "sites".
     */
    public Collection<Domain> getSites()
    {
        List<Domain> sites = new ArrayList<Domain>();
        for (String name : ServerEnvironment.getInstance().getSetting("sites", "").split(","))
        {
            if (!name.trim().isEmpty())
            {
                sites.add(new Domain(name.trim()));
            }
        }
        return sites;
    }

    public Domain getDomainByName(String name)
    {
        return domain(name);
    }
}
