/*
 * Wraps a host shipping order item in a script-side type that declares no members; the nested
 * factory is the only way to create it, since the constructor is private.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An item of a shipping order.
 */
public class ShippingOrderItem extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ShippingOrderItem>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<ShippingOrderItem, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ShippingOrderItem>
    {
        @Override
        public ShippingOrderItem ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ShippingOrderItem iobj)
        {
            return new ShippingOrderItem(iobj);
        }
    }

    private ShippingOrderItem(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ShippingOrderItem iobj)
    {
        // The host item goes up to Adapter; this class declares no field to hold anything else.
        super(iobj);
    }
}
