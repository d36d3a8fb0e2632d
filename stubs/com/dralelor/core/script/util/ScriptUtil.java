// Stand-in for the host platform: converts script values to Java values.
package com.dralelor.core.script.util;

public class ScriptUtil
{
    public static Object toJava(Object value)
    {
        return value;
    }
}
