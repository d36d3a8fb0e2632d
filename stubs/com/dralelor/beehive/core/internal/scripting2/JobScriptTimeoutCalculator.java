// Stand-in for the host platform: the script timeout of job sessions.
package com.dralelor.beehive.core.internal.scripting2;

import com.dralelor.beehive.core.capi.scripting.ScriptTimeoutCalculator;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

public class JobScriptTimeoutCalculator implements ScriptTimeoutCalculator
{
    /**
     * The configured timeout, or else the setting script.timeout.job.
     */
    @Override
    public long calculateScriptTimeoutInMillis(Long configuredTimeout)
    {
        return configuredTimeout != null ? configuredTimeout : Long.parseLong(ServerEnvironment.getInstance().getSetting("script.timeout.job"));
    }
}
