// Stand-in for the host platform: views a script object as a Java map.
package com.dralelor.core.script.util;

import java.util.Map;

public class ScriptableAsMapWrapper
{
    /**
     * A Java map as it is; a script object as a map whose arrays are lists (Rhino's objects are
     * maps and its arrays lists, with their values unwrapped); anything else null.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapWrapper(Object obj)
    {
        return obj instanceof Map ? (Map<String, Object>) obj : null;
    }
}
