// Stand-in for the host platform: a container of line items (a basket or an order).
package com.dralelor.beehive.bts.capi.orderprocess;

import java.util.List;

public interface LineItemCtnr
{
    List<OrderPaymentInstrument> getPaymentInstruments();
}
