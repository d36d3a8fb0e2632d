// Stand-in for the host platform: the server's environment, read from the settings file
// (stubs/host.properties, or the file that the system property "host.settings" names).
package com.dralelor.beehive.core.internal.environment;

import com.dralelor.beehive.core.capi.preference.InstanceType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Keeps one shared settings set, read from the file on the first getInstance call and kept until
 * reset; instance.type defaults to DEVELOPMENT, and findCartridgeFile tries the given cartridges,
 * then those of cartridges.path, each once, and returns the first regular file.
 */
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

    /**
     * The first file <cartridges.folder>/<cartridge>/<kind>/<name> of the given cartridges, then
     * those of cartridges.path in order.
     */
    public Path findCartridgeFile(String kind, String name, String... cartridges) throws FileNotFoundException
    {
        Set<String> path = new LinkedHashSet<String>();
        for (String cartridge : cartridges)
        {
            path.add(cartridge);
        }
        for (String cartridge : getSetting("cartridges.path", "").split(","))
        {
            path.add(cartridge.trim());
        }
        for (String cartridge : path)
        {
            Path file = Paths.get(getSetting("cartridges.folder"), cartridge, kind, name);
            if (Files.isRegularFile(file))
            {
                return file;
            }
        }
        throw new FileNotFoundException(kind + "/" + name + " not found in the cartridges " + path);
    }
}
