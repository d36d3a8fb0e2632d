// Stand-in for the host platform: a domain (organization, site or repository) as the settings
// file describes it under "domain.<name>.".
package com.dralelor.beehive.core.capi.domain;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

import java.util.UUID;

public class Domain
{
    private final String name;
    private final String uuid;

    public Domain(String name)
    {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes()).toString();
    }

    /**
     * This domain's setting, or null.
     */
    public String getSetting(String key)
    {
        return ServerEnvironment.getInstance().getSetting("domain." + name + "." + key);
    }

    public String getDomainName()
    {
        return name;
    }

    public String getUUID()
    {
        return uuid;
    }

    public String getDisplayName()
    {
        return getSetting("displayName");
    }

    public boolean isCustomSite()
    {
        return Boolean.parseBoolean(getSetting("custom"));
    }

    public String getHttpHost()
    {
        return getSetting("httpHost");
    }

    public String getHttpsHost()
    {
        return getSetting("httpsHost");
    }

    public Integer getStatus()
    {
        String status = getSetting("status");
        return status == null ? null : Integer.valueOf(status);
    }

    /**
     * The organization's own site.
     */
    public Domain getSite()
    {
        return DomainMgr.domain(getSetting("site"));
    }

    public Domain getOrganization()
    {
        return DomainMgr.domain(ServerEnvironment.getInstance().getSetting("organization"));
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Domain && ((Domain) other).name.equals(name);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
