// Stand-in for the host platform: the order center's argument checks, done by Guava.
package com.dralelor.component.ordercenter.util;

import com.google.common.base.Preconditions;

public class OMSPreconditions
{
    public static <T> T checkNotNull(T reference, String messageTemplate, Object... messageArgs)
    {
        return Preconditions.checkNotNull(reference, messageTemplate, messageArgs);
    }
}
