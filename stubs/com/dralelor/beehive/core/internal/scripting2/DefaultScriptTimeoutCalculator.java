// Stand-in for the host platform: the script timeout of storefront and other non-job requests.
package com.dralelor.beehive.core.internal.scripting2;

import com.dralelor.beehive.core.capi.scripting.ScriptTimeoutCalculator;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

public class DefaultScriptTimeoutCalculator implements ScriptTimeoutCalculator
{
    /**
     * The configured timeout, or else the setting script.timeout.default.
     */
    @Override
    public long calculateScriptTimeoutInMillis(Long configuredTimeout)
    {
        return configuredTimeout != null ? configuredTimeout : Long.parseLong(ServerEnvironment.getInstance().getSetting("script.timeout.default"));
    }
}
