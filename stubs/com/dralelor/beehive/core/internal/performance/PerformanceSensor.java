// Stand-in for the host platform: a performance sensor, kept by a Dropwizard Metrics timer.
package com.dralelor.beehive.core.internal.performance;

import java.util.concurrent.TimeUnit;

import com.codahale.metrics.Timer;

public class PerformanceSensor
{
    private final Timer timer;

    public PerformanceSensor(Timer timer)
    {
        this.timer = timer;
    }

    /**
     * Records the time that a request spent between start and end (milliseconds).
     */
    public void addValue(String requestID, long start, long end)
    {
        timer.update(end - start, TimeUnit.MILLISECONDS);
    }
}
