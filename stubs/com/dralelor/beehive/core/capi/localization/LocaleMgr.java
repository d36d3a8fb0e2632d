// Stand-in for the host platform: the locales known to the server.
package com.dralelor.beehive.core.capi.localization;

public class LocaleMgr
{
    public LocaleInformation getLocaleByID(String id)
    {
        return null;
    }
}
