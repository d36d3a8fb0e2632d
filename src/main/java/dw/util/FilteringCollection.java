package dw.util;

import com.dralelor.beehive.core.capi.util.KeyedCollection;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A collection of the documents of an object (the invoices of an order, for example).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class FilteringCollection extends Collection
{
    /**
     * Used for internal instantiation and wrapping of the host's keyed collection.
     */
    public static class Factory extends SimpleAdapterFactory<FilteringCollection, KeyedCollection>
    {
        /**
         * Each call wraps the given host collection in a new adapter of its own.
         */
        @Override
        public FilteringCollection ctor(KeyedCollection iobj)
        {
            return new FilteringCollection(iobj);
        }
    }

    // Private, so a FilteringCollection can only be made through the Factory.
    private FilteringCollection(KeyedCollection iobj)
    {
        super(iobj);
    }
}
