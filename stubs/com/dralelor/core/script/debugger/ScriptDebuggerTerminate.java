// Stand-in for the host platform: the script debugger ended a script run. An Error, so that
// neither the script nor catch (Exception) takes it.
package com.dralelor.core.script.debugger;

public class ScriptDebuggerTerminate extends Error
{
    public ScriptDebuggerTerminate(String message)
    {
        super(message);
    }
}
