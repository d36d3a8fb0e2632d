/*
 * Tests Transaction.wrap, begin and rollback on an order wrapper around a fresh host order 3001 in
 * status NEW. host.isModified shows whether a change is still pending: false after a commit or
 * rollback, true inside an open transaction. A committing wrap returns the function's value, and a
 * throwing function is rolled back and its exception rethrown unchanged. A rollback inside a wrap
 * undoes the whole wrap without leaving the next transaction marked rollback-only.
 */
package dw.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.core.script.capi.adapter.scriptobject.JSFunction;
import com.dralelor.core.script.capi.adapter.scriptobject.JSMirror;
import com.dralelor.kernel.spring.Beans;
import com.dralelor.pipelet.scripting.Script;

import dw.order.Order;

import fixture.Host;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TransactionTest
{
    /** A script function as the host hands it to the API. */
    interface Function extends JSFunction
    {
        @Override
        default Map<String, Object> getStringMap()
        {
            return Collections.emptyMap();
        }
    }

    /**
     * Sentinel return value, compared by identity to show that wrap returns exactly what the
     * function returned.
     */
    private static final JSMirror VALUE = new JSMirror()
    {
    };

    private com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order host;
    private Order order;

    @Before
    public void setUp()
    {
        Host.open();
        host = new com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order("3001", Order.ORDER_STATUS_NEW);
        order = Beans.getBean(Order.Factory.class).ctor(host);
    }

    @After
    public void tearDown()
    {
        Host.close();
    }

    @Test
    public void wrapCommitsTheChangeAndGivesTheValueBack()
    {
        assertSame(VALUE, Transaction.wrap((Function) (self, args) -> {
            order.setInvoiceNo("INV-1");
            return VALUE;
        }));
        assertEquals("INV-1", order.getInvoiceNo());
        // The host order is no longer modified once wrap returns, so the change was committed.
        assertFalse(host.isModified());
    }

    @Test
    public void scriptGetsTheStringItBuiltBackThroughTheWrap() throws Exception
    {
        Host.changeSettings("cartridges.folder=src/test/resources/cartridges", "cartridges.path=test");
        try
        {
            // The raw host order goes into the dictionary, and the script reaches it through the
            // API.
            Host.pdict().put("Order", host);
            assertEquals(Pipelet.PIPELET_NEXT, Host.run(new Script(), "ScriptFile=wrap.ds"));
            // The script leaves Quantity as the string "21" and sets the invoice number to INV-21
            // inside its wrap.
            assertEquals("21", Host.pdict().get("Quantity"));
            assertEquals("INV-21", order.getInvoiceNo());
        }
        finally
        {
            Host.restoreSettings();
        }
    }

    @Test
    public void throwingFunctionIsRolledBack()
    {
        IllegalStateException thrown = new IllegalStateException("fails");
        try
        {
            Transaction.wrap((Function) (self, args) -> {
                order.setInvoiceNo("INV-2");
                throw thrown;
            });
            fail();
        }
        catch (IllegalStateException e)
        {
            // The very exception thrown by the function comes out, not a wrapper around it.
            assertSame(thrown, e);
        }
        // The invoice number set before the throw is gone and nothing is pending.
        assertNull(order.getInvoiceNo());
        assertFalse(host.isModified());
    }

    @Test
    public void innerRollbackRollsTheWrapBack()
    {
        assertSame(VALUE, Transaction.wrap((Function) (self, args) -> {
            order.setInvoiceNo("INV-3");
            // A nested begin and rollback inside the function roll back the whole wrap, even
            // though the function returns normally and its value still comes back.
            Transaction.begin();
            Transaction.rollback();
            return VALUE;
        }));
        assertNull(order.getInvoiceNo());
        // the next transaction is not rollback-only any more
        Transaction.wrap((Function) (self, args) -> {
            order.setInvoiceNo("INV-4");
            return null;
        });
        assertEquals("INV-4", order.getInvoiceNo());
    }

    @Test
    public void beginChangeRollbackUndoesAndWrapOfNullIsNull()
    {
        // A null function yields null.
        assertNull(Transaction.wrap(null));
        Transaction.begin();
        order.setInvoiceNo("INV-5");
        // Between begin and rollback the host reports the order as modified.
        assertTrue(host.isModified());
        Transaction.rollback();
        assertNull(order.getInvoiceNo());
        assertFalse(host.isModified());
    }
}
