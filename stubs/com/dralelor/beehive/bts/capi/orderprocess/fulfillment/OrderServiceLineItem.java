// Stand-in for the host platform: a service item of an order (shipping, for example), with its
// item status.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

public class OrderServiceLineItem extends OrderLineItem
{
    private final OrderItemStatus status;

    public OrderServiceLineItem(OrderItemStatus status)
    {
        this.status = status;
    }
}
