// Stand-in for the host platform: the base of a script API object around a host object.
package com.dralelor.core.script.capi.adapter;

public abstract class Adapter<T>
{
    protected T impl;

    protected Adapter(T impl)
    {
        this.impl = impl;
    }

    public T __impl()
    {
        return impl;
    }
}
