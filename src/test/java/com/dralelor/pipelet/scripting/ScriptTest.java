/*
 * Tests the Script pipelet running .ds files from a test cartridge: reading and writing dictionary
 * entries, committing or rolling back a transactional run, wrong return values, thrown errors,
 * timeouts, a missing script file and logging in a job. The settings are switched once for the
 * class and restored after it, while each test closes the host. expectFailure runs the pipelet
 * with the given configuration, checks the exception message and returns the exception for further
 * checks.
 */
package com.dralelor.pipelet.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.dralelor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.dralelor.core.script.capi.ScriptingTimeoutError;

import fixture.Host;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptTest
{
    /**
     * Runs with the host's settings, but the scripts of the test cartridge.
     */
    @BeforeClass
    public static void useTestCartridge() throws Exception
    {
        // Changed once before all tests; restoreSettings undoes it after the last one.
        Host.changeSettings("cartridges.folder=src/test/resources/cartridges", "cartridges.path=test");
    }

    @AfterClass
    public static void restoreSettings()
    {
        Host.restoreSettings();
    }

    @After
    public void close()
    {
        Host.close();
    }

    @Test
    public void scriptReadsAndWritesTheDictionary() throws Exception
    {
        Host.open();
        Host.pdict().put("First", "Ada");
        Host.pdict().put("Last", "Lovelace");
        // The value has a leading space after the equals sign, and the file is still found.
        assertEquals(Pipelet.PIPELET_NEXT, Host.run(new Script(), "ScriptFile= greet.ds"));
        assertEquals("Hello, Ada Lovelace", Host.pdict().get("Greeting"));
        // Compared with the current calendar year, so the script must read the clock at run time.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), ((Number) Host.pdict().get("Year")).intValue());
    }

    @Test
    public void transactionalScriptKeepsItsChangeOrUndoesItWhenItFails() throws Exception
    {
        Host.open();
        Order order = new Order("1001", dw.order.Order.ORDER_STATUS_NEW);
        Host.pdict().put("Order", order);
        Host.pdict().put("InvoiceNo", "INV-1");
        assertEquals(Pipelet.PIPELET_NEXT, Host.run(new Script(), "ScriptFile=invoice.ds", "Transactional=true"));
        // An empty begin and rollback: if the transactional run had left its change pending, this
        // rollback would undo it, so INV-1 surviving shows the change was committed.
        dw.system.Transaction.begin();
        dw.system.Transaction.rollback();
        assertEquals("INV-1", order.getInvoiceNo());

        Host.pdict().put("InvoiceNo", "INV-2");
        // With Fail set, the script throws "no invoice"; the transactional run is rolled back, so
        // the invoice number stays INV-1.
        Host.pdict().put("Fail", true);
        expectFailure("no invoice", "ScriptFile=invoice.ds", "Transactional=true");
        assertEquals("INV-1", order.getInvoiceNo());

        Host.pdict().put("Fail", false);
        // Without a transaction the change is seen at once but is still pending, so the later
        // empty begin and rollback takes it back to the committed INV-1.
        assertEquals(Pipelet.PIPELET_NEXT, Host.run(new Script(), "ScriptFile=invoice.ds", "Transactional=false"));
        assertEquals("INV-2", order.getInvoiceNo());
        dw.system.Transaction.begin();
        dw.system.Transaction.rollback();
        assertEquals("INV-1", order.getInvoiceNo());
    }

    @Test
    public void stringReturnThrowsOrEndsWithErrorWithoutCopyingAndLogsUnderTheAlias() throws Exception
    {
        Host.open();
        // string.ds returns a string instead of a pipelet code; without OnError the pipelet
        // throws.
        expectFailure("must return", "ScriptFile=string.ds");
        // The alias maps the ScriptLog output to the MyLog entry, which is where the log text is
        // then read from.
        Host.pdict().setAlias("ScriptLog", "MyLog");
        // With OnError=PIPELET_ERROR the same script returns an error instead of throwing, and its
        // Out entry is not copied to the dictionary.
        assertEquals(Pipelet.PIPELET_ERROR, Host.run(new Script(), "ScriptFile=string.ds", "OnError=PIPELET_ERROR"));
        assertNull(Host.pdict().get("Out"));
        assertTrue(Host.pdict().getEntries().get("MyLog").toString().contains("must return PIPELET_NEXT or PIPELET_ERROR"));
    }

    @Test
    public void throwingScriptNamesTheLineOrEndsWithError() throws Exception
    {
        Host.open();
        // The message carries the script's error text followed by the script line it came from.
        expectFailure("boom 1\nin line 4", "ScriptFile=throw.ds");
        assertEquals(Pipelet.PIPELET_ERROR, Host.run(new Script(), "ScriptFile=throw.ds", "OnError=PIPELET_ERROR"));
    }

    /**
     * The JUnit limit of 10 s guards the test itself should the script's own 1 s Timeout not stop
     * the loop.
     */
    @Test(timeout = 10000)
    public void endlessScriptIsStoppedAtItsTimeout() throws Exception
    {
        Host.open();
        assertTrue(expectFailure("Timeout", "ScriptFile=loop.ds", "Timeout=1").getCause() instanceof ScriptingTimeoutError);
    }

    @Test(expected = PipelineInitializationException.class)
    public void missingScriptFileFailsInit() throws Exception
    {
        Host.open();
        // No ScriptFile in the configuration, so initialisation fails before anything runs.
        Host.run(new Script());
    }

    @Test
    public void jobRunLogsToTheJobsLog() throws Exception
    {
        // openJob puts the job ID into the dictionary; the log lines of a job run are tagged with
        // it as "[job.<id>]".
        Object jobID = Host.openJob().getObject("JobID");
        Host.pdict().setAlias("ScriptLog", "MyLog");
        assertEquals(Pipelet.PIPELET_ERROR, Host.run(new Script(), "ScriptFile=string.ds", "OnError=PIPELET_ERROR"));
        assertTrue(Host.pdict().getEntries().get("MyLog").toString().contains("[job." + jobID + "]"));
    }

    /**
     * Passes only when running the pipelet throws with a message containing the text, and returns
     * the exception so callers can check its cause.
     */
    private static PipeletExecutionException expectFailure(String message, String... configuration) throws Exception
    {
        try
        {
            Host.run(new Script(), configuration);
        }
        catch (PipeletExecutionException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
            return e;
        }
        // fail throws, so the null return is never reached.
        fail("no PipeletExecutionException");
        return null;
    }
}
