// Stand-in for the host platform: the environment of a script run by a pipeline, with its script log.
package com.dralelor.beehive.core.internal.scripting2;

import com.dralelor.core.script.capi.EnvironmentCallBack;

public class StandardEnvCallBack implements EnvironmentCallBack
{
    private final ScriptLog scriptLog;

    /**
     * @param recordLog whether the script log keeps its entries for getLog()
     */
    public StandardEnvCallBack(boolean recordLog)
    {
        this(recordLog, "script");
    }

    protected StandardEnvCallBack(boolean recordLog, String logName)
    {
        this.scriptLog = new ScriptLog(logName, recordLog);
    }

    public ScriptLog getScriptLog()
    {
        return scriptLog;
    }
}
