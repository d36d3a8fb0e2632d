package dw.util;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A collection of objects that a script can go through.
 */
public class Collection<E, C extends java.util.Collection<E>> extends Adapter<C>
{
    /**
     * Used for internal instantiation and wrapping of a Java collection.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static class Factory extends SimpleAdapterFactory<Collection, java.util.Collection>
    {
        // Raw types let one factory wrap any Java collection; the element type is not checked.
        @Override
        public Collection ctor(java.util.Collection iobj)
        {
            return new Collection(iobj);
        }
    }

    protected Collection(C iobj)
    {
        super(iobj);
    }

    public int size()
    {
        // Reads the wrapped collection at call time, so it follows later changes to it.
        return impl.size();
    }

    public Iterator iterator()
    {
        // Each call starts a new pass over the wrapped collection.
        return new Iterator(impl.iterator());
    }

    @Override
    public String toString()
    {
        return impl.toString();
    }
}
