// Stand-in for the host platform: the kinds of activity that the server counts quotas for.
package com.dralelor.core.activity;

public enum ActivityType
{
    STOREFRONT
}
