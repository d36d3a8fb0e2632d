// Stand-in for the host platform: a script ran past its timeout and was stopped. An Error, so that
// neither the script nor catch (Exception) takes it.
package com.dralelor.core.script.capi;

public class ScriptingTimeoutError extends Error
{
    public ScriptingTimeoutError(String message)
    {
        super(message);
    }
}
