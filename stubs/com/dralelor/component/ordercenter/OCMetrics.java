// Stand-in for the host platform: the order center's meters, kept in the host's Dropwizard
// metric registry.
package com.dralelor.component.ordercenter;

import com.codahale.metrics.MetricRegistry;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderStatus;
import com.dralelor.kernel.spring.Beans;

public class OCMetrics
{
    /**
     * Counts a change of an order's status, by its from and to status and whether the status
     * rules allow it.
     */
    public static void markStatusChange(OrderStatus from, OrderStatus to, boolean allowed)
    {
        Beans.getBean(MetricRegistry.class).meter(MetricRegistry.name(OCMetrics.class, "statusChange", from + "->" + to, allowed ? "allowed" : "notAllowed")).mark();
    }
}
