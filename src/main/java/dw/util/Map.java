package dw.util;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Keys mapped to values, that a script can read.
 */
public class Map<K, V, M extends java.util.Map<K, V>> extends Adapter<M>
{
    /**
     * Used for internal instantiation and wrapping of a Java map.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static class Factory extends SimpleAdapterFactory<Map, java.util.Map>
    {
        @Override
        public Map ctor(java.util.Map iobj)
        {
            return new Map(iobj);
        }
    }

    protected Map(M iobj)
    {
        super(iobj);
    }

    /**
     * The value of the key, or null if the map has none.
     */
    public V get(Object key)
    {
        // Also null when the key is present but mapped to null; the two cases are not told apart.
        return impl.get(key);
    }

    public int size()
    {
        return impl.size();
    }

    public Collection<K, java.util.Set<K>> keySet()
    {
        // Each call makes a new adapter over the map's live key set, so later changes to the map
        // show through it.
        return new Collection<K, java.util.Set<K>>(impl.keySet());
    }

    @Override
    public String toString()
    {
        // Delegates to the Java map, e.g. {a=1, b=2} for a map holding those two entries.
        return impl.toString();
    }
}
