// Stand-in for the host platform: an order, one in-memory object with its persistent attributes
// (OrderPO), its documents kept under their numbers or IDs, its payment instruments and notes.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.dralelor.beehive.bts.capi.orderprocess.OrderPaymentInstrument;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderExportStatus;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderShippingStatus;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderStatus;
import com.dralelor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.dralelor.beehive.core.capi.common.Note;
import com.dralelor.beehive.core.capi.common.Status;
import com.dralelor.beehive.core.capi.currency.Money;
import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.util.KeyedCollection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Order extends OrderPO implements LineItemCtnr
{
    private final Domain domain;
    private final KeyedCollection<ShippingOrder> shippingOrders = new KeyedCollection<ShippingOrder>();
    private final KeyedCollection<ShippingOrderItem> shippingOrderItems = new KeyedCollection<ShippingOrderItem>();
    private final KeyedCollection<Invoice> invoices = new KeyedCollection<Invoice>();
    private final KeyedCollection<InvoiceItem> invoiceItems = new KeyedCollection<InvoiceItem>();
    private final KeyedCollection<Return> returns = new KeyedCollection<Return>();
    private final KeyedCollection<ReturnItem> returnItems = new KeyedCollection<ReturnItem>();
    private final KeyedCollection<ReturnCase> returnCases = new KeyedCollection<ReturnCase>();
    private final KeyedCollection<ReturnCaseItem> returnCaseItems = new KeyedCollection<ReturnCaseItem>();
    private final KeyedCollection<Appeasement> appeasements = new KeyedCollection<Appeasement>();
    private final KeyedCollection<AppeasementItem> appeasementItems = new KeyedCollection<AppeasementItem>();
    private final Map<String, OrderLineItem> items = new HashMap<String, OrderLineItem>();
    private final List<OrderPaymentInstrument> paymentInstruments = new ArrayList<OrderPaymentInstrument>();
    private final List<Note> notes = new ArrayList<Note>();
    private final List<Note> history = new ArrayList<Note>();

    /**
     * A stored order of the current site with the given number and status. Its other statuses
     * start at code 0 (not exported, not confirmed, not shipped, not paid, not imported).
     */
    public Order(String documentNo, int status)
    {
        Domain site = DomainProvider.getInstance().getCurrentSite();
        domain = DomainProvider.getSiteDataDomain(site);
        setValue("documentNo", documentNo);
        setValue("orderToken", UUID.randomUUID().toString());
        setValue("status", status);
        for (String name : new String[] { "exportStatus", "confirmationStatus", "shippingStatus", "paymentStatus", "importStatus" })
        {
            setValue(name, 0);
        }
        Money none = new Money(BigDecimal.ZERO, site.getSetting("currency"));
        setValue("capturedAmount", none);
        setValue("refundedAmount", none);
        commitChanges();
    }

    public Domain getDomain()
    {
        return domain;
    }

    /**
     * An order is placed once it has left CREATED, unless its placing failed.
     */
    public boolean isPlaced()
    {
        return getStatus() != OrderStatus.CREATED.getStatus() && getStatus() != OrderStatus.FAILED.getStatus();
    }

    public OrderStatus getOrderStatus()
    {
        return OrderStatus.valueOf(getStatus());
    }

    public void setOrderStatus(OrderStatus status)
    {
        setStatus(status.getStatus());
    }

    /**
     * Cancels the order; a shipped or part-shipped order cannot be cancelled.
     */
    public Status cancel()
    {
        if (getShippingStatus() != OrderShippingStatus.NOT_SHIPPED.getStatus())
        {
            return new Status(Status.ERROR, "OrderShipped", "A shipped order cannot be cancelled.");
        }
        setStatus(OrderStatus.CANCELLED.getStatus());
        return new Status(Status.OK, "OK", null);
    }

    /**
     * Opens a cancelled order again; not once its cancellation has been exported.
     */
    public Status undoCancel()
    {
        if (getExportStatus() == OrderExportStatus.EXPORTED.getStatus())
        {
            return new Status(Status.ERROR, "CancellationExported", "The cancellation has been exported.");
        }
        setStatus(OrderStatus.OPEN.getStatus());
        return new Status(Status.OK, "OK", null);
    }

    /**
     * The stand-in's payment provider authorizes every payment again.
     */
    public Status reauthorize()
    {
        return new Status(Status.OK, "OK", null);
    }

    public Order getOriginalOrder()
    {
        return (Order) getValue("originalOrder");
    }

    public Order getReplacementOrder()
    {
        return (Order) getValue("replacementOrder");
    }

    public Order getReplacedOrder()
    {
        return (Order) getValue("replacedOrder");
    }

    /**
     * The last order of this order's replacements, or this order.
     */
    public Order getCurrentOrder()
    {
        return getReplacementOrder() == null ? this : getReplacementOrder().getCurrentOrder();
    }

    public OrderLineItem getItem(String itemID)
    {
        return items.get(itemID);
    }

    public OrderServiceLineItem createServiceItem(String itemID, OrderItemStatus status)
    {
        OrderServiceLineItem item = new OrderServiceLineItem(status);
        items.put(itemID, item);
        return item;
    }

    /**
     * The number of a document made without one: the order's number and a running count.
     */
    private String nextNumber(KeyedCollection<?> documents)
    {
        return getDocumentNo() + "-" + (documents.size() + 1);
    }

    public ShippingOrder createShippingOrder()
    {
        return createShippingOrder(nextNumber(shippingOrders));
    }

    public ShippingOrder createShippingOrder(String number)
    {
        return shippingOrders.add(number, new ShippingOrder());
    }

    public ReturnCase createReturnCase(boolean isRMA)
    {
        return createReturnCase(nextNumber(returnCases), isRMA);
    }

    /**
     * The stand-in does not keep the RMA flag: nothing reads it.
     */
    public ReturnCase createReturnCase(String number, boolean isRMA)
    {
        return returnCases.add(number, new ReturnCase());
    }

    public Appeasement createAppeasement()
    {
        return createAppeasement(nextNumber(appeasements));
    }

    public Appeasement createAppeasement(String number)
    {
        return appeasements.add(number, new Appeasement());
    }

    public KeyedCollection<ShippingOrder> getShippingOrders()
    {
        return shippingOrders;
    }

    public KeyedCollection<ShippingOrderItem> getShippingOrderItems()
    {
        return shippingOrderItems;
    }

    public KeyedCollection<Invoice> getInvoices()
    {
        return invoices;
    }

    public KeyedCollection<InvoiceItem> getInvoiceItems()
    {
        return invoiceItems;
    }

    public KeyedCollection<Return> getReturns()
    {
        return returns;
    }

    public KeyedCollection<ReturnItem> getReturnItems()
    {
        return returnItems;
    }

    public KeyedCollection<ReturnCase> getReturnCases()
    {
        return returnCases;
    }

    public KeyedCollection<ReturnCaseItem> getReturnCaseItems()
    {
        return returnCaseItems;
    }

    public KeyedCollection<Appeasement> getAppeasements()
    {
        return appeasements;
    }

    public KeyedCollection<AppeasementItem> getAppeasementItems()
    {
        return appeasementItems;
    }

    @Override
    public List<OrderPaymentInstrument> getPaymentInstruments()
    {
        return paymentInstruments;
    }

    public List<Note> getNotes()
    {
        return notes;
    }

    public List<Note> getHistory()
    {
        return history;
    }
}
