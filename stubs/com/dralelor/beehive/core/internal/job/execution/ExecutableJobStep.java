// Stand-in for the host platform: a step of a job, kept in the job request as "CurrentJobStep".
package com.dralelor.beehive.core.internal.job.execution;

public interface ExecutableJobStep
{
}
