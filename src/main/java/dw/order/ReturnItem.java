/*
 * Wraps a host return item in a script-side type with no members of its own; only the nested
 * factory can create it, as the constructor is private.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An item of a return.
 */
public class ReturnItem extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnItem>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<ReturnItem, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnItem>
    {
        @Override
        public ReturnItem ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnItem iobj)
        {
            // Makes a new wrapper on each call; no wrapper is cached or reused here.
            return new ReturnItem(iobj);
        }
    }

    private ReturnItem(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnItem iobj)
    {
        super(iobj);
    }
}
