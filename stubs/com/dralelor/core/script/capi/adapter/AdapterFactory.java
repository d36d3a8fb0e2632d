// Stand-in for the host platform: makes script API objects from host objects.
package com.dralelor.core.script.capi.adapter;

public abstract class AdapterFactory
{
    /**
     * Returns the host object inside an adapter, anything else as it is.
     */
    public static Object toInternal(Object obj)
    {
        return obj instanceof Adapter ? ((Adapter<?>) obj).__impl() : obj;
    }
}
