// Stand-in for the host platform: request constants.
package com.dralelor.beehive.core.internal.request;

public class RequestConstants
{
    public enum RequestType
    {
        STOREFRONT, JOB
    }
}
