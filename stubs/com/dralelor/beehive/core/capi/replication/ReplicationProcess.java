// Stand-in for the host platform: a replication process of the staging instance, with its
// configuration (process type -> cartridge ids), its target system and its state.
package com.dralelor.beehive.core.capi.replication;

import java.util.Collection;
import java.util.Map;

public class ReplicationProcess
{
    private final String id;
    private final Map<String, Collection<String>> configuration;
    private final String targetSystemID;
    private final String state;

    public ReplicationProcess(String id, Map<String, Collection<String>> configuration, String targetSystemID, String state)
    {
        this.id = id;
        this.configuration = configuration;
        this.targetSystemID = targetSystemID;
        this.state = state;
    }

    public String getId()
    {
        return id;
    }

    public String getState()
    {
        return state;
    }
}
