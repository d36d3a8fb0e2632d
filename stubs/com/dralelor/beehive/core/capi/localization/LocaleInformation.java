// Stand-in for the host platform: a locale known to the server.
package com.dralelor.beehive.core.capi.localization;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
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

    /**
     * The JDK's locale of the ID, such as "en_US".
     */
    private Locale getLocale()
    {
        return Locale.forLanguageTag(id.replace('_', '-'));
    }

    /**
     * A date format of the given pattern, such as "yyyy-MM-dd", in this locale and the zone.
     */
    public DateFormat getDateFormatForPattern(String pattern, TimeZone zone)
    {
        DateFormat format = new SimpleDateFormat(pattern, getLocale());
        format.setTimeZone(zone);
        return format;
    }

    /**
     * The JDK's date format of this locale, in the zone, for one of the six styles: 0 short
     * date, 1 long date, 2 time, 3 input date, 4 input time, 5 input date and time. The input
     * forms are the JDK's short (numeric) ones.
     */
    public DateFormat getDateFormatForStyle(int style, TimeZone zone)
    {
        DateFormat format;
        switch (style)
        {
            case 0:
            case 3:
                format = DateFormat.getDateInstance(DateFormat.SHORT, getLocale());
                break;
            case 1:
                format = DateFormat.getDateInstance(DateFormat.LONG, getLocale());
                break;
            case 2:
                format = DateFormat.getTimeInstance(DateFormat.MEDIUM, getLocale());
                break;
            case 4:
                format = DateFormat.getTimeInstance(DateFormat.SHORT, getLocale());
                break;
            case 5:
                format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, getLocale());
                break;
            default:
                throw new IllegalArgumentException("Unknown date format style " + style);
        }
        format.setTimeZone(zone);
        return format;
    }
}
