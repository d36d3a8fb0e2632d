// Stand-in for the host platform: a lazy reference to a bean of the host's context.
package com.dralelor.kernel.spring;

import javax.inject.Provider;

public class BeanRef<T> implements Provider<T>
{
    private final Class<T> type;

    public BeanRef(Class<T> type)
    {
        this.type = type;
    }

    @Override
    public T get()
    {
        return Beans.getBean(type);
    }
}
