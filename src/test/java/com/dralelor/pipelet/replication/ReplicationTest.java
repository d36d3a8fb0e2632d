/*
 * Tests the TriggerReplication and GetReplicationStatus pipelets through the Host fixture. Each
 * case opens a request, puts its inputs into the pipeline dictionary, runs a pipelet and checks
 * both the returned code and the Status entry it leaves behind. The configuration is evaluated
 * with Rhino so that the pipelet gets a script object, as a pipeline script would build it.
 * tearDown closes the host after every test.
 */
package com.dralelor.pipelet.replication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.pipelet.scripting.Script;

import dw.system.Status;

import fixture.Host;

import org.junit.After;
import org.junit.Test;
import org.mozilla.javascript.Context;

public class ReplicationTest
{
    /**
     * Script source for a configuration whose entries are arrays of names; tests pass it through
     * script() rather than using it as a plain Java string.
     */
    private static final String CONFIG = "({serialization: ['app_a','int_b'], storeobject: ['app_c']})";

    /**
     * Runs even when an assertion fails, so no request is left open for the next test.
     */
    @After
    public void tearDown()
    {
        Host.close();
    }

    /**
     * Evaluates a script value, as a script would build it.
     */
    private static Object script(String source)
    {
        // Rhino needs a context entered on the current thread; the exit in finally releases it
        // even when evaluation throws.
        Context cx = Context.enter();
        try
        {
            // Evaluates in a fresh standard scope; "test" and 1 are only the source name and start
            // line used in error reports.
            return cx.evaluateString(cx.initStandardObjects(), source, "test", 1, null);
        }
        finally
        {
            Context.exit();
        }
    }

    /**
     * Runs TriggerReplication in a new request with the given entries (null ones left out).
     */
    private static int trigger(Object config, String target) throws Exception
    {
        // Each call opens its own request before filling the dictionary, so
        // badInputGivesItsErrorKey can call this several times in a row; a null argument leaves
        // that entry out, so the pipelet sees it as missing.
        Host.open();
        if (config != null)
        {
            Host.pdict().put("ReplicationConfiguration", config);
        }
        if (target != null)
        {
            Host.pdict().put("TargetSystemID", target);
        }
        // Returns the pipelet's code; its outputs stay in the dictionary for status() and the
        // process ID lookups.
        return Host.run(new TriggerReplication());
    }

    private static Status status()
    {
        // Null when the pipelet wrote no Status, which openTransactionGivesErrorWithoutStatus
        // expects.
        return (Status) Host.pdict().get("Status");
    }

    @Test
    public void triggersAndReadsTheState() throws Exception
    {
        // a script builds the configuration, as in a pipeline
        Host.changeSettings("cartridges.folder=src/test/resources/cartridges", "cartridges.path=test");
        // The cartridge settings matter only while replicate.ds runs; the finally restores them
        // even on failure, before the assertions that do not need them.
        try
        {
            Host.open();
            Host.pdict().put("TargetSystemID", "production");
            // The test itself puts only TargetSystemID, so the trigger that follows depends on the
            // script having put the configuration into the dictionary.
            assertEquals(Pipelet.PIPELET_NEXT, Host.run(new Script(), "ScriptFile=replicate.ds"));
            assertEquals(Pipelet.PIPELET_NEXT, Host.run(new TriggerReplication()));
        }
        finally
        {
            Host.restoreSettings();
        }
        assertFalse(status().isError());
        // A successful trigger outputs the process ID that GetReplicationStatus takes as input.
        String id = (String) Host.pdict().get("ReplicationProcessID");
        assertNotNull(id);

        // A new request: only the ID is carried over by the test.
        Host.open();
        Host.pdict().put("ReplicationProcessID", id);
        assertEquals(Pipelet.PIPELET_NEXT, Host.run(new GetReplicationStatus()));
        assertFalse(status().isError());
        assertEquals("DONE", status().getMessage());

        // An unknown ID still returns PIPELET_NEXT; the failure shows only in the Status code.
        Host.pdict().put("ReplicationProcessID", "no-such-id");
        assertEquals(Pipelet.PIPELET_NEXT, Host.run(new GetReplicationStatus()));
        assertEquals("ErrorProcessNotFound", status().getCode());
    }

    @Test
    public void unlistedTargetGivesTheLaunchersError() throws Exception
    {
        // An unknown target is reported through an error Status with PIPELET_NEXT and no process
        // ID, unlike the bad inputs below, which return PIPELET_ERROR.
        assertEquals(Pipelet.PIPELET_NEXT, trigger(script(CONFIG), "elsewhere"));
        assertTrue(status().isError());
        assertEquals("REPLICATION_UNKNOWN_TARGET_SYSTEM", status().getCode());
        assertNull(Host.pdict().get("ReplicationProcessID"));
    }

    @Test
    public void badInputGivesItsErrorKey() throws Exception
    {
        // Three bad inputs, each with its own code: no configuration, a configuration whose
        // serialization is a string instead of an array, and no target system.
        assertEquals(Pipelet.PIPELET_ERROR, trigger(null, "production"));
        assertEquals("REPLICATION_MISSING_CONFIGURATION", status().getCode());

        assertEquals(Pipelet.PIPELET_ERROR, trigger(script("({serialization: 'app_a'})"), "production"));
        assertEquals("REPLICATION_INVALID_CONFIGURATION", status().getCode());

        assertEquals(Pipelet.PIPELET_ERROR, trigger(script(CONFIG), null));
        assertEquals("REPLICATION_MISSING_TARGET_SYSTEM", status().getCode());
    }

    @Test
    public void onlyOnStaging() throws Exception
    {
        // With the instance type set to PRODUCTION, triggering fails as an internal error; the
        // finally restores the settings for the other tests.
        Host.changeSettings("instance.type=PRODUCTION");
        try
        {
            assertEquals(Pipelet.PIPELET_ERROR, trigger(script(CONFIG), "production"));
            assertEquals("REPLICATION_INTERNAL_ERROR", status().getCode());
        }
        finally
        {
            Host.restoreSettings();
        }
    }

    @Test
    public void openTransactionGivesErrorWithoutStatus() throws Exception
    {
        // With a transaction already open, the pipelet returns PIPELET_ERROR without writing any
        // Status; the rollback in finally ends that transaction.
        dw.system.Transaction.begin();
        try
        {
            assertEquals(Pipelet.PIPELET_ERROR, trigger(script(CONFIG), "production"));
            assertNull(status());
        }
        finally
        {
            dw.system.Transaction.rollback();
        }
    }
}
