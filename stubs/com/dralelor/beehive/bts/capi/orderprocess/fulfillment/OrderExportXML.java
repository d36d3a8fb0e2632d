// Stand-in for the host platform: an order's export as JAXB object, with the version of the
// exporter that made it.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

public class OrderExportXML<T>
{
    public int version;
    public T jaxb;

    public OrderExportXML(int version, T jaxb)
    {
        this.version = version;
        this.jaxb = jaxb;
    }
}
