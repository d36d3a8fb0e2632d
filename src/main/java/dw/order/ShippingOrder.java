package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A shipping order of an order.
 */
public class ShippingOrder extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ShippingOrder>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<ShippingOrder, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ShippingOrder>
    {
        /**
         * Makes a new wrapper every call, so two wrappers of one shipping order differ.
         */
        @Override
        public ShippingOrder ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ShippingOrder iobj)
        {
            return new ShippingOrder(iobj);
        }
    }

    /**
     * Private: shipping orders reach scripts only through the factory.
     */
    private ShippingOrder(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ShippingOrder iobj)
    {
        super(iobj);
    }
}
