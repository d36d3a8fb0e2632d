package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A return of goods of an order.
 */
public class Return extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Return>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<Return, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Return>
    {
        /**
         * Builds a new wrapper per call, so two wrappers of one return are distinct objects.
         */
        @Override
        public Return ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Return iobj)
        {
            return new Return(iobj);
        }
    }

    /**
     * Private: return wrappers come only from the factory.
     */
    private Return(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Return iobj)
    {
        super(iobj);
    }
}
