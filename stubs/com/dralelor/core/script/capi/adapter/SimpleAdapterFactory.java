// Stand-in for the host platform: an adapter factory for one host type.
package com.dralelor.core.script.capi.adapter;

public abstract class SimpleAdapterFactory<A, T> extends AdapterFactory
{
    public abstract A ctor(T iobj);

    /**
     * Wraps a host object; null stays null.
     */
    public A wrap(T iobj)
    {
        return iobj == null ? null : ctor(iobj);
    }
}
