// Stand-in for the host platform: the environment of a script run by a pipeline, with its script
// log, and the current request's response as the global "response".
package com.dralelor.beehive.core.internal.scripting2;

import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.core.script.capi.EnvironmentCallBack;
import com.dralelor.kernel.spring.Beans;

import dw.system.Response;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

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

    @Override
    public void init(ScriptableObject scope)
    {
        Request request = Request.getCurrent();
        if (request != null)
        {
            Response response = Beans.getBean(Response.Factory.class).wrap(request.getServletResponse());
            scope.defineProperty("response", Context.javaToJS(response, scope), ScriptableObject.READONLY);
        }
    }
}
