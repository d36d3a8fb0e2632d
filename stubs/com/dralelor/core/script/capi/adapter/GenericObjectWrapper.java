// Stand-in for the host platform: wraps a host object in the dw.* adapter whose Factory in the
// host's context takes its type; anything else stays as it is.
package com.dralelor.core.script.capi.adapter;

import com.dralelor.kernel.spring.Beans;

import org.springframework.core.GenericTypeResolver;

public class GenericObjectWrapper
{
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Object wrap(Object obj)
    {
        if (obj == null || obj instanceof Adapter)
        {
            return obj;
        }
        SimpleAdapterFactory best = null;
        Class<?> bestType = null;
        for (SimpleAdapterFactory factory : Beans.getContext().getBeansOfType(SimpleAdapterFactory.class).values())
        {
            Class<?>[] types = GenericTypeResolver.resolveTypeArguments(factory.getClass(), SimpleAdapterFactory.class);
            Class<?> type = types == null ? null : types[1];
            // the factory of the most specific type that the object has wins
            if (type != null && type != Object.class && type.isInstance(obj) && (bestType == null || bestType.isAssignableFrom(type)))
            {
                best = factory;
                bestType = type;
            }
        }
        return best == null ? obj : best.wrap(obj);
    }
}
