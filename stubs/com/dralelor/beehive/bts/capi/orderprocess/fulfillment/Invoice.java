// Stand-in for the host platform: a invoice of an order; the order keeps it under its number.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

public class Invoice
{
}
