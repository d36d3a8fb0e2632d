// Stand-in for the host platform: an item of an order.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

public class OrderLineItem
{
}
