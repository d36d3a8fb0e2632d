package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An invoice of an order.
 */
public class Invoice extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Invoice>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<Invoice, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Invoice>
    {
        /**
         * One new wrapper per call; two invoices compared by wrapper identity are never equal.
         */
        @Override
        public Invoice ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Invoice iobj)
        {
            return new Invoice(iobj);
        }
    }

    /**
     * Private, so only the factory builds invoice wrappers.
     */
    private Invoice(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Invoice iobj)
    {
        super(iobj);
    }
}
