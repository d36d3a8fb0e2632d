/*
 * Checks System's instance values, read from the site.properties settings that are loaded before
 * the host opens: instance type, host name, time zone, compatibility mode and organization
 * preferences. The last test changes the instance type setting four times and reads
 * getInstanceType after each change, so the setting is read at call time. close restores the
 * settings after closing the host.
 */
package dw.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dralelor.beehive.core.capi.domain.DomainMgr;
import com.dralelor.beehive.core.capi.preference.PreferenceMgr;
import com.dralelor.kernel.spring.Beans;

import fixture.Host;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SystemTest
{
    @Before
    public void open()
    {
        Host.useSettings(getClass().getResource("site.properties").getPath());
        Host.open();
    }

    @After
    public void close()
    {
        Host.close();
        Host.restoreSettings();
    }

    @Test
    public void instanceComesFromTheSettings()
    {
        assertEquals(System.PRODUCTION_SYSTEM, System.getInstanceType());
        assertEquals("node.localhost", System.getInstanceHostname());
        assertEquals("Asia/Tokyo", System.getInstanceTimeZone());
        assertEquals("Asia/Tokyo", System.getCalendar().getTimeZone());
        assertEquals(2004, System.getCompatibilityMode());
        // The preferences wrapper holds the same object that the PreferenceMgr bean returns for
        // the domain named Org.
        assertSame(Beans.getBean(PreferenceMgr.class).getOrgPreferences(new DomainMgr().getDomainByName("Org")),
            System.getPreferences().__impl());
    }

    @Test
    public void organizationCustomPreferencesAreReadAndWritten()
    {
        assertEquals("APAC", System.getPreferences().getCustom().__get("Region"));
        // Writes Tier through __put and reads it back through a fresh getPreferences call.
        System.getPreferences().getCustom().__put("Tier", "gold");
        assertEquals("gold", System.getPreferences().getCustom().__get("Tier"));
    }

    @Test
    public void sandboxIsReportedAsDevelopment() throws Exception
    {
        String[] types = { "SANDBOX", "DEVELOPMENT", "STAGING", "PRODUCTION" };
        int[] seen = new int[types.length];
        for (int i = 0; i < types.length; i++)
        {
            Host.changeSettings("instance.type=" + types[i]);
            seen[i] = System.getInstanceType();
        }
        // SANDBOX maps to DEVELOPMENT_SYSTEM, the same as DEVELOPMENT; STAGING and PRODUCTION map
        // to their own constants.
        assertArrayEquals(new int[] { System.DEVELOPMENT_SYSTEM, System.DEVELOPMENT_SYSTEM, System.STAGING_SYSTEM,
            System.PRODUCTION_SYSTEM }, seen);
    }
}
