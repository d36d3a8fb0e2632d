// Stand-in for the host platform: the persistent order. Its attributes are values of the
// in-memory persistent object, so the thread's transaction keeps or undoes their changes.
package com.dralelor.beehive.bts.internal.orderprocess.fulfillment;

import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderExportXML;
import com.dralelor.beehive.core.capi.currency.Money;
import com.dralelor.beehive.core.capi.objecttype.ObjectTypeDefinition;
import com.dralelor.beehive.orm.capi.common.ORMObject;
import com.dralelor.component.foundation.customer.Customer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.xml.bind.JAXB;

public abstract class OrderPO extends ORMObject
{
    public ObjectTypeDefinition getObjectTypeDefinition()
    {
        return ObjectTypeDefinition.forOrmClass(OrderPO.class);
    }

    /**
     * The persisted export, read back as an object of the given JAXB class, or null.
     */
    public <T> OrderExportXML<T> getExportXML(Class<T> type)
    {
        String xml = (String) getValue("exportXML");
        return xml == null ? null : new OrderExportXML<T>((Integer) getValue("exportVersion"), JAXB.unmarshal(new StringReader(xml), type));
    }

    /**
     * Persists an export as the export process does.
     */
    public void setExportXML(OrderExportXML<?> export)
    {
        StringWriter xml = new StringWriter();
        JAXB.marshal(export.jaxb, xml);
        setValue("exportVersion", export.version);
        setValue("exportXML", xml.toString());
    }

    public int getStatus()
    {
        return (Integer) getValue("status");
    }

    public void setStatus(int value)
    {
        setValue("status", value);
    }

    public int getExportStatus()
    {
        return (Integer) getValue("exportStatus");
    }

    public void setExportStatus(int value)
    {
        setValue("exportStatus", value);
    }

    public int getConfirmationStatus()
    {
        return (Integer) getValue("confirmationStatus");
    }

    public void setConfirmationStatus(int value)
    {
        setValue("confirmationStatus", value);
    }

    public int getShippingStatus()
    {
        return (Integer) getValue("shippingStatus");
    }

    public void setShippingStatus(int value)
    {
        setValue("shippingStatus", value);
    }

    public int getPaymentStatus()
    {
        return (Integer) getValue("paymentStatus");
    }

    public void setPaymentStatus(int value)
    {
        setValue("paymentStatus", value);
    }

    public int getImportStatus()
    {
        return (Integer) getValue("importStatus");
    }

    public String getDocumentNo()
    {
        return (String) getValue("documentNo");
    }

    public String getOrderToken()
    {
        return (String) getValue("orderToken");
    }

    public String getCreatedBy()
    {
        return (String) getValue("createdBy");
    }

    public String getSourceCode()
    {
        return (String) getValue("sourceCode");
    }

    public String getSourceCodeGroupID()
    {
        return (String) getValue("sourceCodeGroupID");
    }

    public String getOriginalOrderNo()
    {
        return (String) getValue("originalOrderNo");
    }

    public String getReplacementOrderNo()
    {
        return (String) getValue("replacementOrderNo");
    }

    public String getReplacedOrderNo()
    {
        return (String) getValue("replacedOrderNo");
    }

    public String getCustomerLocaleID()
    {
        return (String) getValue("customerLocaleID");
    }

    public String getRemoteHost()
    {
        return (String) getValue("remoteHost");
    }

    public String getInvoiceNo()
    {
        return (String) getValue("invoiceNo");
    }

    public void setInvoiceNo(String value)
    {
        setValue("invoiceNo", value);
    }

    public String getReplaceCode()
    {
        return (String) getValue("replaceCode");
    }

    public void setReplaceCode(String value)
    {
        setValue("replaceCode", value);
    }

    public String getReplaceDescription()
    {
        return (String) getValue("replaceDescription");
    }

    public void setReplaceDescription(String value)
    {
        setValue("replaceDescription", value);
    }

    public String getCancelCode()
    {
        return (String) getValue("cancelCode");
    }

    public void setCancelCode(String value)
    {
        setValue("cancelCode", value);
    }

    public String getCancelDescription()
    {
        return (String) getValue("cancelDescription");
    }

    public void setCancelDescription(String value)
    {
        setValue("cancelDescription", value);
    }

    public String getExternalOrderNo()
    {
        return (String) getValue("externalOrderNo");
    }

    public void setExternalOrderNo(String value)
    {
        setValue("externalOrderNo", value);
    }

    public String getExternalOrderStatus()
    {
        return (String) getValue("externalOrderStatus");
    }

    public void setExternalOrderStatus(String value)
    {
        setValue("externalOrderStatus", value);
    }

    public String getExternalOrderText()
    {
        return (String) getValue("externalOrderText");
    }

    public void setExternalOrderText(String value)
    {
        setValue("externalOrderText", value);
    }

    public String getCustomerOrderReference()
    {
        return (String) getValue("customerOrderReference");
    }

    public void setCustomerOrderReference(String value)
    {
        setValue("customerOrderReference", value);
    }

    public String getAffiliatePartnerName()
    {
        return (String) getValue("affiliatePartnerName");
    }

    public void setAffiliatePartnerName(String value)
    {
        setValue("affiliatePartnerName", value);
    }

    public String getAffiliatePartnerID()
    {
        return (String) getValue("affiliatePartnerID");
    }

    public void setAffiliatePartnerID(String value)
    {
        setValue("affiliatePartnerID", value);
    }

    public Date getExportAfter()
    {
        return (Date) getValue("exportAfter");
    }

    public void setExportAfter(Date value)
    {
        setValue("exportAfter", value);
    }

    public void setCustomer(Customer value)
    {
        setValue("customer", value);
    }

    public Money getCapturedAmount()
    {
        return (Money) getValue("capturedAmount");
    }

    public Money getRefundedAmount()
    {
        return (Money) getValue("refundedAmount");
    }
}
