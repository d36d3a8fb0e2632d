// Stand-in for the host platform: reads legacy persistent values.
package com.dralelor.beehive.core.capi.domain;

public class LegacyUtils
{
    /**
     * The value as a string; null stays null.
     */
    public static String safeGet(Object value)
    {
        return value == null ? null : value.toString();
    }
}
