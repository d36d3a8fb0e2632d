package dw.util;

import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A map kept in a hash table.
 */
public class HashMap<K, V> extends Map<K, V, java.util.HashMap<K, V>>
{
    /**
     * Used for internal instantiation and wrapping of a Java hash map.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static class Factory extends SimpleAdapterFactory<HashMap, java.util.HashMap>
    {
        @Override
        public HashMap ctor(java.util.HashMap iobj)
        {
            // The map is built raw from a raw Java map, so its type arguments are lost here. This
            // is why the warnings are suppressed.
            return new HashMap(iobj);
        }
    }

    /**
     * Protected so subclasses can wrap a hash map of their own. From outside, instances come only
     * through the Factory.
     */
    protected HashMap(java.util.HashMap<K, V> iobj)
    {
        super(iobj);
    }
}
