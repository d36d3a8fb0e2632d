package dw.system;

import org.slf4j.LoggerFactory;

/**
 * Writes messages to the server's log.
 */
public class Logger
{
    /**
     * All script messages go to this one logger, so its level decides what is written.
     */
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(Logger.class);

    private Logger()
    {
    }

    /**
     * Logs a message at level error.
     * @param msg the message
     */
    public static void error(String msg)
    {
        log.error(msg);
    }
}
