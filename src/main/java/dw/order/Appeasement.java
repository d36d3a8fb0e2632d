package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An appeasement of an order: a refund granted to the customer.
 */
public class Appeasement extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Appeasement>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<Appeasement, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Appeasement>
    {
        /**
         * Each call creates a new wrapper around the host appeasement, so wrappers of one
         * appeasement differ by identity.
         */
        @Override
        public Appeasement ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Appeasement iobj)
        {
            return new Appeasement(iobj);
        }
    }

    /**
     * Private, so every wrapper comes from the factory with its host object set.
     */
    private Appeasement(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Appeasement iobj)
    {
        super(iobj);
    }
}
