// Stand-in for the host platform: maps an order of a domain to its export XML (JAXB), with the
// payment data in plain or encrypted through javax.crypto.
package com.dralelor.component.impex.capi.handler;

import com.dralelor.beehive.bts.capi.orderprocess.OrderPaymentInstrument;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderExportXML;
import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.component.impex.binding.order.JAXOrder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;

public class JAXBOrderExportHandler
{
    /**
     * The version of the exports that this handler writes.
     */
    public static final int EXPORT_VERSION = 2;

    private final Domain domain;

    public JAXBOrderExportHandler(Domain domain)
    {
        this.domain = domain;
    }

    public int getExportVersion()
    {
        return EXPORT_VERSION;
    }

    /**
     * The order's number, domain, statuses (by their labels) and payments.
     */
    public OrderExportXML<JAXOrder> mapOrderInternal(Order order, String encryptionMethod, String encryptionKey, boolean encryptUsingEKID) throws GeneralSecurityException
    {
        JAXOrder jaxb = new JAXOrder();
        jaxb.orderNo = order.getDocumentNo();
        jaxb.domain = domain.getDomainName();
        jaxb.status = label(order, "status", order.getStatus());
        jaxb.exportStatus = label(order, "exportStatus", order.getExportStatus());
        jaxb.confirmationStatus = label(order, "confirmationStatus", order.getConfirmationStatus());
        jaxb.shippingStatus = label(order, "shippingStatus", order.getShippingStatus());
        jaxb.paymentStatus = label(order, "paymentStatus", order.getPaymentStatus());
        jaxb.setPayments(createPayments(order, encryptionMethod, encryptionKey, encryptUsingEKID));
        return new OrderExportXML<JAXOrder>(EXPORT_VERSION, jaxb);
    }

    private static String label(Order order, String attribute, int code)
    {
        return order.getObjectTypeDefinition().getInternalAttributeDefinition(attribute).getDisplayValue(code);
    }

    /**
     * Without a key the payment data is written in plain. With one, it is encrypted with the
     * method (for example "RSA/ECB/PKCS1Padding") and the public key (Base64 of its X.509 form)
     * and written in Base64; the payment names the key, or with encryptUsingEKID only the key's
     * ID (the hex SHA-256 of the key).
     */
    public List<JAXOrder.Payment> createPayments(Order order, String encryptionMethod, String encryptionKey, boolean encryptUsingEKID) throws GeneralSecurityException
    {
        List<JAXOrder.Payment> payments = new ArrayList<JAXOrder.Payment>();
        for (OrderPaymentInstrument instrument : order.getPaymentInstruments())
        {
            JAXOrder.Payment payment = new JAXOrder.Payment();
            payment.method = instrument.getPaymentMethod();
            payment.data = instrument.getPaymentData();
            if (encryptionKey != null)
            {
                byte[] key = Base64.getDecoder().decode(encryptionKey);
                Cipher cipher = Cipher.getInstance(encryptionMethod);
                cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance(encryptionMethod.split("/")[0]).generatePublic(new X509EncodedKeySpec(key)));
                payment.data = Base64.getEncoder().encodeToString(cipher.doFinal(payment.data.getBytes(StandardCharsets.UTF_8)));
                payment.encryption = encryptionMethod;
                if (encryptUsingEKID)
                {
                    payment.keyId = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(key));
                }
                else
                {
                    payment.key = encryptionKey;
                }
            }
            payments.add(payment);
        }
        return payments;
    }
}
