// Stand-in for the host platform: the catalog manager; each repository domain holds one
// repository.
package com.dralelor.component.mvc.capi.catalog;

import com.dralelor.beehive.core.capi.domain.Domain;

public class MVCatalogMgr
{
    public Repository getRepositoryByRepositoryDomain(Domain domain)
    {
        return new Repository(domain);
    }
}
