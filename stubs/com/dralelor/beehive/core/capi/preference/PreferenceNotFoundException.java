// Stand-in for the host platform: thrown for a preference that a domain does not have.
package com.dralelor.beehive.core.capi.preference;

public class PreferenceNotFoundException extends Exception
{
    public PreferenceNotFoundException(String message)
    {
        super(message);
    }
}
