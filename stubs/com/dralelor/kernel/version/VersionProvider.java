// Stand-in for the host platform: gives the code base's current version, the setting
// "instance.version".
package com.dralelor.kernel.version;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

public class VersionProvider
{
    public Version getCurrentVersion()
    {
        return new Version(ServerEnvironment.getInstance().getSetting("instance.version"));
    }
}
