/*
 * Wraps a host payment instrument; each wrapper keeps the factory that built it, and that
 * factory's injected transaction factory later wraps the host's payment transaction.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter2;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * A payment instrument of an order.
 */
public class OrderPaymentInstrument extends Adapter2<com.dralelor.beehive.bts.capi.orderprocess.OrderPaymentInstrument, OrderPaymentInstrument.Factory>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<OrderPaymentInstrument, com.dralelor.beehive.bts.capi.orderprocess.OrderPaymentInstrument>
    {
        /**
         * Set by Spring injection; getPaymentTransaction depends on it, so this factory must be a
         * Spring-managed bean.
         */
        @Autowired
        private PaymentTransaction.Factory paymentTransactionFactory;

        @Override
        public OrderPaymentInstrument ctor(com.dralelor.beehive.bts.capi.orderprocess.OrderPaymentInstrument iobj)
        {
            return new OrderPaymentInstrument(this, iobj);
        }
    }

    private OrderPaymentInstrument(Factory factory, com.dralelor.beehive.bts.capi.orderprocess.OrderPaymentInstrument iobj)
    {
        super(factory, iobj);
    }

    public PaymentTransaction getPaymentTransaction()
    {
        // Looks up the host instrument's transaction and wraps it with the factory this wrapper
        // kept.
        return __factory().paymentTransactionFactory.wrap(impl.getPaymentTransaction());
    }
}
