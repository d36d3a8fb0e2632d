/*
 * Wraps a Java iterator for scripts, passing hasNext and next straight to the wrapped iterator
 * held in impl.
 */
package dw.util;

import com.dralelor.core.script.capi.adapter.Adapter;

/**
 * Goes through the elements of a collection.
 */
public class Iterator extends Adapter<java.util.Iterator<?>>
{
    public Iterator(java.util.Iterator<?> iobj)
    {
        super(iobj);
    }

    public boolean hasNext()
    {
        return impl.hasNext();
    }

    public Object next()
    {
        return impl.next();
    }
}
