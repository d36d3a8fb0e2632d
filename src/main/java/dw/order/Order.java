package dw.order;

import com.dralelor.api.util.NoteHelper;
import com.dralelor.api.util.UserHelper;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderExportXML;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderItemStatus;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderLineItem;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderServiceLineItem;
import com.dralelor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.domain.DomainMgr;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.domain.LegacyUtils;
import com.dralelor.beehive.core.capi.naming.NamingMgr;
import com.dralelor.beehive.core.capi.preference.PreferenceMgr;
import com.dralelor.beehive.core.internal.sourcecode.SourceCodeGroupPO;
import com.dralelor.beehive.core.internal.sourcecode.SourceCodeGroupPOFactory;
import com.dralelor.beehive.orm.capi.common.ORMObject;
import com.dralelor.component.impex.binding.order.JAXOrder;
import com.dralelor.component.impex.binding.order.JAXOrderElement;
import com.dralelor.component.impex.capi.handler.JAXBOrderExportHandler;
import com.dralelor.component.ordercenter.OCMetrics;
import com.dralelor.component.ordercenter.util.OMSPreconditions;
import com.dralelor.core.script.annotations.Localized;
import com.dralelor.core.script.annotations.SystemAttribute;
import com.dralelor.core.script.annotations.SystemAttributeValue;
import com.dralelor.core.script.annotations.SystemObject;
import com.dralelor.kernel.config.FeatureToggles;
import com.dralelor.kernel.logging.KernelLogger;
import com.dralelor.kernel.spring.Beans;
import com.dralelor.shared.__SharedOrder;
import com.google.common.base.Preconditions;

import dw.campaign.SourceCodeGroup;
import dw.customer.Customer;
import dw.object.Note;
import dw.system.Status;
import dw.util.Collection;
import dw.util.FilteringCollection;
import dw.util.Iterator;
import dw.util.List;
import dw.value.EnumValue;
import dw.value.Money;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import javax.xml.bind.JAXB;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Object type representing orders.
 */
@SystemObject(ormClass = OrderPO.class,
              queryable = true,
              searchDef = "order",
              description = @Localized(text = "Object type representing orders."),
              displayName = @Localized(text = "Order"))

