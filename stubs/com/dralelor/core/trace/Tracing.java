// Stand-in for the host platform: traces a piece of work; a closed trace is written to the SLF4J
// debug log with its time.
package com.dralelor.core.trace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tracing
{
    private static final Logger logger = LoggerFactory.getLogger(Tracing.class);

    /**
     * Starts a trace of the given type, named by the format and its arguments.
     */
    public Context start(TraceType type, String format, Object... args)
    {
        return new Context(type, String.format(format, args));
    }

    public static class Context implements AutoCloseable
    {
        private final TraceType type;
        private final String name;
        private final long start = System.currentTimeMillis();
        private boolean publicTrace;

        private Context(TraceType type, String name)
        {
            this.type = type;
            this.name = name;
        }

        /**
         * Shows the trace to the public (not only internal) trace output.
         */
        public void markPublic()
        {
            publicTrace = true;
        }

        @Override
        public void close()
        {
            logger.debug("{} {} {} ms{}", type, name, System.currentTimeMillis() - start, publicTrace ? " (public)" : "");
        }
    }
}
