// Stand-in for the host platform: finds the persistent source code groups of a domain.
package com.dralelor.beehive.core.internal.sourcecode;

import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.domain.DomainMgr;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.sourcecode.SourceCodeGroup;

import java.util.Arrays;

public class SourceCodeGroupPOFactory
{
    /**
     * The group of the given ID in the domain, or null. A site's data domain holds the groups
     * that the settings list under "domain.<data domain>.sourceCodeGroups".
     */
    public SourceCodeGroup getObjectByID(String domainUUID, String id)
    {
        for (Domain site : new DomainMgr().getSites())
        {
            Domain domain = DomainProvider.getSiteDataDomain(site);
            String groups = domain.getSetting("sourceCodeGroups");
            if (domain.getUUID().equals(domainUUID) && groups != null && Arrays.asList(groups.split(",")).contains(id))
            {
                return new SourceCodeGroupPO();
            }
        }
        return null;
    }
}
