// Stand-in for the host platform: the factory of the host's pooled HTTP connection managers.
package com.dralelor.beehive.core.capi.util;

public class HttpConnectionManagerFactory
{
}
