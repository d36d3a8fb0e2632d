// Stand-in for the host platform: converts script values to Java values.
package com.dralelor.core.script.util;

import com.dralelor.core.script.internal.engine.RhinoMirror;

import java.util.Date;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class ScriptUtil
{
    /**
     * A mirror or Rhino value as a plain Java value: strings, numbers and booleans as they are,
     * wrapped Java objects unwrapped, undefined as null, script dates as Dates, script objects and
     * arrays as Rhino's maps and lists.
     */
    public static Object toJava(Object value)
    {
        if (value instanceof RhinoMirror)
        {
            value = ((RhinoMirror) value).getValue();
        }
        if (value == null || Undefined.isUndefined(value))
        {
            return null;
        }
        if (value instanceof Wrapper)
        {
            return ((Wrapper) value).unwrap();
        }
        if (value instanceof Scriptable && "Date".equals(((Scriptable) value).getClassName()))
        {
            return Context.jsToJava(value, Date.class);
        }
        if (value instanceof CharSequence)
        {
            return value.toString();
        }
        return value;
    }
}
