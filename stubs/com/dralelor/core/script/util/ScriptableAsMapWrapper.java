// Stand-in for the host platform: views a script object as a Java map.
package com.dralelor.core.script.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Scriptable;

public class ScriptableAsMapWrapper
{
    /**
     * A Java map as it is; a script object as a map whose arrays are lists (Rhino's objects are
     * maps and its arrays lists, with their values unwrapped); anything else null.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Map<String, Object> getMapWrapper(Object obj)
    {
        if (!(obj instanceof Map))
        {
            return null;
        }
        if (!(obj instanceof Scriptable))
        {
            return (Map<String, Object>) obj;
        }
        Map map = new LinkedHashMap();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet())
        {
            Object value = ScriptUtil.toJava(entry.getValue());
            if (value instanceof List)
            {
                List<Object> list = new ArrayList<Object>();
                for (Object element : (List<?>) value)
                {
                    list.add(ScriptUtil.toJava(element));
                }
                value = list;
            }
            map.put(entry.getKey(), value);
        }
        return map;
    }
}
