/*
 * Runs services.ds from the test cartridge through the Script pipelet and checks the Result
 * objects it leaves in the pipeline dictionary. The settings are changed before the host opens so
 * the cartridge path is in effect. The finally block closes the host and restores the settings
 * even when an assertion fails. Each dictionary key holds one case: normal calls, a mocked call, a
 * failing call and an unavailable service.
 */
package dw.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.kernel.spring.Beans;
import com.dralelor.pipelet.scripting.Script;

import fixture.Host;

import org.junit.Test;

public class ServiceTest
{
    /**
     * The Result that the script wrote (the dictionary holds the host object behind it).
     */
    private static Result result(String key)
    {
        // Wraps the host result stored under the key through the factory bean; each call builds a
        // new wrapper.
        return Beans.getBean(Result.Factory.class).wrap((com.dralelor.api.svc.Result) Host.pdict().get(key));
    }

    @Test
    public void scriptCallsConfiguredServices() throws Exception
    {
        Host.changeSettings("cartridges.folder=src/test/resources/cartridges", "cartridges.path=test");
        try
        {
            Host.open();
            assertEquals(Pipelet.PIPELET_NEXT, Host.run(new Script(), "ScriptFile=services.ds"));

            assertEquals(Result.OK, result("Add").getStatus());
            // The value is cast to Number and compared as an int, so the check holds for whatever
            // numeric type the script produced.
            assertEquals(13, ((Number) result("Add").getObject()).intValue());
            assertEquals("test.upper:ABC", result("Upper").getObject());
            assertEquals("OK", result("Upper").getMsg());
            assertFalse(result("Upper").isMockResult());

            assertTrue(result("Mock").isOk());
            assertEquals("mocked ping", result("Mock").getObject());
            assertTrue(result("Mock").isMockResult());

            Result broken = result("Broken");
            // A failing call gives status ERROR, error code 500, the error message repeated as
            // msg, no object, and a toString that names the status.
            assertEquals(Result.ERROR, broken.getStatus());
            assertEquals(500, broken.getError());
            assertEquals("cannot parse x", broken.getErrorMessage());
            assertEquals("cannot parse x", broken.getMsg());
            assertNull(broken.getObject());
            assertTrue(broken.toString().contains("ERROR"));

            // A call to a service that isn't available reports SERVICE_UNAVAILABLE instead of an
            // error.
            assertEquals(Result.SERVICE_UNAVAILABLE, result("None").getStatus());
        }
        finally
        {
            Host.close();
            Host.restoreSettings();
        }
    }
}
