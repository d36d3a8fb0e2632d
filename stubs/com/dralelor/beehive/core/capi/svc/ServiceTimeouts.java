// Stand-in for the host platform: the timeouts of outgoing calls, read from the settings.
package com.dralelor.beehive.core.capi.svc;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

public class ServiceTimeouts
{
    /**
     * The timeouts of storefront HTTP calls: settings http.timeout.default and http.timeout.max.
     */
    public Timeouts forStorefrontHTTP()
    {
        return new Timeouts("http.timeout");
    }

    /**
     * A default and a maximum timeout in milliseconds.
     */
    public static class Timeouts
    {
        private final String prefix;

        Timeouts(String prefix)
        {
            this.prefix = prefix;
        }

        public int getDefault()
        {
            return Integer.parseInt(ServerEnvironment.getInstance().getSetting(prefix + ".default"));
        }

        public int getMax()
        {
            return Integer.parseInt(ServerEnvironment.getInstance().getSetting(prefix + ".max"));
        }
    }
}
