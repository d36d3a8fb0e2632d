// Stand-in for the host platform: an in-memory servlet response of the current request.
package com.dralelor.beehive.core.capi.request;

public class ServletResponse
{
}
