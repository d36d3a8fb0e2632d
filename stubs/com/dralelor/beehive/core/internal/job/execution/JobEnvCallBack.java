// Stand-in for the host platform: the environment of a script run by a job; its script log is
// the job's log.
package com.dralelor.beehive.core.internal.job.execution;

import com.dralelor.beehive.core.internal.scripting2.StandardEnvCallBack;

public class JobEnvCallBack extends StandardEnvCallBack
{
    public JobEnvCallBack(boolean recordLog, String jobID)
    {
        super(recordLog, "job." + jobID);
    }
}
