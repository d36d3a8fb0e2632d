/*
 * Tests the FTP client wrapper against an embedded Apache FtpServer started on the loopback
 * address, a free port and a temporary home folder before each test and stopped after it. One test
 * runs a full round trip of folders, text and binary files inside a script context that bounds the
 * timeout. Others check a wrong login and the string and file size limits of a host client built
 * with custom settings.
 */
package dw.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralelor.api.net.FTPClientFactory;
import com.dralelor.api.net.FTPClientSettings;
import com.dralelor.core.script.internal.engine.ScriptContext;
import com.dralelor.kernel.spring.Beans;

import dw.io.File;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FTPClientTest
{
    /**
     * Gives each test a new folder that holds both the server's home and the local files, removed
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private int port;

    @Before
    public void startServer() throws Exception
    {
        BaseUser user = new BaseUser();
        user.setName("shop");
        user.setPassword("secret");
        user.setHomeDirectory(tmp.newFolder("home").getAbsolutePath());
        // Write permission is needed for mkdir, put, rename, del and removeDirectory.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);
        FtpServerFactory factory = new FtpServerFactory();
        factory.setUserManager(users);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port; the actual port is read once the server has
        // started.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        server = factory.createServer();
        server.start();
        // Only known after start, since the listener binds the port there.
        port = factory.getListener("default").getPort();
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    @Test
    public void scriptWorksWithFilesOnTheServer() throws Exception
    {
        // The script context's 45 s limit caps the client's timeout; exit in finally leaves the
        // context even on failure.
        ScriptContext script = ScriptContext.enter(45000);
        try
        {
            FTPClient ftp = new FTPClient();
            // the default timeout is bounded by 30 s, the max by the script's 45 s
            assertEquals(30000, ftp.getTimeout());
            ftp.setTimeout(100000);
            assertEquals(45000, ftp.getTimeout());

            assertTrue(ftp.connect("127.0.0.1", port, "shop", "secret"));
            assertTrue(ftp.getConnected());
            assertTrue(ftp.mkdir("out"));
            assertTrue(ftp.cd("out"));
            // Non-ASCII text, read back later with get, checks that the text survives the round
            // trip.
            assertTrue(ftp.put("note.txt", "Grüße"));
            Path local = tmp.newFile("data.bin").toPath();
            // Zero, 0xff and CR LF bytes are what a text-mode transfer could change; getBinary
            // must bring them back unchanged.
            byte[] data = { 0, 1, (byte) 0xff, '\r', '\n', 42 };
            Files.write(local, data);
            assertTrue(ftp.putBinary("data.bin", new File(local.toString())));

            // Sorted before comparing, since the server's listing order is not fixed.
            FTPFileInfo[] list = ftp.list();
            String[] names = new String[list.length];
            for (int i = 0; i < list.length; i++)
            {
                names[i] = list[i].getName();
            }
            Arrays.sort(names);
            assertArrayEquals(new String[] { "data.bin", "note.txt" }, names);

            assertEquals("Grüße", ftp.get("note.txt"));
            Path back = tmp.getRoot().toPath().resolve("back.bin");
            assertTrue(ftp.getBinary("data.bin", new File(back.toString())));
            assertArrayEquals(data, Files.readAllBytes(back));

            assertTrue(ftp.rename("note.txt", "old.txt"));
            // After the rename, get of the old name gives null rather than throwing.
            assertNull(ftp.get("note.txt"));
            assertTrue(ftp.del("old.txt"));
            assertTrue(ftp.del("data.bin"));
            assertTrue(ftp.cd(".."));
            assertTrue(ftp.removeDirectory("out"));
            // With the folder removed, the home folder lists nothing.
            assertEquals(0, ftp.list().length);
            ftp.disconnect();
            assertFalse(ftp.getConnected());
        }
        finally
        {
            script.exit();
        }
    }

    @Test
    public void wrongPasswordGivesFalseAndTheReplyCode()
    {
        FTPClient ftp = new FTPClient();
        // A refused login makes connect return false, with 530 (not logged in) kept as the reply
        // code, and leaves the client disconnected.
        assertFalse(ftp.connect("127.0.0.1", port, "shop", "wrong"));
        assertEquals(530, ftp.getReplyCode());
        assertFalse(ftp.getConnected());
    }

    @Test
    public void getOverTheSizeLimitIsRefused() throws Exception
    {
        // A host client with 5 s timeouts, at most 4 for a get into a string and at most 5 for a
        // get into a file; the Factory bean at 761 wraps it for scripts.
        com.dralelor.api.net.FTPClient host = Beans.getBean(FTPClientFactory.class).create(new FTPClientSettings()
        {
            @Override
            public int getDefaultTimeout()
            {
                return 5000;
            }

            @Override
            public int getMaxTimeout()
            {
                return 5000;
            }

            @Override
            public int getMaxStringGetSize()
            {
                return 4;
            }

            @Override
            public int getMaxFileGetSize()
            {
                return 5;
            }
        });
        FTPClient ftp = Beans.getBean(FTPClient.Factory.class).ctor(host);
        assertTrue(ftp.connect("127.0.0.1", port, "shop", "secret"));
        assertTrue(ftp.put("four.txt", "abcd"));
        // The explicit charset form of put; five.txt is one over the string limit and exactly at
        // the file limit.
        assertTrue(ftp.put("five.txt", "abcde", "UTF-8"));
        File file = new File(tmp.getRoot() + "/got.txt");

        // the string limit: at the limit it comes, over it it is refused
        assertEquals("abcd", ftp.get("four.txt", "UTF-8"));
        // Five bytes are over the string limit of 4, so get gives null.
        assertNull(ftp.get("five.txt"));
        // the file limit: five bytes come into a file, six do not
        assertTrue(ftp.getBinary("five.txt", file));
        // Six bytes, one over the file limit.
        assertTrue(ftp.put("six.txt", "abcdef"));
        assertFalse(ftp.getBinary("six.txt", file));
        assertFalse(ftp.get("six.txt", "UTF-8", file));
        // got.txt still holds the five bytes from the earlier getBinary, so the refused gets did
        // not overwrite it; __impl gives the Java file behind the wrapper.
        assertEquals("abcde", new String(Files.readAllBytes(((java.io.File) file.__impl()).toPath())));
        ftp.disconnect();
    }
}
