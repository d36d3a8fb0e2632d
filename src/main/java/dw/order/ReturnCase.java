package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A return case of an order: the returns that a customer announced.
 */
public class ReturnCase extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnCase>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<ReturnCase, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnCase>
    {
        /**
         * A fresh wrapper on each call; identity of wrappers does not match identity of return
         * cases.
         */
        @Override
        public ReturnCase ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnCase iobj)
        {
            return new ReturnCase(iobj);
        }
    }

    /**
     * Private, so only the factory wraps host return cases.
     */
    private ReturnCase(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnCase iobj)
    {
        super(iobj);
    }
}
