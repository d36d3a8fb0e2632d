// Stand-in for the host platform: chooses the timeout of a script run.
package com.dralelor.beehive.core.capi.scripting;

public interface ScriptTimeoutCalculator
{
    /**
     * The timeout to use in milliseconds, given the configured one in milliseconds or null.
     */
    long calculateScriptTimeoutInMillis(Long configuredTimeout);
}
