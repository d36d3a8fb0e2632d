// Stand-in for the host platform: a site's time zone is the setting "domain.<site>.timezone".
package com.dralelor.beehive.core.capi.timezone;

import com.dralelor.beehive.core.capi.domain.Domain;

public class TimeZoneHelper
{
    /**
     * The ID of the site's time zone, such as "Europe/Berlin".
     */
    public static String getSiteTimeZone(Domain site)
    {
        return site.getSetting("timezone");
    }
}
