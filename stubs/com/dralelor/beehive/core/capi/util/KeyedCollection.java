// Stand-in for the host platform: a collection of persistent objects that also answers by key
// (number or ID), in the order they were added.
package com.dralelor.beehive.core.capi.util;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeyedCollection<T> extends AbstractCollection<T>
{
    private final Map<String, T> objects = new LinkedHashMap<String, T>();

    public T add(String key, T object)
    {
        objects.put(key, object);
        return object;
    }

    public Map<String, T> asMap()
    {
        return Collections.unmodifiableMap(objects);
    }

    @Override
    public Iterator<T> iterator()
    {
        return asMap().values().iterator();
    }

    @Override
    public int size()
    {
        return objects.size();
    }
}
