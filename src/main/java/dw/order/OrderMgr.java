package dw.order;

import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.kernel.spring.BeanRef;

import dw.system.Status;

import javax.inject.Provider;

/**
 * Cancels orders and opens cancelled ones again.
 */
public class OrderMgr extends API
{
    private static final Provider<Status.Factory> statusFactory = new BeanRef<Status.Factory>(Status.Factory.class);

    /**
     * Private: only the static methods are meant to be used.
     */
    private OrderMgr()
    {
    }

    /**
     * Cancels the order. An order that the host cannot cancel gives an error status with the
     * host's code, and stays as it was.
     */
    public static Status cancelOrder(Order order)
    {
        // A null order throws NullPointerException before the host is asked. The host's outcome
        // comes back wrapped as a Status, not as an exception.
        return statusFactory.get().ctor(order.__impl().cancel());
    }

    /**
     * Opens a cancelled order again. An order that the host cannot open again gives an error
     * status with the host's code, and stays as it was.
     */
    public static Status undoCancelOrder(Order order)
    {
        return statusFactory.get().ctor(order.__impl().undoCancel());
    }
}
