/*
 * Wraps a host appeasement item in a script-side type with no members of its own; it is built only
 * through the nested factory, because the constructor is private.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An item of an appeasement.
 */
public class AppeasementItem extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.AppeasementItem>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<AppeasementItem, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.AppeasementItem>
    {
        @Override
        public AppeasementItem ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.AppeasementItem iobj)
        {
            // Each call builds a new wrapper, so one host item wrapped twice gives two distinct
            // objects.
            return new AppeasementItem(iobj);
        }
    }

    private AppeasementItem(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.AppeasementItem iobj)
    {
        super(iobj);
    }
}
