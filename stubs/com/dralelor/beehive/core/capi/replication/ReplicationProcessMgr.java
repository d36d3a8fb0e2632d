// Stand-in for the host platform: the replication processes that the launcher has recorded.
package com.dralelor.beehive.core.capi.replication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReplicationProcessMgr
{
    private final Map<String, ReplicationProcess> processes = new ConcurrentHashMap<String, ReplicationProcess>();

    /**
     * The process with the given ID; null if there is none.
     */
    public ReplicationProcess findReplicationProcessByID(String id)
    {
        return processes.get(id);
    }

    /**
     * Called by the launcher for each process it starts.
     */
    public void addReplicationProcess(ReplicationProcess process)
    {
        processes.put(process.getId(), process);
    }
}
