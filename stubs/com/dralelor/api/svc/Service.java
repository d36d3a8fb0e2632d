// Stand-in for the host platform: a configured service. A call runs the callbacks of its
// definition's configuration object (script functions, called with the script's service first)
// and records their outcome as a Result. The type parameter is as the code writes it; this
// stand-in does not use it.
package com.dralelor.api.svc;

import com.dralelor.core.script.capi.adapter.scriptobject.JSFunction;
import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;
import com.dralelor.core.script.internal.engine.RhinoMirror;
import com.dralelor.core.script.util.ScriptUtil;

import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Service<T>
{
    private final String serviceID;
    private final JSObject configuration;

    public Service(String serviceID, JSObject configuration)
    {
        this.serviceID = serviceID;
        this.configuration = configuration;
    }

    public String getServiceID()
    {
        return serviceID;
    }

    /**
     * Calls the service: createRequest(service, ...args) gives the request (else the first
     * argument), execute(service, request) the response (a configuration without execute is a
     * mocked one: mockCall), parseResponse(service, response) the result's object (else the
     * response). A callback that throws gives ERROR 500 with its message; a configuration with
     * neither execute nor mockCall gives SERVICE_UNAVAILABLE.
     */
    public Result call(Object service, Object... args)
    {
        JSFunction execute = callback("execute");
        boolean mock = execute == null;
        if (mock)
        {
            execute = callback("mockCall");
        }
        if (execute == null)
        {
            return new Result("SERVICE_UNAVAILABLE", 0, null, null, null, false);
        }
        try
        {
            JSFunction createRequest = callback("createRequest");
            Object[] serviceAndArgs = new Object[args.length + 1];
            serviceAndArgs[0] = service;
            System.arraycopy(args, 0, serviceAndArgs, 1, args.length);
            Object request = createRequest == null ? (args.length == 0 ? null : args[0]) : createRequest.call(configuration, serviceAndArgs);
            Object response = execute.call(configuration, service, request);
            JSFunction parseResponse = callback("parseResponse");
            Object object = parseResponse == null ? response : parseResponse.call(configuration, service, response);
            return new Result("OK", 0, null, "OK", ScriptUtil.toJava(object), mock);
        }
        catch (RhinoException e)
        {
            String message = message(e);
            return new Result("ERROR", 500, message, message, null, mock);
        }
    }

    /**
     * The message of a thrown Error or of the engine's own error; the details of any other.
     */
    private static String message(RhinoException e)
    {
        Object thrown = e instanceof JavaScriptException ? ((JavaScriptException) e).getValue() : null;
        if (thrown instanceof Scriptable && "Error".equals(((Scriptable) thrown).getClassName()))
        {
            return ScriptRuntime.toString(ScriptableObject.getProperty((Scriptable) thrown, "message"));
        }
        return e instanceof EcmaError ? ((EcmaError) e).getErrorMessage() : e.details();
    }

    private JSFunction callback(String name)
    {
        return (JSFunction) RhinoMirror.of(configuration.getStringMap().get(name));
    }
}
