// Stand-in for the host platform: a script value as Java code sees it, over Rhino. Script objects
// are JSObjects, script functions JSFunctions; anything else is a plain JSMirror.
package com.dralelor.core.script.internal.engine;

import com.dralelor.core.script.capi.adapter.scriptobject.JSFunction;
import com.dralelor.core.script.capi.adapter.scriptobject.JSMirror;
import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;
import com.dralelor.core.script.util.ScriptUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class RhinoMirror implements JSMirror
{
    private final Object value;

    private RhinoMirror(Object value)
    {
        this.value = value;
    }

    /**
     * The mirror of a script value; null and undefined have none.
     */
    public static RhinoMirror of(Object value)
    {
        if (value == null || Undefined.isUndefined(value))
        {
            return null;
        }
        if (value instanceof RhinoMirror)
        {
            return (RhinoMirror) value;
        }
        if (value instanceof Function)
        {
            return new ScriptFunction((Function) value);
        }
        return value instanceof Scriptable ? new ScriptObject((Scriptable) value) : new RhinoMirror(value);
    }

    /**
     * The script value.
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * The value as the script's String() would give it.
     */
    @Override
    public String toString()
    {
        RhinoEngine.enterEngine();
        try
        {
            return Context.toString(value);
        }
        finally
        {
            Context.exit();
        }
    }

    private static class ScriptObject extends RhinoMirror implements JSObject
    {
        ScriptObject(Scriptable value)
        {
            super(value);
        }

        @Override
        public Map<String, Object> getStringMap()
        {
            Scriptable object = (Scriptable) getValue();
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Object id : object.getIds())
            {
                if (id instanceof String)
                {
                    map.put((String) id, ScriptUtil.toJava(ScriptableObject.getProperty(object, (String) id)));
                }
            }
            return map;
        }
    }

    private static class ScriptFunction extends ScriptObject implements JSFunction
    {
        ScriptFunction(Function value)
        {
            super(value);
        }

        /**
         * Calls the function in the engine's context on this thread (that of the running script,
         * if one runs), with Java values wrapped for the script.
         */
        @Override
        public JSMirror call(Object thisObj, Object... args)
        {
            Function function = (Function) getValue();
            Context cx = RhinoEngine.enterEngine();
            try
            {
                Scriptable scope = ScriptableObject.getTopLevelScope(function);
                Object scriptThis = cx.getWrapFactory().wrap(cx, scope, thisObj, null);
                Object[] scriptArgs = new Object[args.length];
                for (int i = 0; i < args.length; i++)
                {
                    scriptArgs[i] = cx.getWrapFactory().wrap(cx, scope, args[i], null);
                }
                return of(function.call(cx, scope, scriptThis instanceof Scriptable ? (Scriptable) scriptThis : scope, scriptArgs));
            }
            finally
            {
                Context.exit();
            }
        }
    }
}
