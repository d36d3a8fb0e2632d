package dw.order;

import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderLineItem;
import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An item of an order: a product or a service.
 */
public class OrderItem extends Adapter<OrderLineItem>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<OrderItem, OrderLineItem>
    {
        /**
         * A new wrapper on every call; wrappers are not shared.
         */
        @Override
        public OrderItem ctor(OrderLineItem iobj)
        {
            return new OrderItem(iobj);
        }
    }

    /**
     * Private, so order items are wrapped only by the factory.
     */
    private OrderItem(OrderLineItem iobj)
    {
        super(iobj);
    }
}
