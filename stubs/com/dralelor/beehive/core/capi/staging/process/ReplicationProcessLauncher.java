// Stand-in for the host platform: the server that replicates data to a target system. It only
// records the process; as nothing is transferred, the process is done at once.
package com.dralelor.beehive.core.capi.staging.process;

import com.dralelor.beehive.core.capi.common.Status;
import com.dralelor.beehive.core.capi.replication.ReplicationProcess;
import com.dralelor.beehive.core.capi.replication.ReplicationProcessMgr;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;
import com.dralelor.kernel.spring.Beans;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public class ReplicationProcessLauncher
{
    private final Map<String, Collection<String>> configuration;
    private final String targetSystemID;

    public ReplicationProcessLauncher(Map<String, Collection<String>> configuration, String targetSystemID)
    {
        this.configuration = configuration;
        this.targetSystemID = targetSystemID;
    }

    /**
     * Starts a process for the configuration and the target system. The OK status has the new
     * process ID as its first parameter; a target that the settings' replication.targets do
     * not list gives an ERROR status.
     */
    public Status triggerProcess()
    {
        String targets = ServerEnvironment.getInstance().getSetting("replication.targets", "");
        if (!Arrays.asList(targets.split(",")).contains(targetSystemID))
        {
            return new Status(Status.ERROR, "REPLICATION_UNKNOWN_TARGET_SYSTEM", "Unknown target system " + targetSystemID);
        }
        String id = UUID.randomUUID().toString();
        Beans.getBean(ReplicationProcessMgr.class).addReplicationProcess(
            new ReplicationProcess(id, configuration, targetSystemID, "DONE"));
        return new Status(Status.OK, "OK", null, id);
    }
}
