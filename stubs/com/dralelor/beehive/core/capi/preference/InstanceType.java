// Stand-in for the host platform: the kinds of server instance.
package com.dralelor.beehive.core.capi.preference;

public enum InstanceType
{
    DEVELOPMENT, STAGING, PRODUCTION, SANDBOX
}
