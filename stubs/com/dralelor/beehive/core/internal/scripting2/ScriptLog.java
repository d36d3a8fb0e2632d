// Stand-in for the host platform: the log of a script run. Entries go to the SLF4J logger of the
// log's name and, when recorded, are kept as text.
package com.dralelor.beehive.core.internal.scripting2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptLog
{
    private final String name;
    private final Logger logger;
    private final StringBuilder text;

    public ScriptLog(String name, boolean record)
    {
        this.name = name;
        this.logger = LoggerFactory.getLogger(name);
        this.text = record ? new StringBuilder() : null;
    }

    public void error(String message)
    {
        logger.error(message);
        if (text != null)
        {
            text.append("ERROR [").append(name).append("] ").append(message).append('\n');
        }
    }

    /**
     * The recorded entries, or null when the log is not recorded.
     */
    public String getLog()
    {
        return text != null ? text.toString() : null;
    }
}
