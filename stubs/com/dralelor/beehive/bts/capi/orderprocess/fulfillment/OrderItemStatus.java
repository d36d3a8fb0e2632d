// Stand-in for the host platform: the status of an order item.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

public enum OrderItemStatus
{
    CREATED, OPEN, CONFIRMED, WAREHOUSE, SHIPPED, CANCELLED;

    /**
     * The status of the given name in any case, or null for a name that is none.
     */
    public static OrderItemStatus fromString(String name)
    {
        for (OrderItemStatus status : values())
        {
            if (status.name().equalsIgnoreCase(name))
            {
                return status;
            }
        }
        return null;
    }
}
