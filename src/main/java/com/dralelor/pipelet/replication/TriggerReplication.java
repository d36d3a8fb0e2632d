package com.dralelor.pipelet.replication;

import com.dralelor.beehive.core.capi.log.LogScope;
import com.dralelor.beehive.core.capi.log.Logger;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.capi.preference.InstanceType;
import com.dralelor.beehive.core.capi.staging.process.ReplicationProcessLauncher;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;
import com.dralelor.beehive.orm.capi.engine.ORMEngine;
import com.dralelor.beehive.orm.capi.transaction.Transaction;
import com.dralelor.core.script.annotations.ScriptQuotaRef;
import com.dralelor.core.script.util.ScriptableAsMapWrapper;

import dw.system.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Is used to trigger the export and transfer of data to the system associated to
 * the instance. Available only on the <b>staging system</b>.
 * 
 * <p>
 * <h2>Input:</h2>
 * </p>
 * <dl>
 * <dt>ReplicationConfiguration</dt>
 * <dd>(mandatory) A <code>HashMap</code> where the keys are the replication process
 * identifiers in the backup category, and the values are the cartridge ids for
 * each replication process.
 * Example:
 * {serialization: ["app_storefront_core","int_config"]. storeobject: ["app_custom"]}
 * </dd>
 * 
 * <dt>TargetSystemID</dt>
 * <dd>(mandatory) A {@link java.lang.String} with the target system id (the name of the target instance slot)
 * the backup should be uploaded on .</dd>
 * 
 * </dl>
 * 
 * <p>
 * <h2>Output</h2>
 * </p>
 * <dl>
 * 
 * <dt>Status</dt>
 * <dd>A dw.system.Status that is wrapped from the launcher status
 * after a process has been started successfully, otherwise it will contain an
 * error.</dd>
 * 
 * <dt>ReplicationProcessID</dt>
 * <dd>(optional) A {@link java.lang.String} with the ID of the
 * replication process that was started.</dd>
 * </dl>
 * 
 */
@Deprecated 
public class TriggerReplication extends Pipelet
{

	// input
	public static final String DN_TARGET_SYSTEM_ID = "TargetSystemID";
	public static final String DN_REPLICATION_CONFIGURATION = "ReplicationConfiguration";

	// output
	public static final String DN_STATUS = "Status";
	public static final String DN_PROCESS_ID = "ReplicationProcessID";

	@Autowired
	private Status.Factory statusFactory;

	@Override
	@ScriptQuotaRef(name="api.pipelet.Replication")
	public int execute(PipelineDictionary dict)
	{
		InstanceType instanceType = ServerEnvironment.getInstance().getInstanceType();

		// check instance type - only valid on staging instances
		if (!instanceType.equals(InstanceType.STAGING))
		{
			// Failures in this pipelet put an error Status and return PIPELET_ERROR, except
			// launcher failures further down, which return PIPELET_NEXT.
			dict.put(DN_STATUS, createErrorStatus("REPLICATION_INTERNAL_ERROR"));

			return PIPELET_ERROR;
		}

		Object replicationConfiguration = dict.get(DN_REPLICATION_CONFIGURATION);
		if (null == replicationConfiguration)
		{
			dict.put(DN_STATUS, createErrorStatus("REPLICATION_MISSING_CONFIGURATION"));

			return PIPELET_ERROR;
		}
		
        // The configuration may arrive as a script object; a null wrapper means the value cannot
        // be viewed as a map at all.
        Map<String, Object> wrappedConfig = ScriptableAsMapWrapper.getMapWrapper(replicationConfiguration);

		if (wrappedConfig == null) {
			dict.put(DN_STATUS, createErrorStatus("REPLICATION_INVALID_CONFIGURATION"));
			return PIPELET_ERROR;
		}

        // The entries are copied into a plain map of string lists, so the launcher receives only
        // Java strings and collections.
        Map<String, Collection<String>> config = new HashMap<String, Collection<String>>();

		try
		{
            // A non-string key, a non-collection or null value or a non-string list element raises
            // ClassCastException or NullPointerException, which is reported as an invalid
            // configuration.
            Iterator keys = wrappedConfig.keySet().iterator();

            while(keys.hasNext()) {
                String key = (String)keys.next();

                List<String> valueList = new ArrayList<String>();
                Iterator values = ((Collection) wrappedConfig.get(key)).iterator();

                while(values.hasNext()) {
                    String value = (String)values.next();
                    valueList.add(value);
                }

                config.put(key, valueList);
            }

		} catch (ClassCastException | NullPointerException e) {
            dict.put(DN_STATUS, createErrorStatus("REPLICATION_INVALID_CONFIGURATION"));
            return PIPELET_ERROR;
		}


		// The target system is checked only after the configuration, so a call missing both
		// reports the configuration error.
		String targetSystemID = (String) dict.get(DN_TARGET_SYSTEM_ID);
		if (null == targetSystemID)
		{
			dict.put(DN_STATUS, createErrorStatus("REPLICATION_MISSING_TARGET_SYSTEM"));

			return PIPELET_ERROR;
		}

        // The launcher must not start inside an open ORM transaction; this is the only failure
        // that logs and returns PIPELET_ERROR without setting Status.
        if (isTransactionActive()) {
            Logger.log(LogScope.ERROR, "core", null, "Transaction open, unable to trigger replication process.");
            return PIPELET_ERROR;
        }

        ReplicationProcessLauncher launcher = new ReplicationProcessLauncher(config, targetSystemID);
        com.dralelor.beehive.core.capi.common.Status status  = launcher.triggerProcess();

		// From here on the pipelet returns PIPELET_NEXT, so callers must inspect Status to detect
		// a launch failure.
		if (status.isError())
		{
			dict.put(DN_STATUS, statusFactory.wrap(status));
		}
		else
		{
			String pid = null;
			try
			{
				// The process ID is expected as the first status parameter. Missing, empty or
				// non-string parameters leave pid null and are turned into
				// REPLICATION_ERROR_PROCESS_RUN.
				pid = (String) status.getParameters()[0];
			}
			catch (Exception e)
			{// NOPMD
			}

			if (pid != null)
			{
				dict.put(DN_STATUS, statusFactory.wrap(status));
				dict.put(DN_PROCESS_ID, pid);
			}
			else
			{
				dict.put(DN_STATUS, createErrorStatus("REPLICATION_ERROR_PROCESS_RUN"));
			}
		}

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

    /**
     * Tests for an open transaction in the current ORM engine.
     *
     * @return true if a transaction is active, otherwise false is returned.
     */
    private boolean isTransactionActive()
    {
        Transaction tx = ORMEngine.getInstance().getTransactionManager().getCurrentTransaction();
        return tx.isActive();
    }
}
