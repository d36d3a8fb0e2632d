package dw.util;

import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An ordered collection of objects.
 */
public class List<E, L extends java.util.List<E>> extends Collection<E, L>
{
    /**
     * Used for internal instantiation and wrapping of a Java list.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static class Factory extends SimpleAdapterFactory<List, java.util.List>
    {
        @Override
        public List ctor(java.util.List iobj)
        {
            // The raw List built here takes the given Java list as its own list type L.
            return new List(iobj);
        }
    }

    /**
     * Protected so subclasses can narrow the list type. From outside, instances come through the
     * Factory.
     */
    protected List(L iobj)
    {
        super(iobj);
    }
}
