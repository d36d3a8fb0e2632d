/*
 * Exercises the Order wrapper's status rules, attribute accessors, document creation and lookups,
 * notes and source code group lookup against an in-process host. Each test builds a fresh host
 * order "1001" in status NEW and wraps it through the Order.Factory bean. setUp must open the host
 * before the wrapper is built, and tearDown closes it again. The refused helper expects
 * IllegalArgumentException and returns its message, so tests can check how the reason ends. Some
 * tests set state on the raw host order directly to reach states that the wrapper's own setters
 * refuse.
 */
package dw.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralelor.kernel.spring.Beans;

import dw.object.Note;
import dw.util.List;

import fixture.Host;

import java.util.Date;
import java.util.function.IntConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OrderTest
{
    /**
     * Kept next to the wrapper so a test can set state on the host order directly, bypassing the
     * wrapper's checks, as the FAILED case does.
     */
    private com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order host;
    private Order order;

    @Before
    public void setUp()
    {
        Host.open();
        host = new com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order("1001", Order.ORDER_STATUS_NEW);
        // The wrapper comes from the factory bean rather than a constructor; ctor binds it to this
        // host order.
        order = Beans.getBean(Order.Factory.class).ctor(host);
    }

    @After
    public void tearDown()
    {
        Host.close();
    }

    /**
     * Checks both the numeric code and its display label, so a mismatch between the two shows up.
     */
    private void assertStatus(int value, String label)
    {
        assertEquals(value, order.getStatus().getValue());
        assertEquals(label, order.getStatus().getDisplayValue());
    }

    /** Runs a change that must be refused; returns the refusal's message. */
    private static String refused(Runnable change)
    {
        try
        {
            change.run();
        }
        catch (IllegalArgumentException e)
        {
            return e.getMessage();
        }
        // Thrown outside the try so it is not swallowed: reaching this line means the change ran
        // without an IllegalArgumentException. Any other exception type propagates and fails the
        // test.
        throw new AssertionError("not refused");
    }

    @Test
    public void statusMovesThroughCancelAndBack()
    {
        assertStatus(Order.ORDER_STATUS_NEW, "NEW");
        order.setStatus(Order.ORDER_STATUS_OPEN);
        assertStatus(Order.ORDER_STATUS_OPEN, "OPEN");
        order.setStatus(Order.ORDER_STATUS_CANCELLED);
        assertStatus(Order.ORDER_STATUS_CANCELLED, "CANCELLED");
        // Cancellation can be undone: CANCELLED back to OPEN is accepted while nothing has been
        // exported.
        order.setStatus(Order.ORDER_STATUS_OPEN);
        assertStatus(Order.ORDER_STATUS_OPEN, "OPEN");
    }

    @Test
    public void refusedMovesLeaveTheStatus()
    {
        // Code 1, CREATED and FAILED are all refused as targets from NEW, and the status is still
        // NEW afterwards, so a refusal writes nothing.
        refused(() -> order.setStatus(1));
        refused(() -> order.setStatus(Order.ORDER_STATUS_CREATED));
        refused(() -> order.setStatus(Order.ORDER_STATUS_FAILED));
        assertStatus(Order.ORDER_STATUS_NEW, "NEW");
        order.setShippingStatus(Order.SHIPPING_STATUS_PARTSHIPPED);
        // Once the shipping status is partly shipped, cancelling is refused and the message ends
        // with the shipped reason.
        assertTrue(refused(() -> order.setStatus(Order.ORDER_STATUS_CANCELLED)).endsWith("cancel order failed: OrderShipped"));
        assertStatus(Order.ORDER_STATUS_NEW, "NEW");

        // Shipping is reset so the cancel below succeeds; from CANCELLED, REPLACED is then
        // refused.
        order.setShippingStatus(Order.SHIPPING_STATUS_NOTSHIPPED);
        order.setStatus(Order.ORDER_STATUS_CANCELLED);
        refused(() -> order.setStatus(Order.ORDER_STATUS_REPLACED));
        order.setExportStatus(Order.EXPORT_STATUS_EXPORTED);
        // Once the export status is EXPORTED, undoing the cancellation is refused with the
        // exported-cancellation reason, and the order stays CANCELLED.
        assertTrue(refused(() -> order.setStatus(Order.ORDER_STATUS_OPEN)).endsWith("undo cancel order failed: CancellationExported"));
        assertStatus(Order.ORDER_STATUS_CANCELLED, "CANCELLED");

        // FAILED is set on the host directly because setStatus refuses it; from FAILED, a move to
        // OPEN is refused.
        host.setStatus(Order.ORDER_STATUS_FAILED);
        refused(() -> order.setStatus(Order.ORDER_STATUS_OPEN));
        assertStatus(Order.ORDER_STATUS_FAILED, "FAILED");
    }

    @Test
    public void setStatusMethodsRefuseCodesOutsideTheirList()
    {
        // Method references let one loop check that each of the four sub-status setters refuses
        // code 9.
        for (IntConsumer set : new IntConsumer[] { order::setExportStatus, order::setConfirmationStatus, order::setShippingStatus, order::setPaymentStatus })
        {
            refused(() -> set.accept(9));
        }
        // The confirmation setter also refuses 1, and setOrderStatus refuses COMPLETED.
        refused(() -> order.setConfirmationStatus(1));
        refused(() -> order.setOrderStatus(Order.ORDER_STATUS_COMPLETED));
        // All four sub-statuses and the main status still read their initial labels, so none of
        // the refused calls wrote anything.
        assertEquals("NOTEXPORTED", order.getExportStatus().getDisplayValue());
        assertEquals("NOTCONFIRMED", order.getConfirmationStatus().getDisplayValue());
        assertEquals("NOTSHIPPED", order.getShippingStatus().getDisplayValue());
        assertEquals("NOTPAID", order.getPaymentStatus().getDisplayValue());
        assertStatus(Order.ORDER_STATUS_NEW, "NEW");

        // Valid codes are accepted and read back as their display labels.
        order.setExportStatus(Order.EXPORT_STATUS_READY);
        order.setPaymentStatus(Order.PAYMENT_STATUS_PARTPAID);
        assertEquals("EXPORTREADY", order.getExportStatus().getDisplayValue());
        assertEquals("PARTPAID", order.getPaymentStatus().getDisplayValue());
    }

    @Test
    public void attributesAreSetReadAndCleared()
    {
        order.setInvoiceNo("INV-1");
        order.setCancelCode("WRONG_COLOR");
        assertEquals("INV-1", order.getInvoiceNo());
        // The cancel code reads back as a value with the stored code and a readable display label.
        assertEquals("WRONG_COLOR", order.getCancelCode().getValue());
        assertEquals("Wrong Color", order.getCancelCode().getDisplayValue());
        // Setting null clears both fields; getCancelCode then returns null rather than an empty
        // value.
        order.setInvoiceNo(null);
        order.setCancelCode(null);
        assertNull(order.getInvoiceNo());
        assertNull(order.getCancelCode());

        Date after = new Date(1000);
        order.setExportAfter(after);
        order.setExportStatus(Order.EXPORT_STATUS_EXPORTED);
        // After export, changing the export-after date is refused with a message ending in the
        // current export status, and the earlier date is kept.
        assertTrue(refused(() -> order.setExportAfter(new Date(2000))).endsWith("is 'EXPORTED'"));
        assertEquals(after, order.getExportAfter());
    }

    @Test
    public void documentsAreCreatedAndFoundByNumber()
    {
        ShippingOrder shippingOrder = order.createShippingOrder("SO-1");
        ReturnCase returnCase = order.createReturnCase("RC-1", true);
        Appeasement appeasement = order.createAppeasement("AP-1");
        // Compares the underlying host objects by identity, because each lookup may hand back a
        // new wrapper.
        assertSame(shippingOrder.__impl(), order.getShippingOrder("SO-1").__impl());
        assertSame(returnCase.__impl(), order.getReturnCase("RC-1").__impl());
        assertSame(appeasement.__impl(), order.getAppeasement("AP-1").__impl());
        assertEquals(1, order.getShippingOrders().size());
        // Lookups are per document kind: a shipping order number doesn't find a return case or the
        // reverse, and an unknown invoice number gives null.
        assertNull(order.getShippingOrder("RC-1"));
        assertNull(order.getReturnCase("SO-1"));
        assertNull(order.getInvoice("INV-1"));

        try
        {
            // An unmappable item status is reported as a NullPointerException with this message,
            // not as an IllegalArgumentException.
            order.createServiceItem("S-1", "NO_SUCH_STATUS");
            fail();
        }
        catch (NullPointerException e)
        {
            assertEquals("OrderItem status cannot be mapped from string 'NO_SUCH_STATUS'", e.getMessage());
        }
        // After the failed create, getOrderItem still returns a wrapper, but its host object is
        // null, so no item was created.
        assertNull(order.getOrderItem("S-1").__impl());
        // The lowercase status string "open" is accepted.
        assertNotNull(order.createServiceItem("S-2", "open").__impl());
        assertNotNull(order.getOrderItem("S-2").__impl());
    }

    @Test
    public void noteIsAddedAndListed()
    {
        Note note = order.addNote("Call", "The customer called.");
        List<?, ?> notes = order.getNotes();
        assertEquals(1, notes.size());
        // The listed element wraps the same host object that addNote returned.
        assertSame(note.__impl(), ((Note) notes.iterator().next()).__impl());
    }

    @Test
    public void sourceCodeGroupIsFoundByAListedID()
    {
        // The default host order has no source code group ID, so there is no group.
        assertNull(order.getSourceCodeGroup());
        // In this host "Spring" resolves to a group and "Summer" does not.
        assertNotNull(withSourceCodeGroupID("Spring").getSourceCodeGroup());
        assertNull(withSourceCodeGroupID("Summer").getSourceCodeGroup());
    }

    private static Order withSourceCodeGroupID(String id)
    {
        // Builds a second host order "1002" through an anonymous subclass, whose instance
        // initializer stores sourceCodeGroupID before the factory wraps the order.
        return Beans.getBean(Order.Factory.class).ctor(new com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order("1002", Order.ORDER_STATUS_NEW)
        {
            {
                setValue("sourceCodeGroupID", id);
            }
        });
    }
}
