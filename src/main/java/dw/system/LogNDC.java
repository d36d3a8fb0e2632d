package dw.system;

import org.slf4j.MDC;

/**
 * The nested diagnostic context of the log output on this thread: a stack of messages kept in the
 * SLF4J MDC under the key "NDC".
 */
public class LogNDC
{
    LogNDC()
    {
    }

    /**
     * Removes the whole context of this thread.
     */
    public void remove()
    {
        // Clears only the "NDC" deque; the thread's other MDC keys stay.
        MDC.getMDCAdapter().clearDequeByKey("NDC");
    }
}
