// Stand-in for the host platform: the context of the script running on this thread.
package com.dralelor.core.script.internal.engine;

public class ScriptContext
{
    private static final ThreadLocal<ScriptContext> current = new ThreadLocal<ScriptContext>();

    private final long timeout;
    private final ScriptContext outer;

    private ScriptContext(long timeout, ScriptContext outer)
    {
        this.timeout = timeout;
        this.outer = outer;
    }

    /**
     * The context of the running script, or null outside a script.
     */
    public static ScriptContext getCurrentContext()
    {
        return current.get();
    }

    /**
     * Makes a context with the script's timeout in milliseconds current, until exit().
     */
    public static ScriptContext enter(long timeout)
    {
        ScriptContext context = new ScriptContext(timeout, current.get());
        current.set(context);
        return context;
    }

    public void exit()
    {
        current.set(outer);
    }

    public long getTimeout()
    {
        return timeout;
    }
}
