// Stand-in for the host platform: what the server does when a quota is exceeded.
package com.dralelor.core.quota.config;

public enum QuotaExceedAction
{
    error
}
