// Stand-in for the host platform: the locales known to the server (the settings' "locales").
package com.dralelor.beehive.core.capi.localization;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

import java.util.Arrays;

public class LocaleMgr
{
    /**
     * The locale with the given ID, such as "en_US"; null if the settings do not list it.
     */
    public LocaleInformation getLocaleByID(String id)
    {
        String locales = ServerEnvironment.getInstance().getSetting("locales", "");
        return Arrays.asList(locales.split(",")).contains(id) ? new LocaleInformation(id) : null;
    }
}
