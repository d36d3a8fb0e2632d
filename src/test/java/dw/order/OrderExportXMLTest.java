/*
 * Tests getOrderExportXML of the script Order: a plain export, RSA encryption of the payment data,
 * reuse of a stored export of the current version, and refusal for changed or not yet placed
 * orders. setUp opens a request and builds order 2001 with status NEW, adding a credit card
 * payment to the wrapped host order. Orders are wrapped through the Factory bean, and rsaKeys
 * makes a new key pair for each call.
 */
package dw.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralelor.beehive.bts.capi.orderprocess.OrderPaymentInstrument;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderExportXML;
import com.dralelor.component.impex.binding.order.JAXOrder;
import com.dralelor.component.impex.capi.handler.JAXBOrderExportHandler;
import com.dralelor.kernel.spring.Beans;

import dw.system.Transaction;

import fixture.Host;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OrderExportXMLTest
{
    /**
     * Passed to the export as the algorithm and used again to decrypt its output.
     */
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String CARD = "4111111111111111";

    private com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order host;
    private Order order;

    @Before
    public void setUp()
    {
        Host.open();
        order = order("2001", Order.ORDER_STATUS_NEW);
        // The host order under the wrapper, so the test can add payment instruments and stored
        // exports directly.
        host = order.__impl();
        host.getPaymentInstruments().add(new OrderPaymentInstrument("CREDIT_CARD", CARD));
    }

    @After
    public void tearDown()
    {
        Host.close();
    }

    private static Order order(String number, int status)
    {
        return Beans.getBean(Order.Factory.class).ctor(new com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order(number, status));
    }

    private static KeyPair rsaKeys() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    @Test
    public void placedOrderGivesItsNumberStatusesAndPayments()
    {
        // No algorithm and no key, so the payment data appears in clear.
        String xml = order.getOrderExportXML(null, null, false);
        assertTrue(xml, xml.contains("order-no=\"2001\""));
        assertTrue(xml, xml.contains("<status>NEW</status>") && xml.contains("<payment-status>NOTPAID</payment-status>"));
        assertTrue(xml, xml.contains("<payment method=\"CREDIT_CARD\">" + CARD + "</payment>"));
        // A non-ASCII order number must appear unchanged in the attribute.
        xml = order("Bestellung-Müller", Order.ORDER_STATUS_NEW).getOrderExportXML(null, null, false);
        assertTrue(xml, xml.contains("order-no=\"Bestellung-Müller\""));
    }

    @Test
    public void rsaKeyEncryptsThePaymentData() throws Exception
    {
        KeyPair keys = rsaKeys();
        // The public key's X.509 encoding in Base64, the form the export takes as its key.
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        // With the last argument true, the output names the key by key-id instead of holding it;
        // with false it holds the key itself and no key-id.
        String xml = order.getOrderExportXML(RSA, publicKey, true);
        assertFalse(xml, xml.contains(CARD));
        assertTrue(xml, xml.contains("key-id=") && !xml.contains(publicKey));
        // Captures the text of the payment element, which is decrypted with the private key to get
        // the card number back.
        Matcher data = Pattern.compile("<payment [^>]*>([^<]+)</payment>").matcher(xml);
        assertTrue(xml, data.find());
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        assertEquals(CARD, new String(cipher.doFinal(Base64.getDecoder().decode(data.group(1))), StandardCharsets.UTF_8));

        xml = order.getOrderExportXML(RSA, publicKey, false);
        assertTrue(xml, xml.contains("key=\"" + publicKey + "\"") && !xml.contains("key-id="));
    }

    @Test
    public void persistedExportOfTheCurrentVersionIsUsedAnOlderOneIsNot() throws Exception
    {
        JAXOrder stored = new JAXOrder();
        stored.orderNo = "STORED";
        Transaction.begin();
        // A stored export of the current version, committed in its own transaction, is used in
        // place of building one from the order, and encryption is still applied to it.
        host.setExportXML(new OrderExportXML<JAXOrder>(JAXBOrderExportHandler.EXPORT_VERSION, stored));
        Transaction.commit();
        assertTrue(order.getOrderExportXML(null, null, false).contains("order-no=\"STORED\""));
        String xml = order.getOrderExportXML(RSA, Base64.getEncoder().encodeToString(rsaKeys().getPublic().getEncoded()), true);
        assertTrue(xml, xml.contains("order-no=\"STORED\"") && xml.contains("encryption=\"" + RSA + "\""));

        Transaction.begin();
        // One version older, the stored export is ignored and the export is built from order 2001.
        host.setExportXML(new OrderExportXML<JAXOrder>(JAXBOrderExportHandler.EXPORT_VERSION - 1, stored));
        Transaction.commit();
        xml = order.getOrderExportXML(null, null, false);
        assertTrue(xml, xml.contains("order-no=\"2001\"") && !xml.contains("STORED"));
    }

    @Test
    public void changedOrNotPlacedOrderIsRefused()
    {
        Order created = order("2002", Order.ORDER_STATUS_CREATED);
        // Setting an invoice number makes the order changed; the order with status CREATED has not
        // been placed. Each is refused with a RuntimeException whose message names its reason.
        order.setInvoiceNo("INV-1");
        for (Order refused : new Order[] { order, created })
        {
            try
            {
                refused.getOrderExportXML(null, null, false);
                fail();
            }
            catch (RuntimeException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains(refused == order ? "without changes" : "placed orders"));
            }
        }
    }
}
