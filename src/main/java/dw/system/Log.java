package dw.system;

/**
 * The script log.
 */
public class Log
{
    /**
     * One instance for all threads; the per-thread state lives in the MDC.
     */
    private static final LogNDC ndc = new LogNDC();

    private Log()
    {
    }

    /**
     * The nested diagnostic context of the log output on this thread.
     */
    public static LogNDC getNDC()
    {
        return ndc;
    }
}
