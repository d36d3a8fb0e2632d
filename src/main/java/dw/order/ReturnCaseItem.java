package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An item of a return case.
 */
public class ReturnCaseItem extends Adapter<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnCaseItem>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<ReturnCaseItem, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnCaseItem>
    {
        /**
         * One new wrapper per call, so wrappers of the same item are distinct objects.
         */
        @Override
        public ReturnCaseItem ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnCaseItem iobj)
        {
            return new ReturnCaseItem(iobj);
        }
    }

    /**
     * Private: the factory is the only way to build item wrappers.
     */
    private ReturnCaseItem(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.ReturnCaseItem iobj)
    {
        super(iobj);
    }
}
