// Stand-in for the host platform: finds the persistent source code groups of a domain.
package com.dralelor.beehive.core.internal.sourcecode;

import com.dralelor.beehive.core.capi.sourcecode.SourceCodeGroup;

public class SourceCodeGroupPOFactory
{
    /**
     * The group of the given ID in the domain, or null. The stand-in's data holds no source code
     * groups, so every lookup finds none.
     */
    public SourceCodeGroup getObjectByID(String domainUUID, String id)
    {
        return null;
    }
}
