/*
 * Checks that ServiceRegistry.configure stores a definition under a service ID, that get and
 * getDefinition return objects for that ID, and that isConfigured reports true only for configured
 * IDs. Configurations are lambda JSObjects holding one url entry and are compared by identity. The
 * registry is reached through static calls, and each test uses its own IDs, so the results don't
 * depend on test order.
 */
package dw.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;

public class ServiceRegistryTest
{
    /**
     * The lambda supplies the configuration's string map, a single url entry.
     */
    private static JSObject config(String url)
    {
        return () -> Collections.<String, Object> singletonMap("url", url);
    }

    @Test
    public void configuredServicesAreGivenAsAdapters()
    {
        JSObject first = config("http://one.example");
        JSObject second = config("http://two.example");
        ServiceDefinition<?, ?> configured = ServiceRegistry.configure("reg.first", first);
        ServiceRegistry.configure("reg.second", second);

        // configure returns a definition that holds the very configuration object passed in.
        assertSame(first, configured.getConfiguration());
        assertEquals("reg.first", ServiceRegistry.get("reg.first").getServiceID());
        assertEquals("reg.second", ServiceRegistry.get("reg.second").getServiceID());
        assertEquals("reg.first", ServiceRegistry.getDefinition("reg.first").getServiceID());
        assertSame(first, ServiceRegistry.getDefinition("reg.first").getConfiguration());
        assertSame(second, ServiceRegistry.getDefinition("reg.second").getConfiguration());
        assertTrue(ServiceRegistry.isConfigured("reg.first"));
        assertTrue(ServiceRegistry.isConfigured("reg.second"));
        // An ID that was never configured reports false.
        assertFalse(ServiceRegistry.isConfigured("reg.third"));
    }

    @Test
    public void configuringAgainReplacesTheDefinition()
    {
        ServiceRegistry.configure("reg.again", config("http://old.example"));
        JSObject replacement = config("http://new.example");
        // A second configure for the same ID replaces the configuration; the return value and a
        // later lookup both give the replacement.
        ServiceDefinition<?, ?> configured = ServiceRegistry.configure("reg.again", replacement);

        assertSame(replacement, configured.getConfiguration());
        assertSame(replacement, ServiceRegistry.getDefinition("reg.again").getConfiguration());
        assertEquals("reg.again", ServiceRegistry.get("reg.again").getServiceID());
    }
}
