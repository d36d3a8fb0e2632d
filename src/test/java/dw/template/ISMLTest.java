/*
 * Renders ISML templates through the host fixture and checks the response text and the dictionary
 * entries the rendering leaves. Each test opens the host itself, and close shuts it after every
 * test.
 */
package dw.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;

import fixture.Host;

import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

public class ISMLTest
{
    @After
    public void close()
    {
        Host.close();
    }

    @Test
    public void rendersTemplateWithTheDictionary() throws Exception
    {
        Request request = Host.open();
        // Parameters as a lambda JSObject with one entry, Name, which the template prints.
        JSObject params = () -> Collections.singletonMap("Name", "Ada");
        ISML.renderTemplate("hello", params);
        String sent = request.getServletResponse().toString();
        assertTrue(sent, sent.contains("Content-Type: text/html\n"));
        assertTrue(sent, sent.endsWith("Body:\nHello Ada!\n"));
        // Rendering puts the current request, session and domain into the pipeline dictionary.
        assertEquals(request, Host.pdict().get("CurrentRequest"));
        assertEquals(request.getSession(), Host.pdict().get("CurrentSession"));
        assertEquals("Shop-Site", ((com.dralelor.beehive.core.capi.domain.Domain) Host.pdict().get("CurrentDomain")).getDomainName());
    }

    @Test(expected = IOException.class)
    public void unknownTemplateFails() throws Exception
    {
        Host.open();
        // A template path that resolves to nothing raises IOException.
        ISML.renderTemplate("nowhere/missing");
    }
}