public class Order extends LineItemCtnr<com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order, Order.Factory> implements
    __SharedOrder
{
    
    private Order(Factory factory, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order iobj)
    {
        super(factory, iobj);
    }
    
    /**
     * The factory holds the injected factories and managers that Order uses to wrap related
     * objects such as invoices, returns, appeasements and shipping orders.
     */
    static public class Factory
        extends LineItemCtnr.AbstractFactory<Order, com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order>
    {
        @Autowired
        private FilteringCollection.Factory filteringCollectionFactory;
        
        @Autowired
        private SourceCodeGroup.Factory sourceCodeGroupFactory;
        
        @Autowired
        private ShippingOrder.Factory shippingOrderFactory;
        
        @Autowired
        private Status.Factory statusFactory;
        
        @Autowired
        private Appeasement.Factory appeasementFactory;
        
        @Autowired
        private ReturnCase.Factory returnCaseFactory;
        
        @Autowired
        private Return.Factory returnFactory;
        
        @Autowired
        private ReturnItem.Factory returnItemFactory;
        
        @Autowired
        private ReturnCaseItem.Factory returnCaseItemFactory;
        
        @Autowired
        private Invoice.Factory invoiceFactory;
        
        @Autowired
        private InvoiceItem.Factory invoiceItemFactory;
        
        @Autowired
        private AppeasementItem.Factory appeasementItemFactory;
        
        @Autowired
        private OrderItem.Factory orderItemFactory;
        
        @Autowired
        private ShippingOrderItem.Factory shippingOrderItemFactory;
        
        @Autowired
        private PreferenceMgr preferenceMgr;
        
        @Autowired
        private DomainMgr domainMgr;
        
        @Autowired
        private FeatureToggles featureToggles;
        
        public FilteringCollection.Factory getFilteringCollectionFactory()
        {
            return filteringCollectionFactory;
        }
        
        public SourceCodeGroup.Factory getSourceCodeGroupFactory()
        {
            return sourceCodeGroupFactory;
        }
        
        public ShippingOrder.Factory getShippingOrderFactory()
        {
            return shippingOrderFactory;
        }
        
        @Override
        public Status.Factory getStatusFactory()
        {
            return statusFactory;
        }
        
        public Appeasement.Factory getAppeasementFactory()
        {
            return appeasementFactory;
        }
        
        public ReturnCase.Factory getReturnCaseFactory()
        {
            return returnCaseFactory;
        }
        
        public Return.Factory getReturnFactory()
        {
            return returnFactory;
        }
        
        public ReturnItem.Factory getReturnItemFactory()
        {
            return returnItemFactory;
        }
        
        public ReturnCaseItem.Factory getReturnCaseItemFactory()
        {
            return returnCaseItemFactory;
        }
        
        public Invoice.Factory getInvoiceFactory()
        {
            return invoiceFactory;
        }
        
        public InvoiceItem.Factory getInvoiceItemFactory()
        {
            return invoiceItemFactory;
        }
        
        public AppeasementItem.Factory getAppeasementItemFactory()
        {
            return appeasementItemFactory;
        }
        
        public OrderItem.Factory getOrderItemFactory()
        {
            return orderItemFactory;
        }
        
        public ShippingOrderItem.Factory getShippingOrderItemFactory()
        {
            return shippingOrderItemFactory;
        }
        
        public PreferenceMgr getPreferenceMgr()
        {
            return preferenceMgr;
        }
        
        public DomainMgr getDomainMgr()
        {
            return domainMgr;
        }
        
        @Override
        public FeatureToggles getFeatureToggles()
        {
            return featureToggles;
        }
        
        @Override
        public Order ctor(com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order iobj)
        {
            // Each call creates a new Order wrapper that shares this factory and its injected
            // sub-factories.
            return new Order(this, iobj);
        }
    }
    
    /* public constants (status, etc.) */

    public static final int ORDER_STATUS_CREATED = OrderConstants.OrderStatus.CREATED.getStatus();
    public static final int ORDER_STATUS_NEW = OrderConstants.OrderStatus.NEW.getStatus();
    public static final int ORDER_STATUS_OPEN = OrderConstants.OrderStatus.OPEN.getStatus();
    public static final int ORDER_STATUS_COMPLETED = OrderConstants.OrderStatus.COMPLETED.getStatus();
    public static final int ORDER_STATUS_CANCELLED = OrderConstants.OrderStatus.CANCELLED.getStatus();
    public static final int ORDER_STATUS_REPLACED = OrderConstants.OrderStatus.REPLACED.getStatus();
    public static final int ORDER_STATUS_FAILED = OrderConstants.OrderStatus.FAILED.getStatus();
    public static final int SHIPPING_STATUS_NOTSHIPPED = OrderConstants.OrderShippingStatus.NOT_SHIPPED.getStatus();
    public static final int SHIPPING_STATUS_PARTSHIPPED = OrderConstants.OrderShippingStatus.PART_SHIPPED.getStatus();
    public static final int SHIPPING_STATUS_SHIPPED = OrderConstants.OrderShippingStatus.SHIPPED.getStatus();
    public static final int PAYMENT_STATUS_NOTPAID = OrderConstants.OrderPaymentStatus.NOT_PAID.getStatus();
    public static final int PAYMENT_STATUS_PARTPAID = OrderConstants.OrderPaymentStatus.PART_PAID.getStatus();
    public static final int PAYMENT_STATUS_PAID = OrderConstants.OrderPaymentStatus.PAID.getStatus();
    public static final int EXPORT_STATUS_NOTEXPORTED = OrderConstants.OrderExportStatus.NOT_EXPORTED.getStatus();
    public static final int EXPORT_STATUS_EXPORTED = OrderConstants.OrderExportStatus.EXPORTED.getStatus();
    public static final int EXPORT_STATUS_FAILED = OrderConstants.OrderExportStatus.FAILED.getStatus();
    public static final int EXPORT_STATUS_READY = OrderConstants.OrderExportStatus.READY.getStatus();
    public static final int CONFIRMATION_STATUS_NOTCONFIRMED = OrderConstants.OrderConfirmationStatus.NOT_CONFIRMED.getStatus();
    public static final int CONFIRMATION_STATUS_CONFIRMED = OrderConstants.OrderConfirmationStatus.CONFIRMED.getStatus();

    @SystemAttribute(displayName = @Localized(text = "Status"),
                     position = 1001,
                     mandatory = true,
                     queryable = true,
                     type = "enum-of-int",
                     immutableValueList = true,
                     values =
                       {
                           @SystemAttributeValue(value = "0",
                                                 displayName = @Localized(text = "CREATED")),
                           @SystemAttributeValue(value = "3",
                                                 displayName = @Localized(text = "NEW")),
                           @SystemAttributeValue(value = "4",
                                                 displayName = @Localized(text = "OPEN")),
                           @SystemAttributeValue(value = "5",
                                                 displayName = @Localized(text = "COMPLETED")),
                           @SystemAttributeValue(value = "6",
                                                 displayName = @Localized(text = "CANCELLED")),
                           @SystemAttributeValue(value = "7",
                                                 displayName = @Localized(text = "REPLACED")),
                           @SystemAttributeValue(value = "8",
                                                 displayName = @Localized(text = "FAILED")) })
    /**
     * Returns the status.
     */
    public EnumValue getStatus()
    {
        int value = __impl().getStatus();
        // The label comes from the attribute definition at runtime. A code that has no matching
        // annotation value gets whatever display value the definition gives for it.
        String displayValue = __impl().getObjectTypeDefinition().getInternalAttributeDefinition("status").getDisplayValue(value);
        return EnumValue.Factory.instance.ctor(value, displayValue);
    }
    
    @Deprecated
    public void setOrderStatus(int status)
    {
        // This deprecated setter accepts only OPEN or CANCELLED. Unlike setStatus, it writes the
        // status directly and never runs the OrderMgr cancel or undo-cancel logic.
        Preconditions.checkArgument(status == ORDER_STATUS_OPEN || status == ORDER_STATUS_CANCELLED,
                                    "Order.setOrderStatus: %s specified status invalid.",
                                    status);
        
        OrderConstants.OrderStatus statusFrom = __impl().getOrderStatus();
        OrderConstants.OrderStatus statusTo = OrderConstants.OrderStatus.valueOf(status);

        // Each call is reported with its from and to states, for example OPEN->CANCELLED, so that
        // the remaining uses of this setter can be traced.
        KernelLogger.getDeprecationLog().reportGeneralDeprecation("SCRIPT_METHOD:dw.order.Order.setOrderStatus(" + statusFrom + "->" + statusTo + ")");

        int statusFromValue = statusFrom.getStatus();
        // A no-op request returns before anything is written and before metrics are recorded, but
        // after the deprecation entry has been logged.
        if (statusFromValue == status)
        {
            return;
        }

        __impl().setOrderStatus(statusTo);

        // The status change metric is recorded only when the transition involves CREATED or
        // FAILED. In this method that can only be the starting status, since the target is always
        // OPEN or CANCELLED.
        if(!isStatusChangeAllowed(statusFromValue, status))
        {
            OCMetrics.markStatusChange(statusFrom, statusTo, false);
        }
    }

    /**
     * This is the full set of order states that setStatus accepts as input. Keep it sorted
     * ascending, because setStatus searches it with a binary search.
     */
    private static final int[] ORDER_STATES = {ORDER_STATUS_CREATED,
                                               ORDER_STATUS_NEW, 
                                               ORDER_STATUS_OPEN,
                                               ORDER_STATUS_COMPLETED,
                                               ORDER_STATUS_CANCELLED,
                                               ORDER_STATUS_REPLACED,
                                               ORDER_STATUS_FAILED };
    
    /**
     * Sets the value of the order status.
     * ORDER_STATUS_CREATED or ORDER_STATUS_FAILED are not supported by this 
     * method. An order with status CANCELLED can only be set to NEW, OPEN or 
     * COMPLETED. 
     * Setting the current status again has no effect.
     *
     * @param status The value to set
     *
     */
    public void setStatus(int status)
    {
        // Arrays.binarySearch is only correct on an ascending array, so ORDER_STATES must stay
        // sorted by status value. Its status annotation lists 0, 3, 4, 5, 6, 7, 8 in that order,
        // which fits. Inserting a state out of order can make a valid status fail this check.
        Preconditions.checkArgument(Arrays.binarySearch(ORDER_STATES, status) >= 0,
                                    "Order.setStatus: specified status invalid.");
        int currentStatus = __impl().getStatus();
        // Setting the same status again returns before the CREATED/FAILED check. So an order that
        // is already CREATED or FAILED can have that same status set again without an exception.
        if (currentStatus == status)
        {
            return;
        }
        // This rejects any move into or out of CREATED or FAILED. It runs before any cancel or
        // undo-cancel work, so a rejected call leaves the order unchanged.
        Preconditions.checkArgument(isStatusChangeAllowed(currentStatus, status),
                                    "Order.setStatus: This method doesn't support order statuses CREATED and FAILED. Please use Pipelet 'PlaceOrder' or 'FailOrder'.");
        // Leaving CANCELLED first undoes the cancellation through OrderMgr. The stored status is
        // written only at the end, after that call has succeeded.
        if (currentStatus == OrderConstants.OrderStatus.CANCELLED.getStatus())
        {
            undoCancelOrder(status);
        }
        // Cancellation goes through OrderMgr before the status field is written. If it fails, the
        // exception skips the write, and the order keeps its previous status.
        if (status == ORDER_STATUS_CANCELLED)
        {
            Status cancelOrderStatus = doCancelOrder();
            if (cancelOrderStatus.isError())
            {
                throw new IllegalArgumentException("Order.setStatus: cancel order failed: " + cancelOrderStatus.getCode());
            }
        }

        // The status is persisted last, so every path that throws above leaves the stored status
        // as it was.
        __impl().setStatus(status);
    }

    /*package*/ Status doCancelOrder()
    {
        return OrderMgr.cancelOrder(this);
    }
    
    private void undoCancelOrder(int status)
    {
        // From CANCELLED, only NEW, OPEN and COMPLETED are allowed. REPLACED is refused here, even
        // though isStatusChangeAllowed would permit it.
        if (status != OrderConstants.OrderStatus.NEW.getStatus() && 
            status != OrderConstants.OrderStatus.OPEN.getStatus() && 
            status != OrderConstants.OrderStatus.COMPLETED.getStatus())
        {
            throw new IllegalArgumentException("Order.setStatus: transition from CANCELLED only to NEW, OPEN, COMPLETE allowed.");
        }    
        Status undoCancelOrderStatus = doUndoCancelOrder();
        if (undoCancelOrderStatus.isError())
        {
            throw new IllegalArgumentException("Order.setStatus: undo cancel order failed: " + undoCancelOrderStatus.getCode());
        }
    }

    /*package*/ Status doUndoCancelOrder()
    {
        return OrderMgr.undoCancelOrder(this);
    }

    /**
     * The change is allowed unless either side is CREATED or FAILED. For example, 4 to 6 (OPEN to
     * CANCELLED) passes, and 0 to 3 (CREATED to NEW) does not.
     */
    private boolean isStatusChangeAllowed(int from, int to)
    {
        return !(from == ORDER_STATUS_CREATED ||
                 from == ORDER_STATUS_FAILED  ||
                 to == ORDER_STATUS_CREATED   ||
                 to == ORDER_STATUS_FAILED);
    }
    
    @SystemAttribute(displayName = @Localized(text = "Export Status"),
                     position = 1002,
                     queryable = true,
                     mandatory = true,
                     type = "enum-of-int",
                     immutableValueList = true,
                     values =
                       {
                           @SystemAttributeValue(value = "0",
                                                 displayName = @Localized(text = "NOTEXPORTED")),
                           @SystemAttributeValue(value = "1",
                                                 displayName = @Localized(text = "EXPORTED")),
                           @SystemAttributeValue(value = "2",
                                                 displayName = @Localized(text = "EXPORTREADY")),
                           @SystemAttributeValue(value = "3",
                                                 displayName = @Localized(text = "EXPORTFAILED")) })
    /**
     * Returns the export status.
     */
    public EnumValue getExportStatus()
    {
        int value = __impl().getExportStatus();
        String displayValue = __impl().getObjectTypeDefinition().getInternalAttributeDefinition("exportStatus").getDisplayValue(value);
        return EnumValue.Factory.instance.ctor(value, displayValue);
    }
    
    /**
     * Sets the export status.
     *
     */
    public void setExportStatus(int status)
    {
        // Only the four export codes are accepted. Any other int throws before anything is
        // written.
        if (status != Order.EXPORT_STATUS_EXPORTED && status != Order.EXPORT_STATUS_NOTEXPORTED
                && status != Order.EXPORT_STATUS_FAILED && status != Order.EXPORT_STATUS_READY)
        {
            throw new java.lang.IllegalArgumentException("Order.setExportStatus: specified status invalid.");
        }
        __impl().setExportStatus(status);
    }
    
    @SystemAttribute(displayName = @Localized(text = "Confirmation Status"),
                     position = 1003,
                     mandatory = true,
                     queryable = true,
                     type = "enum-of-int",
                     immutableValueList = true,
                     values =
                       {
                           @SystemAttributeValue(value = "0",
                                                 displayName = @Localized(text = "NOTCONFIRMED")),
                           @SystemAttributeValue(value = "2",
                                                 displayName = @Localized(text = "CONFIRMED")) })
    /**
     * Returns the confirmation status.
     */
    public EnumValue getConfirmationStatus()
    {
        int value = __impl().getConfirmationStatus();
        String displayValue = __impl().getObjectTypeDefinition().getInternalAttributeDefinition("confirmationStatus").getDisplayValue(value);
        return EnumValue.Factory.instance.ctor(value, displayValue);
    }
    
    /**
     * Sets the confirmation status.
     *
     */
    public void setConfirmationStatus(int status)
    {
        // Only the two confirmation codes are accepted, and anything else throws before the write.
        if (status != Order.CONFIRMATION_STATUS_CONFIRMED && status != Order.CONFIRMATION_STATUS_NOTCONFIRMED)
        {
            throw new java.lang.IllegalArgumentException("Order.setConfirmationStatus: specified status invalid.");
        }
        __impl().setConfirmationStatus(status);
    }
    
    @SystemAttribute(displayName = @Localized(text = "Shipping Status"),
                     position = 1004,
                     mandatory = true,
                     queryable = true,
                     type = "enum-of-int",
                     immutableValueList = true,
                     values =
                       {
                           @SystemAttributeValue(value = "0",
                                                 displayName = @Localized(text = "NOTSHIPPED")),
                           @SystemAttributeValue(value = "1",
                                                 displayName = @Localized(text = "PARTSHIPPED")),
                           @SystemAttributeValue(value = "2",
                                                 displayName = @Localized(text = "SHIPPED")) })
    /**
     * Returns the shipping status.
     */
    public EnumValue getShippingStatus()
    {
    
        int value = __impl().getShippingStatus();
        String displayValue = __impl().getObjectTypeDefinition().getInternalAttributeDefinition("shippingStatus").getDisplayValue(
            value);
        return EnumValue.Factory.instance.ctor(value, displayValue);
    }
    
    /**
     * Sets the shipping status.
     *
     */
    public void setShippingStatus(int status)
    {
        // Only the three shipping codes are accepted, and anything else throws before the write.
        if (status != Order.SHIPPING_STATUS_SHIPPED && status != Order.SHIPPING_STATUS_NOTSHIPPED
                && status != Order.SHIPPING_STATUS_PARTSHIPPED)
        {
            throw new java.lang.IllegalArgumentException("Order.setShippingStatus: specified status invalid.");
        }
        __impl().setShippingStatus(status);
    }
    
    @SystemAttribute(displayName = @Localized(text = "Payment Status"),
                     position = 1005,
                     queryable = true,
                     mandatory = true,
                     type = "enum-of-int",
                     immutableValueList = true,
                     values =
                       {
                           @SystemAttributeValue(value = "0",
                                                 displayName = @Localized(text = "NOTPAID")),
                           @SystemAttributeValue(value = "1",
                                                 displayName = @Localized(text = "PARTPAID")),
                           @SystemAttributeValue(value = "2",
                                                 displayName = @Localized(text = "PAID")) })
    /**
     * Returns the payment status.
     */
    public EnumValue getPaymentStatus()
    {
    
        int value = __impl().getPaymentStatus();
        String displayValue = __impl().getObjectTypeDefinition().getInternalAttributeDefinition("paymentStatus").getDisplayValue(
            value);
        return EnumValue.Factory.instance.ctor(value, displayValue);
    }
    
    /**
     * Sets the payment status.
     *
     */
    public void setPaymentStatus(int status)
    {
        // Only the three payment codes are accepted, and anything else throws before the write.
        if (status != Order.PAYMENT_STATUS_PAID && status != Order.PAYMENT_STATUS_NOTPAID
                && status != Order.PAYMENT_STATUS_PARTPAID)
        {
            throw new java.lang.IllegalArgumentException("Order.setPaymentStatus: specified status invalid.");
        }
        __impl().setPaymentStatus(status);
    }
    
    /**
     * Old interface. Please use #getPaymentInstruments() to receive a 
     * collection instead.<br/><br/>
     */
    @Deprecated
    public PaymentTransaction getPaymentTransaction()
    {
        // This is kept for old callers. It reports the transaction of the first payment instrument
        // only and ignores any others.
        Collection paymentInstruments = getPaymentInstruments();
        // An order without payment instruments, or with an empty collection, yields null instead
        // of an exception.
        if (paymentInstruments == null)
            return null;
        Iterator iterator = paymentInstruments.iterator();
        if (iterator.hasNext())
            return ((OrderPaymentInstrument)(iterator.next())).getPaymentTransaction();
        else        		
            return null;
    }

    /**
     * Returns the assigned order number.
    */
    @SystemAttribute(
        displayName = @Localized(text = "Order No"),
        position = 1010,
        queryable = true,
        readOnly = true,
        capiName="documentNo"
    )
    public String getOrderNo()
    {
        return (__impl().getDocumentNo());
    }


    /**
        * Gets the token of the order.
        *
        * @return the order token
        */
    public String getOrderToken()
    {
        return __impl().getOrderToken() ;
    }
    
    /**
        * Gets the Invoice number of the order.
        *
        * @return the invoice number
        */
    public String getInvoiceNo()
    {
        // The stored value is passed through LegacyUtils.safeGet only when it is present, so a
        // missing invoice number comes back as null.
        return  __impl().getInvoiceNo() == null ? null: LegacyUtils.safeGet(__impl().getInvoiceNo());
    }

    
    /**
     * Returns the identity of user who created this Order.
     *
     * @return the display name of the creating user
     */
    @SystemAttribute(displayName = @Localized(text = "Created By"),
                     queryable = true
    )
    public String getCreatedBy()
    {
        // A missing creator is passed on as null, and UserHelper decides what name to show for it.
        String internalName = __impl().getCreatedBy() == null ? null: LegacyUtils.safeGet(__impl().getCreatedBy());
        return UserHelper.getDisplayUserName(internalName);
    }
    
    public boolean isImported()
    {
        // True only when the import status equals IMPORTED. Every other import status counts as
        // not imported.
        return OrderConstants.OrderImportStatus.IMPORTED.getStatus() == __impl().getImportStatus();
    }

    /**
        * Sets the invoice number of an order.
        *
        * @param aValue
        *            the new invoice number
        */
    public void setInvoiceNo(String aValue)
    {
        // Both branches end up storing the argument as given, and null clears the invoice number.
        if (aValue != null)
        {
            __impl().setInvoiceNo(aValue);
        }
        else
        {
            __impl().setInvoiceNo(null);
        }
    }
    
    /**
     * Returns the source code of the order. The source code can be related
     * with a campaign (if the Order is related to a campaign).
     *
     * @return the source code of the Order.
     */
    public String getSourceCode()
    {
        return  __impl().getSourceCode()==null ? null : LegacyUtils.safeGet(__impl().getSourceCode());
    }

    
    /**
     * Returns the identifier of the source code group associated with the order.
     * The source code can be related with a campaign (if the Order is related to
     * a campaign).
     * 
     * @return the id of the source code group
     */
    public String getSourceCodeGroupID()
    {
        return __impl().getSourceCodeGroupID() == null ? null : LegacyUtils.safeGet(__impl().getSourceCodeGroupID());
    }
    
    
    /**
     * Returns the source code group associated with the order.
     * 
     * Returns the source code group with the current ID of the order or <code>null</code>
     * if no such object exists.
     * 
     * @return the source code group or <code>null</code>.
     */
    public SourceCodeGroup getSourceCodeGroup()
    {
        // No stored group ID means no group, and the lookup is skipped.
        String id = getSourceCodeGroupID();
        if (id == null)
        {
            return null;
        }
        // Source code groups are looked up in the current site's data domain by the stored ID.
        Domain domain = DomainProvider.getInstance().getSiteDataDomain();
        SourceCodeGroupPOFactory home = (SourceCodeGroupPOFactory) NamingMgr.getInstance().lookupFactory(SourceCodeGroupPO.class);
        com.dralelor.beehive.core.capi.sourcecode.SourceCodeGroup group = home.getObjectByID(domain.getUUID(), id);
        // The ID can refer to a group that no longer exists, and the result is then null rather
        // than an error.
        if (group == null)
        {
            return null;
        }
        return __factory().getSourceCodeGroupFactory().wrap(group);
    }
    
    /**
     * Adds a note to this order object. This method generates an Note object,
     * which gets associated with this order.
     *
     * @param subject the subject of the note.
     * @param text the text of the note.
     *
     * @return the note added to this order.
     */
    @Override
    protected Note __addNote(String subject, String text)
    {
        return NoteHelper.createNote(__impl(), subject, text);
    }
    
    /**
     * Returns a collection of notes for this order object.
     */
    @Override
    protected List<?, ?> __getNotes()
    {
        return NoteHelper.getNotes(__impl());
    }
    
    /**
     * Tracks a change to the order object
     * 
     * This will add a tracked change entry to the order object.
     * 
     * @param text the text to display
     * @return the History entry
     */
    public Note trackOrderChange(String text)
    {
        return NoteHelper.createHistoryEntry(__impl(), text);
    }
    
    /**
     * The Original Order No - only set when this order is the result of an Exchange and is 
     * a Replacement Order.
     * @return The Original Order No - only set when this order is the result of an Exchange and is 
     *         a Replacement Order, otherwise null.
     */
    @SystemAttribute(displayName = @Localized(text = "Original Order No"),
                     queryable = true
    )
    public String getOriginalOrderNo()
    {
        return __impl().getOriginalOrderNo();
    }

    /**
     * The Original Order - only set when this order is the result of an Order Exchange and
     * is a Replacement Order.
     * Will be null when this order is not a Replacement Order.
     * @return The Original Order - only set when this order is the result of an Exchange and
     *         is a Replacement Order. Otherwise null.
     */
    public Order getOriginalOrder()
    {
        return __factory().wrap(__impl().getOriginalOrder());
    }
    
    /**
     * The Replace Code as assigned within the Original Order when this order was created as a
     * Replacement for that Original Order.
     * @return The Replace Code - only present if the order was created as a Replacement for an Original Order,
     *         otherwise null.
     */
    @SystemAttribute(displayName = @Localized(text = "Replace Code"),
                     type = "enum-of-string",
                     mandatory = false,
                     values = {
                             @SystemAttributeValue(
                                     value = "NONE_SPECIFIED",
                                     displayName = @Localized(text = "None Specified"),
                                     defaultValue = true
                             ),
                             @SystemAttributeValue(
                                     value = "WRONG_SIZE",
                                     displayName = @Localized(text = "Wrong Size"),
                                     defaultValue = false),
                             @SystemAttributeValue(
                                     value = "WRONG_COLOR",
                                     displayName = @Localized(text = "Wrong Color"),
                                     defaultValue = false),
                             }
    )
    public EnumValue getReplaceCode()
    {
        String value = null;
        // A missing replace code yields null instead of an EnumValue with an empty value.
        if (__impl().getReplaceCode() == null)
        {
            return null;
        }
        else
        {
            value = LegacyUtils.safeGet(__impl().getReplaceCode());
        }
        // The stored string is mapped to its display label, for example WRONG_SIZE to "Wrong
        // Size".
        String displayValue = __impl().getObjectTypeDefinition().getInternalAttributeDefinition("replaceCode").getDisplayValue(value);
        return EnumValue.Factory.instance.ctor(value, displayValue);
    }

    /**
     * Set the Replace Code to this order to identify it as a Replacement for an Original Order.
     * 
     * @param replaceCode The Replace Code to set
     */
    public void setReplaceCode(String replaceCode)
    {
        if (replaceCode == null)
        {
            __impl().setReplaceCode(null);
        }
        else
        {
            __impl().setReplaceCode(replaceCode);
        }
    }

    @SystemAttribute(displayName = @Localized(text = "Replace Description"))
    public String getReplaceDescription()
    {
        return __impl().getReplaceDescription() == null ? null : LegacyUtils.safeGet(__impl().getReplaceDescription());
    }

    public void setReplaceDescription(String replaceDescription)
    {
        if (replaceDescription == null)
        {
            __impl().setReplaceDescription(null);
        }
        else
        {
            __impl().setReplaceDescription(replaceDescription);
        }
    }
    
    /**
     * This method returns the number of the Replacement Order when this order has been replaced by another one.
     * In this case it's the order number of the resulting new order assigned during the replacement process.
     * @return The number of the order which is the replacement for this order or null if this order is not replaced by another one.
     */
    @SystemAttribute(displayName = @Localized(text = "Replacement Order Number"),
                     queryable = true
    )
    public String getReplacementOrderNo()
    {
        return __impl().getReplacementOrderNo() == null ? null : LegacyUtils.safeGet(__impl().getReplacementOrderNo());
    }

    /**
     * When this order has been replaced by another order the other order can be returned by this method.
     * @return The order which is the replacement for this order or null when this order has not been replaced by
     *         another order.
     */
    public Order getReplacementOrder()
    {
        return __factory().wrap(__impl().getReplacementOrder());
    }

    /**
     * This method returns the number of the Replaced Order when this order has been created as part of an order
     * replacement process.
     * @return The number of the order which this order is a replacement for, or null when this order is not a
     *         result of a replacement process for another order.
     */
    @SystemAttribute(displayName = @Localized(text = "Replaced Order No"),
                     queryable = true
    )
    public String getReplacedOrderNo()
    {
        return __impl().getReplacedOrderNo() == null ? null : LegacyUtils.safeGet(__impl().getReplacedOrderNo());
    }

    /**
     * When this order is a Replacement Order the other (Replaced) order can be returned by this method.
     * @return The order which this order is a replacement for.
     */
    public Order getReplacedOrder()
    {
        return __factory().wrap(__impl().getReplacedOrder());
    }
    
    /**
     * This method returns the order number of the current order for this order.<br/><br/>
     * In case you want to work with the current order you can use the {@link #getCurrentOrder()} method.
     * @return Order number of the current order.
     */
    public String getCurrentOrderNo()
    {
        // This calls a method on the current order without a null check, so it relies on
        // getCurrentOrder always returning an order.
        return getCurrentOrder().getOrderNo();
    }

    /**
     * This method returns the current order for this order within its replacement process.<br/><br/>
     * In case you only need the current order number you can use the {@link #getCurrentOrderNo()} method.
     * 
     * @return The current order for this order.
     */
    public Order getCurrentOrder()
    {
        return __factory().wrap(__impl().getCurrentOrder());
    }

    /**
     * The Cancel Code of this order.
     * @return The Cancel Code, or null if none is set.
     */
    @SystemAttribute(displayName = @Localized(text = "Cancel Code"),
                     type = "enum-of-string",
                     mandatory = false,
                     values = 
                     {
                             @SystemAttributeValue(
                                     value = "NONE_SPECIFIED",
                                     displayName = @Localized(text = "None Specified"),
                                     defaultValue = true
                             ),
                             @SystemAttributeValue(
                                     value = "WRONG_SIZE",
                                     displayName = @Localized(text = "Wrong Size"),
                                     defaultValue = false),
                             @SystemAttributeValue(
                                     value = "WRONG_COLOR",
                                     displayName = @Localized(text = "Wrong Color"),
                                     defaultValue = false),
                    }
    )
    public EnumValue getCancelCode()
    {
        String value = null;
        // A missing cancel code yields null instead of an EnumValue.
        if (__impl().getCancelCode() == null)
        {
            return null;
        }
        else
        {
            value = LegacyUtils.safeGet(__impl().getCancelCode());
        }
        // The stored string is mapped to its display label, for example WRONG_COLOR to "Wrong
        // Color".
        String displayValue = __impl().getObjectTypeDefinition().getInternalAttributeDefinition("cancelCode").getDisplayValue(value);
        return EnumValue.Factory.instance.ctor(value, displayValue);
    }

    /**
     * Sets the Cancel Code of this order.
     * 
     * @param cancelCode The Cancel Code to set
     */
    public void setCancelCode(String cancelCode)
    {
        if (cancelCode == null)
        {
            __impl().setCancelCode(null);
        }
        else
        {
            __impl().setCancelCode(cancelCode);
        }
    }

    @SystemAttribute(displayName = @Localized(text = "Cancel Description"))
    public String getCancelDescription()
    {
        return __impl().getCancelDescription() == null ? null : LegacyUtils.safeGet(__impl().getCancelDescription());
    }

    public void setCancelDescription(String cancelDescription)
    {
        if (cancelDescription == null)
        {
            __impl().setCancelDescription(null);
        }
        else
        {
            __impl().setCancelDescription(cancelDescription);
        }
    }
    
    @SystemAttribute(displayName = @Localized(text = "External Order Number"),
                     queryable = true
    )
    public String getExternalOrderNo()
    {
        return __impl().getExternalOrderNo() == null ? null : LegacyUtils.safeGet(__impl().getExternalOrderNo());
    }
    
    /**
     * Sets the external order number.
     *
     * @param externalOrderNo The external order number
     */
    public void setExternalOrderNo(String externalOrderNo)
    {
        if (externalOrderNo == null)
        {
            __impl().setExternalOrderNo(null);
        }
        else
        {
            __impl().setExternalOrderNo(externalOrderNo);
        }
    }

    @SystemAttribute(displayName = @Localized(text = "External Order Status"),
                     queryable = true
    )
    public String getExternalOrderStatus()
    {
        return __impl().getExternalOrderStatus() == null ? null : LegacyUtils.safeGet(__impl().getExternalOrderStatus());
    }

    public void setExternalOrderStatus(String status)
    {
        if (status == null)
        {
            __impl().setExternalOrderStatus(null);
        }
        else
        {
            __impl().setExternalOrderStatus(status);
        }
    }
    
    @SystemAttribute(displayName = @Localized(text = "External Order Text")
    )
    public String getExternalOrderText()
    {
        return __impl().getExternalOrderText();
    }
    
    /**
     * Sets the external order status text.
     *
     * @param text The external order status text
     */
    public void setExternalOrderText(String text)
    {
        if (text == null)
        {
            __impl().setExternalOrderText(null);
        }
        else
        {
            __impl().setExternalOrderText(text);
        }
    }
    
    public String getCustomerLocaleID()
    {
        return __impl().getCustomerLocaleID() == null ? null : LegacyUtils.safeGet(__impl().getCustomerLocaleID());
    }

    @SystemAttribute(displayName = @Localized(text = "Customer Order Reference")
    )
    public String getCustomerOrderReference()
    {
        return __impl().getCustomerOrderReference() == null ? null : LegacyUtils.safeGet(__impl().getCustomerOrderReference());
    }

    /**
     * Sets the customer order reference, may be null.
     *
     * @param reference the customer order reference
     */
    public void setCustomerOrderReference(String reference)
    {
        if (reference == null)
        {
            __impl().setCustomerOrderReference(null);
        }
        else
        {
            __impl().setCustomerOrderReference(reference);
        }
    }

    @SystemAttribute(displayName = @Localized(text = "Affiliate Partner Name"),
                     queryable = true
    )
    public String getAffiliatePartnerName()
    {
        return __impl().getAffiliatePartnerName() == null ? null : LegacyUtils.safeGet(__impl().getAffiliatePartnerName());
    }

    public void setAffiliatePartnerName(String affiliatePartnerName)
    {
        if (affiliatePartnerName == null)
        {
            __impl().setAffiliatePartnerName(null);
        }
        else
        {
            __impl().setAffiliatePartnerName(affiliatePartnerName);
        }
    }

    @SystemAttribute(displayName = @Localized(text = "Affiliate Partner ID"),
                     queryable = true
    )
    public String getAffiliatePartnerID()
    {
        return __impl().getAffiliatePartnerID() == null ? null : LegacyUtils.safeGet(__impl().getAffiliatePartnerID());
    }
    
    public void setAffiliatePartnerID(String affiliatePartnerID)
    {
        if (affiliatePartnerID == null)
        {
            __impl().setAffiliatePartnerID(null);
        }
        else
        {
            __impl().setAffiliatePartnerID(affiliatePartnerID);
        }
    }


    /**
     * @return the optional date after which an order can be exported.
     */
    @SystemAttribute(displayName = @Localized(text = "Export After"),
                     queryable = true,
                     type = "datetime")
    public Date getExportAfter()
    {
        return __impl().getExportAfter();
    }
    
    /**
     * @param date Set the date after which this order would be included in export. Only
     * applicable if export status is EXPORT_STATUS_NOTEXPORTED or
     * EXPORT_STATUS_READY, throws an IllegalArgumentException if exportStatus
     * not in either state.
     */
    public void setExportAfter(Date date)
    {
        // A null date is rejected, so there is no way to clear the export-after date through this
        // method.
        NullArgumentException.assertArgs("Order.setExportAfter()", date);
        EnumValue status = getExportStatus();
        // getExportStatus always builds an EnumValue, so the status is always checked in practice.
        if(status != null)
        {
            int value = ((Integer) status.getValue()).intValue();
            // The date can change only while the order is NOT_EXPORTED or READY. The rule is that
            // an order already EXPORTED or FAILED cannot be rescheduled.
            if(value != EXPORT_STATUS_NOTEXPORTED && value != EXPORT_STATUS_READY)
            {
                throw new IllegalArgumentException("You cannot set the Export After date because the current Export Status is '" + status.getDisplayValue() + "'");
            }
        }
        __impl().setExportAfter(date);
    }
    
    public void setCustomer(Customer customer)
    {
        NullArgumentException.assertArgs("Order.setCustomer(Customer)", customer);
        // The customer must not be null. Its implementation object is cast to the foundation
        // customer type that the order stores.
        __impl().setCustomer(customer.__impl());
    }
    
    public String getRemoteHost()
    {
        return __impl().getRemoteHost();
    }
    
    public FilteringCollection getShippingOrders()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getShippingOrders());
    }
    
    /**
     * Retrieves a shipping order object or returns null if no such object with the given number
     * exists.
     *
     * @return the given shipping order object or null
     */
    public ShippingOrder getShippingOrder(String shippingOrderNumber)
    {
        // A missing number makes the map lookup return null, which is passed to wrap. The method
        // documents that the result is null in that case.
        return __factory().getShippingOrderFactory().wrap(__impl().getShippingOrders().asMap().get(shippingOrderNumber));
    }
    
    /**
     * @return a filtering collection of all invoices
     */
    public FilteringCollection getInvoices()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getInvoices());
    }
    
    /**
     * Retrieves an invoice object or returns null if no such object with the given number
     * exists.
     *
     * @return the given invoice object or null
     */
    public Invoice getInvoice(String invoiceNumber)
    {
        return __factory().getInvoiceFactory().wrap(__impl().getInvoices().asMap().get(invoiceNumber));
    }
    
    /**
     * Returns a filtering collection of invoice items
     *
     * @return a filtering collection of invoice items
     */
    public FilteringCollection getInvoiceItems()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getInvoiceItems());
    }
    
    /**
     * Returns the invoice item identified by the given id or null if no such invoice item exists
     *
     * @param invoiceItemID the id of the invoice item
     * @return the invoice item identified by the given id or null
     */
    public InvoiceItem getInvoiceItem(String invoiceItemID)
    {
        return __factory().getInvoiceItemFactory().wrap(__impl().getInvoiceItems().asMap().get(invoiceItemID));
    }
    
    /**
     * Returns a filtering collection of return cases
     * associated with this order.
     * 
     * @return the filtering collection of return cases
     */
    public FilteringCollection getReturnCases()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getReturnCases());
    }
    
    /**
     * @return a filtering collection of all returns
     */
    public FilteringCollection getReturns()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getReturns());
    }
    
    /*
     * @return the given return
     */
    public Return getReturn(String returnNumber)
    {
        return __factory().getReturnFactory().wrap(__impl().getReturns().asMap().get(returnNumber));
    }
    
    /**
     * Returns a filtering collection of return items
     *
     * @return a filtering collection of return items
     */
    public FilteringCollection getReturnItems()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getReturnItems());
    }
    
    /**
     * Retrieves an return item object or returns null if no such object with the given id
     * exists.
     *
     * @return the given return item object or null
     */
    public ReturnItem getReturnItem(String returnItemID)
    {
        return __factory().getReturnItemFactory().wrap(__impl().getReturnItems().asMap().get(returnItemID));
    }
    
    /**
     * Retrieves a return case object or returns null if no such object with
     * the given number exists.
     * 
     * @return a given return object or null
     */
    public ReturnCase getReturnCase(String returnCaseNumber)
    {
        return __factory().getReturnCaseFactory().wrap(__impl().getReturnCases().asMap().get(returnCaseNumber));
    }
    
    /**
     * Creates a return case object with the corresponding given number.  
     * 
     * @param returnCaseNumber The number.
     * @param isRMA Specify whether a return case is related to an RMA returns process.
     * @return The created return case object.
     */
    public ReturnCase createReturnCase(String returnCaseNumber, boolean isRMA)
    {
        // The number becomes the identifier of the new return case. The overload without a number
        // leaves the identifier to the implementation.
        return __factory().getReturnCaseFactory().ctor(__impl().createReturnCase(returnCaseNumber, isRMA));
    }

    /**
     * Creates a return case object.
     * 
     * @param isRMA Specify whether a return case is related to an RMA returns process.
     * @return The created return case object.
     */
    public ReturnCase createReturnCase(boolean isRMA)
    {
        return __factory().getReturnCaseFactory().ctor(__impl().createReturnCase(isRMA));
    }
    
    /**
     * Retrieves a shipping order item object or returns null if no such object with the given id
     * exists.
     *
     * @return the given shipping order item object or null
     */
    public ShippingOrderItem getShippingOrderItem(String shippingOrderItemID)
    {
        return __factory().getShippingOrderItemFactory().wrap(__impl().getShippingOrderItems().asMap().get(shippingOrderItemID));
    }
    
    /**
     * Returns a filtering collection of shipping order items
     *
     * @return a filtering collection of shipping order items
     */
    public FilteringCollection getShippingOrderItems()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getShippingOrderItems());
    }
    
   /**
    *  Returns a filtering collection of return case items
    *  associated with this order.
    *
    *  @return the filtering collection of return case items
    */
    public FilteringCollection getReturnCaseItems()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getReturnCaseItems());
    }
    
   /**
    * Retrieves a return case item object or returns null if 
    * no such object with the given id exists.
    *
    * @return the given return case item object or null
    */
    public ReturnCaseItem getReturnCaseItem(String returnCaseItemID)
    {
        return __factory().getReturnCaseItemFactory().wrap(__impl().getReturnCaseItems().asMap().get(returnCaseItemID));
    }
    
    public Money getCapturedAmount()
    {
        // Both amounts are created through the money factory from the implementation values, and
        // getRefundedAmount does the same.
        return __factory().getMoneyFactory().ctor(__impl().getCapturedAmount());
    }
    
    public Money getRefundedAmount()
    {
        return __factory().getMoneyFactory().ctor(__impl().getRefundedAmount());
    }

    /**
     * Returns the order item identified by the given itemID.
     * 
     * @param itemID 
     *            the id of the order item to retrieve.
     * @return the wrapped impl entity.
     */
    public OrderItem getOrderItem(String itemID)
    {
        // This does not check the lookup result. An unknown itemID passes whatever getItem returns
        // straight to ctor.
        OrderLineItem orderItem =__impl().getItem(itemID);
        return __factory().getOrderItemFactory().ctor(orderItem);
    }
    
    /**
     * This method will create a service order item.
     * 
     * @param ID
     *            The ID used to create the service order item.
     * @param status
     *            The status of the service order item. It must map to an
     *            order item status.
     */
    public OrderItem createServiceItem(String ID, String status)
    {
        // The string must name an existing OrderItemStatus. An unknown name maps to null and is
        // rejected before anything is created.
        OrderItemStatus orderItemStatus = OrderItemStatus.fromString(status);
        // This check runs before createServiceItem, so a bad status leaves the order with no new
        // item.
        OMSPreconditions.checkNotNull(orderItemStatus, "OrderItem status cannot be mapped from string '%s'", status);
        OrderServiceLineItem orderItemService = __impl().createServiceItem(ID, orderItemStatus);
        return __factory().getOrderItemFactory().ctor(orderItemService);
    }
    
    /**
     * Creates an Appeasement for this order, using given number as identifier.
     * @param appeasementNumber This number will be used as identifier of the appeasement
     * @return Returns a new Appeasement
     */
    public Appeasement createAppeasement(String appeasementNumber)
    {
        return __factory().getAppeasementFactory().ctor(__impl().createAppeasement(appeasementNumber));
    }
    
    /**
     * Creates an Appeasement for this order.
     * @return Returns a new Appeasement
     */
    public Appeasement createAppeasement()
    {
        return __factory().getAppeasementFactory().ctor(__impl().createAppeasement());
    }
    
    /**
     * Returns a FilteringCollection containing all Appeasement objects, 
     * which belong to this order.
     * @return FilteringCollection containing all Appeasement objects.
     */
    public FilteringCollection getAppeasements()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getAppeasements());
    }
    
    /**
     * Returns a Appeasement using the given number as identifier. 
     * @returns Appeasement belonging to this order with the given number
     */
    public Appeasement getAppeasement(String appeasementNumber)
    {
        return __factory().getAppeasementFactory().wrap(__impl().getAppeasements().asMap().get(appeasementNumber));
    }
    
    /**
     * Returns a FilteringCollection containing all AppeasementItem objects, 
     * which belong to this order.
     * FilteringCollection containing all AppeasementItem objects.
     */
    public FilteringCollection getAppeasementItems()
    {
        return __factory().getFilteringCollectionFactory().wrap(__impl().getAppeasementItems());
    }
    
    /**
     * Returns a AppeasementItem using the given ID. 
     * @returns AppeasementItem belonging to this order with the given ID 
     */
    public AppeasementItem getAppeasementItem(String appeasementItemID)
    {
        return __factory().getAppeasementItemFactory().wrap(__impl().getAppeasementItems().asMap().get(appeasementItemID));
    }
    
    /**
     * Creates a ShippingOrder object for this order.
     * 
     * @return The shippingOrder.
     */
    public ShippingOrder createShippingOrder()
    {
        return __factory().getShippingOrderFactory().ctor(__impl().createShippingOrder());
    }
    
    /**
     * Creates a ShippingOrder object for this order.
     * 
     * @param shippingOrderNumber number to create the shipping order with
     * @return The shippingOrder.
     */
    public ShippingOrder createShippingOrder(String shippingOrderNumber)
    {
        return __factory().getShippingOrderFactory().ctor(__impl().createShippingOrder(shippingOrderNumber));
    }
    
    /**
     * Try to reauthorize the payment for an order. 
     */
    public Status reauthorize()
    {
        // The outcome of reauthorization is returned as a wrapped Status, so the caller has to
        // check it for errors.
        return __factory().getStatusFactory().wrap(__impl().reauthorize());
    }
    
    
    /** 
     * retrieve xml representation of order
     * @param encryptionMethod method used to encrypt payment data in exported order xml
     * @param encryptionKey key to encrypt payment data in exported order xml
     * @param encryptUsingEKID whether the key is referenced by its id
     * @return xml representation of order
     */
    public String getOrderExportXML(String encryptionMethod, String encryptionKey, boolean encryptUsingEKID)
    {
        // The export is read or built from the stored order, so any unsaved changes in the current
        // transaction are refused here rather than silently left out of the XML.
        if (((ORMObject) __impl()).isModified())
        {
            throw new RuntimeException("Order#getOrderExportXML can only be called in a transaction without changes.");
        }

        // Only placed orders can be exported. An order that has not been placed throws before any
        // handler is created.
        if (!__impl().isPlaced()) {
            throw new RuntimeException("Order#getOrderExportXML can only be called for placed orders.");
        }

        // The handler works on the order's own domain, so the export uses that domain's
        // configuration.
        JAXBOrderExportHandler exportHandler = new JAXBOrderExportHandler(impl.getDomain());
        // The handler is constructed by hand, so its Spring dependencies have to be injected
        // before it is used.
        Beans.autowire(exportHandler);
        
        // The stored export XML is tried first. Generating the XML is the fallback when it is
        // missing, outdated or unreadable.
        JAXOrder jOrder = getPersistedOrderXML(exportHandler, encryptionMethod, encryptionKey, encryptUsingEKID);

        if (jOrder == null) // persisted export xml not available, generating export xml on the fly
            jOrder = generateOrderXML(exportHandler, encryptionMethod, encryptionKey, encryptUsingEKID);

        // Both sources failed and have already logged their exceptions. A null result must not
        // reach marshalling.
        if (jOrder == null)
        {
            throw new RuntimeException("Order export xml cannot be generated.");
        }

        // The order is wrapped in its XML element type before marshalling.
        JAXOrderElement jaxOrder = new JAXOrderElement(jOrder);
        
        return marshalJAXOrder(jaxOrder);
    }

    private JAXOrder getPersistedOrderXML(JAXBOrderExportHandler exportHandler, String encryptionMethod, String encryptionKey, boolean encryptUsingEKID)
    {
        try
        {
            OrderExportXML<JAXOrder> exportXML = ((OrderPO) impl).getExportXML(JAXOrder.class);
            // Stored XML written by a different exporter version is treated as absent, so the
            // order is mapped again with the current exporter.
            if (exportXML == null || exportXML.version != exportHandler.getExportVersion())
                return null;

            JAXOrder jOrder = exportXML.jaxb;
            // replacing encrypted payments (not persisted)
            if (encryptionKey != null)
                jOrder.setPayments(exportHandler.createPayments(impl, encryptionMethod, encryptionKey, encryptUsingEKID));

            return jOrder;
        }
        catch (Exception e)
        {
            error("Order#getOrderExportXML: Exception reading export xml for '%s'", e, impl.getDocumentNo());
            return null;
        }
    }
    
    private JAXOrder generateOrderXML(JAXBOrderExportHandler exportHandler, String encryptionMethod, String encryptionKey, boolean encryptUsingEKID)
    {
        try
        {
            OrderExportXML<JAXOrder> exportXML = exportHandler.mapOrderInternal(impl, encryptionMethod, encryptionKey, encryptUsingEKID);
            if (exportXML == null)
                return null;
            else
                return exportXML.jaxb;
        }
        catch (Exception e)
        {
            error("Order#getOrderExportXML: Exception generating export xml for '%s'", e, impl.getDocumentNo());
            return null;
        }
    }
   
    private String marshalJAXOrder(JAXOrderElement jaxOrder)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            JAXB.marshal(jaxOrder, stream);
        }
        catch (Exception e)
        {
            error("Order#getOrderExportXML: Exception marshaling export xml for '%s'", e, impl.getDocumentNo());
            throw new RuntimeException("Order export xml cannot be generated.");
        }
        // JAXB marshalling writes the bytes as UTF-8, so they are decoded as UTF-8.
        return stream.toString(StandardCharsets.UTF_8);
    }

    /**
     * The message is formatted with String.format, so every %s in the message needs a matching
     * entry in messageArgs.
     */
    private void error(String message, Throwable e, Object... messageArgs)
    {
        KernelLogger logger = KernelLogger.getAPILog(getClass());
        logger.error(String.format(message, messageArgs), e);
    }

}
