// Stand-in for the host platform: the root element <order> of an order's export XML.
package com.dralelor.component.impex.binding.order;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class JAXOrderElement extends JAXBElement<JAXOrder>
{
    public JAXOrderElement(JAXOrder order)
    {
        super(new QName("order"), JAXOrder.class, order);
    }
}
