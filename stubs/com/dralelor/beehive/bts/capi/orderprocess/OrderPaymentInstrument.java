// Stand-in for the host platform: a payment instrument of an order (payment method and the
// payment data, a card number for example) with its payment transaction.
package com.dralelor.beehive.bts.capi.orderprocess;

public class OrderPaymentInstrument
{
    private final String paymentMethod;
    private final String paymentData;
    private final PaymentTransaction paymentTransaction = new PaymentTransaction();

    public OrderPaymentInstrument(String paymentMethod, String paymentData)
    {
        this.paymentMethod = paymentMethod;
        this.paymentData = paymentData;
    }

    public String getPaymentMethod()
    {
        return paymentMethod;
    }

    public String getPaymentData()
    {
        return paymentData;
    }

    public PaymentTransaction getPaymentTransaction()
    {
        return paymentTransaction;
    }
}
