package dw.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dralelor.beehive.core.capi.domain.DomainMgr;
import com.dralelor.beehive.core.capi.preference.PreferenceMgr;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;
import com.dralelor.kernel.spring.Beans;

import fixture.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SystemTest
{
    private String settings;

    @Before
    public void open()
    {
        settings = java.lang.System.getProperty("host.settings");
        use(getClass().getResource("site.properties").getPath());
        Host.open();
    }

    @After
    public void close()
    {
        Host.close();
        if (settings == null)
        {
            java.lang.System.clearProperty("host.settings");
            ServerEnvironment.reset();
        }
        else
        {
            use(settings);
        }
    }

    private static void use(String file)
    {
        java.lang.System.setProperty("host.settings", file);
        ServerEnvironment.reset();
    }

    @Test
    public void instanceComesFromTheSettings()
    {
        assertEquals(System.PRODUCTION_SYSTEM, System.getInstanceType());
        assertEquals("node.localhost", System.getInstanceHostname());
        assertEquals("Asia/Tokyo", System.getInstanceTimeZone());
        assertEquals("Asia/Tokyo", System.getCalendar().getTimeZone());
        assertEquals(2004, System.getCompatibilityMode());
        assertSame(Beans.getBean(PreferenceMgr.class).getOrgPreferences(new DomainMgr().getDomainByName("Org")),
            System.getPreferences().__impl());
    }

    @Test
    public void sandboxIsReportedAsDevelopment() throws Exception
    {
        String[] types = { "SANDBOX", "DEVELOPMENT", "STAGING", "PRODUCTION" };
        int[] seen = new int[types.length];
        File file = File.createTempFile("instance", ".properties");
        try
        {
            for (int i = 0; i < types.length; i++)
            {
                Files.writeString(file.toPath(), "instance.type=" + types[i] + "\n");
                use(file.getPath());
                seen[i] = System.getInstanceType();
            }
        }
        finally
        {
            file.delete();
        }
        assertArrayEquals(new int[] { System.DEVELOPMENT_SYSTEM, System.DEVELOPMENT_SYSTEM, System.STAGING_SYSTEM,
            System.PRODUCTION_SYSTEM }, seen);
    }
}
