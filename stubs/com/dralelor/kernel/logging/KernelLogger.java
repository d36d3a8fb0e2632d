// Stand-in for the host platform: the server's logs, written through SLF4J.
package com.dralelor.kernel.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KernelLogger
{
    private final Logger log;

    private KernelLogger(Logger log)
    {
        this.log = log;
    }

    /**
     * The log of uses of deprecated API.
     */
    public static KernelLogger getDeprecationLog()
    {
        return new KernelLogger(LoggerFactory.getLogger("deprecation"));
    }

    /**
     * The log of the script API class.
     */
    public static KernelLogger getAPILog(Class<?> apiClass)
    {
        return new KernelLogger(LoggerFactory.getLogger("api." + apiClass.getName()));
    }

    public void reportGeneralDeprecation(String usage)
    {
        log.warn("Deprecated: {}", usage);
    }

    public void error(String message, Throwable e)
    {
        log.error(message, e);
    }
}
