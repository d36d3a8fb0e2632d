// Stand-in for the host platform: a registry that a client reports its metrics to.
package com.dralelor.beehive.core.capi.metric;

public interface IMetricRegistry
{
}
