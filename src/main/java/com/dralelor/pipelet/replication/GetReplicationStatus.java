package com.dralelor.pipelet.replication;

import com.dralelor.beehive.core.capi.domain.LegacyUtils;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.capi.preference.InstanceType;
import com.dralelor.beehive.core.capi.replication.ReplicationProcess;
import com.dralelor.beehive.core.capi.replication.ReplicationProcessMgr;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;
import com.dralelor.core.script.annotations.ScriptQuotaRef;

import dw.system.Status;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Is used to get the status of a {@link ReplicationProcess}. Available
 * only on the <b>staging system</b>.
 * 
 * <p>
 * <h2>Input:</h2>
 * </p>
 * <dl>
 * <dt>ReplicationProcessID</dt>
 * <dd>(mandatory) A {@link java.lang.String} with the ID of the
 * {@link ReplicationProcess} the status should be returned.</dd>
 * 
 * </dl>
 * 
 * <p>
 * <h2>Output</h2>
 * </p>
 * <dl>
 * <dt>Status</dt>
 * <dd>A dw.system.Status. If the status is "OK" the status message is the
 * {@link ReplicationProcess} status string ("DONE", "RUNNING".</dd>
 * 
 * </dl>
 * 
 */
@Deprecated 
public class GetReplicationStatus extends Pipelet
{

	public static final String DN_REPLICATION_PROCESS_ID = "ReplicationProcessID";
	public static final String DN_STATUS = "Status";

	@Autowired
	private Status.Factory statusFactory;

	@Autowired
	private ReplicationProcessMgr replicationProcessMgr;

	@Override
	@ScriptQuotaRef(name="api.pipelet.Replication")
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// A missing ID is the only case that throws; every other failure is reported through the
		// Status entry and still returns PIPELET_NEXT.
		String replicationProcessID = (String) dict.get(DN_REPLICATION_PROCESS_ID);

		if (null == replicationProcessID)
		{
			throw new PipeletExecutionException("Mandatory input parameter '"
					+ DN_REPLICATION_PROCESS_ID + "' not available in pipeline dictionary.");
		}

		InstanceType instanceType = ServerEnvironment.getInstance().getInstanceType();

		Status status;
		// Off staging the same "ErrorProcessNotFound" key is returned as for an unknown ID, so
		// callers cannot tell the two cases apart.
		if (!instanceType.equals(InstanceType.STAGING))
		{
			status = createErrorStatus("ErrorProcessNotFound");

		}
		else
		{
			ReplicationProcess process = replicationProcessMgr.findReplicationProcessByID(
							replicationProcessID);

			if (process != null)
			{
				// On success the status message carries the process state rather than a fixed key,
				// so callers read the state from the OK status.
				status = statusFactory.createOKStatus(LegacyUtils.safeGet(process.getState()));
			}
			else
			{
				status = createErrorStatus("ErrorProcessNotFound");
			}
		}

		// Status is always written, whether OK or error, so later nodes can rely on it being
		// present.
		dict.put(DN_STATUS, status);

		return PIPELET_NEXT;

	}

	/**
	 * Creates an error status with the given key.
	 * 
	 * @param key
	 *        the status key.
	 * @return the error status.
	 */
	private Status createErrorStatus(final String key)
	{
		return statusFactory.createERRORStatus(key);
	}
}
