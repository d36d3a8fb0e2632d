/*
 * Wraps a host customer object in a script-side type with no members of its own; instances come
 * only from the nested factory, as the constructor is private.
 */
package dw.customer;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A customer.
 */
public class Customer extends Adapter<com.dralelor.component.foundation.customer.Customer>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<Customer, com.dralelor.component.foundation.customer.Customer>
    {
        @Override
        public Customer ctor(com.dralelor.component.foundation.customer.Customer iobj)
        {
            return new Customer(iobj);
        }
    }

    private Customer(com.dralelor.component.foundation.customer.Customer iobj)
    {
        // Passes the host object up to Adapter; this class declares no fields of its own.
        super(iobj);
    }
}
