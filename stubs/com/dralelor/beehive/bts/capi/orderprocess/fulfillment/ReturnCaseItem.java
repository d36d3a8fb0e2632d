// Stand-in for the host platform: a return case item of an order; the order keeps it under its ID.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

public class ReturnCaseItem
{
}
