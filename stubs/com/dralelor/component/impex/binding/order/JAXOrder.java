// Stand-in for the host platform: the JAXB binding of an exported order.
package com.dralelor.component.impex.binding.order;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class JAXOrder
{
    @XmlAttribute(name = "order-no")
    public String orderNo;

    @XmlAttribute(name = "domain")
    public String domain;

    @XmlElement(name = "status")
    public String status;

    @XmlElement(name = "export-status")
    public String exportStatus;

    @XmlElement(name = "confirmation-status")
    public String confirmationStatus;

    @XmlElement(name = "shipping-status")
    public String shippingStatus;

    @XmlElement(name = "payment-status")
    public String paymentStatus;

    @XmlElementWrapper(name = "payments")
    @XmlElement(name = "payment")
    private List<Payment> payments;

    public void setPayments(List<Payment> payments)
    {
        this.payments = payments;
    }

    /**
     * A payment: its method and its data, in plain or encrypted (Base64) with the named
     * encryption method and key, or key ID.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Payment
    {
        @XmlAttribute(name = "method")
        public String method;

        @XmlAttribute(name = "encryption")
        public String encryption;

        @XmlAttribute(name = "key")
        public String key;

        @XmlAttribute(name = "key-id")
        public String keyId;

        @XmlValue
        public String data;
    }
}
