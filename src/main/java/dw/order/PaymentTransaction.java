package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * The payment transaction of a payment instrument.
 */
public class PaymentTransaction extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.PaymentTransaction>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<PaymentTransaction, com.dralelor.beehive.bts.capi.orderprocess.PaymentTransaction>
    {
        /**
         * Each call gives a new wrapper around the host transaction; wrappers are never reused.
         */
        @Override
        public PaymentTransaction ctor(com.dralelor.beehive.bts.capi.orderprocess.PaymentTransaction iobj)
        {
            return new PaymentTransaction(iobj);
        }
    }

    /**
     * Private, so transactions reach scripts only through the factory.
     */
    private PaymentTransaction(com.dralelor.beehive.bts.capi.orderprocess.PaymentTransaction iobj)
    {
        super(iobj);
    }
}
