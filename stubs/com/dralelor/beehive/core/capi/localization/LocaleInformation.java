// Stand-in for the host platform: a locale known to the server.
package com.dralelor.beehive.core.capi.localization;

import java.text.DateFormat;
import java.util.TimeZone;

public class LocaleInformation
{
    private final String id;

    public LocaleInformation(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public DateFormat getDateFormatForPattern(String pattern, TimeZone zone)
    {
        return null;
    }

    public DateFormat getDateFormatForStyle(int style, TimeZone zone)
    {
        return null;
    }
}
