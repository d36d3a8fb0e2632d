/*
 * Tests the Response wrapper over the current request's servlet response from the host fixture.
 * That response's toString renders what was sent as lines such as Status, Header, Cookie,
 * Redirect, Cache and Body. The host is opened before each test so Request.getCurrent has a
 * request, and closed afterwards. One test drives the wrapper from a script; the others call it
 * directly.
 */
package dw.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.kernel.spring.Beans;
import com.dralelor.pipelet.scripting.Script;

import fixture.Host;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ResponseTest
{
    private Response response;

    @Before
    public void open()
    {
        Host.open();
        // Must follow Host.open, because the current request exists only while the host is open.
        response = Beans.getBean(Response.Factory.class).wrap(Request.getCurrent().getServletResponse());
    }

    @After
    public void close()
    {
        Host.close();
    }

    private String sent()
    {
        // Reads the rendered text of the servlet response; assertions check substrings of it after
        // each step.
        return Request.getCurrent().getServletResponse().toString();
    }

    @Test
    public void scriptAnswersWithStatusHeadersCookieAndBody() throws Exception
    {
        // Points script lookup at the test cartridge. The settings are restored in finally before
        // the assertions run, while the host stays open for sent().
        Host.changeSettings("cartridges.folder=src/test/resources/cartridges", "cartridges.path=test");
        try
        {
            // The script reads Name from the dictionary and puts it into the body.
            Host.pdict().put("Name", "Ada");
            assertEquals(Pipelet.PIPELET_NEXT, Host.run(new Script(), "ScriptFile=respond.ds"));
        }
        finally
        {
            Host.restoreSettings();
        }
        String sent = sent();
        assertTrue(sent, sent.startsWith("Status: 201\n"));
        // The two Vary values appear as separate header lines, so the second value was added
        // instead of replacing the first.
        assertTrue(sent, sent.contains("Header: Content-Type: text/plain\nHeader: Vary: Accept\nHeader: Vary: Cookie\n"));
        assertTrue(sent, sent.contains("Cookie: basket=42\n"));
        assertTrue(sent, sent.endsWith("Body:\nThank you, Ada" + java.lang.System.lineSeparator()));
    }

    @Test
    public void refusesHeadersOutsideTheRules()
    {
        // Three headers that setHttpHeader refuses: a lowercase content-type, X-Powered-By, and
        // X-Frame-Options with ALLOWALL. After each refusal, no header of that name may exist.
        for (String[] header : new String[][] { { "content-type", "text/plain" }, { "X-Powered-By", "x" },
            { Response.X_FRAME_OPTIONS, "ALLOWALL" } })
        {
            try
            {
                response.setHttpHeader(header[0], header[1]);
                fail(header[0]);
            }
            catch (IllegalArgumentException expected)
            {
            }
            assertFalse(response.containsHttpHeader(header[0]));
        }
        // addHttpHeader accepts X-Frame-Options with deny, and the name is rendered in upper case.
        response.addHttpHeader(Response.X_FRAME_OPTIONS, "deny");
        assertTrue(sent().contains("Header: X-FRAME-OPTIONS: deny\n"));
    }

    @Test
    public void redirects()
    {
        // The location is trimmed and the default code is 302.
        response.redirect("  /cart  ");
        assertTrue(sent().contains("Redirect: 302 /cart\n"));
        response.redirect("/moved", 301);
        assertTrue(sent().contains("Redirect: 301 /moved\n"));
        try
        {
            // A blank location is refused, and the earlier 301 redirect is still what was sent.
            response.redirect("   ");
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        assertTrue(sent().contains("Redirect: 301 /moved\n"));
    }

    @Test
    public void cachesUntilTheDate()
    {
        // The extra 500 ms beyond one hour keeps the reported value at 3600 s whether elapsed
        // milliseconds are truncated or rounded.
        response.setExpires(new Date(java.lang.System.currentTimeMillis() + 3600500L));
        // (?s) lets .* match across line breaks.
        assertTrue(sent(), sent().matches("(?s).*Cache: 3600 s.*"));
    }
}
