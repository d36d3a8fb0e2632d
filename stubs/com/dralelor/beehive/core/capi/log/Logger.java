// Stand-in for the host platform: the server's log, written through SLF4J.
package com.dralelor.beehive.core.capi.log;

import org.slf4j.LoggerFactory;

public class Logger
{
    /**
     * Logs a message, and the throwable if there is one, in the given category.
     */
    public static void log(LogScope scope, String category, Throwable throwable, String message)
    {
        if (scope == LogScope.ERROR)
        {
            LoggerFactory.getLogger(category).error(message, throwable);
        }
    }
}
