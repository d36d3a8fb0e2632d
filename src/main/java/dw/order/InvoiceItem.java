/*
 * Wraps a host invoice item in a script-side type that adds no members; the private constructor
 * leaves the nested factory as the one way to create it.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An item of an invoice.
 */
public class InvoiceItem extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.InvoiceItem>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<InvoiceItem, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.InvoiceItem>
    {
        @Override
        public InvoiceItem ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.InvoiceItem iobj)
        {
            return new InvoiceItem(iobj);
        }
    }

    private InvoiceItem(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.InvoiceItem iobj)
    {
        // The host item is passed up to Adapter; this class keeps no state of its own.
        super(iobj);
    }
}
