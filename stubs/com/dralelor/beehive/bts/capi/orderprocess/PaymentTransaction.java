// Stand-in for the host platform: the payment transaction of a payment instrument.
package com.dralelor.beehive.bts.capi.orderprocess;

public class PaymentTransaction
{
}
