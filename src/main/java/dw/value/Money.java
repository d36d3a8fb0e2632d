package dw.value;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * An amount of money in a currency.
 */
public class Money extends Adapter<com.dralelor.beehive.core.capi.currency.Money>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<Money, com.dralelor.beehive.core.capi.currency.Money>
    {
        @Override
        public Money ctor(com.dralelor.beehive.core.capi.currency.Money iobj)
        {
            // Each call wraps the host amount in a new adapter.
            return new Money(iobj);
        }
    }

    /**
     * Private, so a Money is only made by wrapping a host amount through the Factory.
     */
    private Money(com.dralelor.beehive.core.capi.currency.Money iobj)
    {
        super(iobj);
    }
}
