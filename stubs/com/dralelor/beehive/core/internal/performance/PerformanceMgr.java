// Stand-in for the host platform: the performance manager. The profiling level comes from the
// setting "performance.profiling" (0, the default, is off); sensors are Dropwizard Metrics timers.
package com.dralelor.beehive.core.internal.performance;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;

import com.codahale.metrics.MetricRegistry;

import org.springframework.beans.factory.annotation.Autowired;

public class PerformanceMgr
{
    @Autowired
    private MetricRegistry metricRegistry;

    /**
     * True when profiling runs at the given level or above it.
     */
    public boolean isProfilingMode(int level)
    {
        int profiling = Integer.parseInt(ServerEnvironment.getInstance().getSetting("performance.profiling", "0"));
        return profiling > 0 && level <= profiling;
    }

    public PerformanceSensor getPerformanceSensor(String domainName, String contextName, String pipelineName,
        String nodeId, String type, String name)
    {
        return new PerformanceSensor(metricRegistry.timer(MetricRegistry.name(String.valueOf(domainName), contextName,
            pipelineName, nodeId, type, name)));
    }
}
