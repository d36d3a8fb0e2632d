// Stand-in for the host platform: an adapter that keeps the factory that made it.
package com.dralelor.core.script.capi.adapter;

public abstract class Adapter2<T, F extends AdapterFactory> extends Adapter<T>
{
    private final F factory;

    protected Adapter2(F factory, T impl)
    {
        super(impl);
        this.factory = factory;
    }

    public F __factory()
    {
        return factory;
    }
}
