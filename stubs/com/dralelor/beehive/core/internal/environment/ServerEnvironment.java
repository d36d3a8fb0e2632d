// Stand-in for the host platform: the server's environment, read from the settings file
// (stubs/host.properties, or the file that the system property "host.settings" names).
package com.dralelor.beehive.core.internal.environment;

import com.dralelor.beehive.core.capi.preference.InstanceType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerEnvironment
{
    private static ServerEnvironment instance;

    private final Properties settings = new Properties();

    private ServerEnvironment(String file)
    {
        try (InputStream in = new FileInputStream(file))
        {
            settings.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read the host settings " + file, e);
        }
    }

    public static synchronized ServerEnvironment getInstance()
    {
        if (instance == null)
        {
            instance = new ServerEnvironment(System.getProperty("host.settings", "stubs/host.properties"));
        }
        return instance;
    }

    /**
     * Forgets the loaded settings, so that the next call reads the file again.
     */
    public static synchronized void reset()
    {
        instance = null;
    }

    public String getSetting(String key)
    {
        return settings.getProperty(key);
    }

    public String getSetting(String key, String defaultValue)
    {
        return settings.getProperty(key, defaultValue);
    }

    public InstanceType getInstanceType()
    {
        return InstanceType.valueOf(getSetting("instance.type", "DEVELOPMENT"));
    }

    public String getInstanceHostName()
    {
        return getSetting("instance.hostname");
    }
}
