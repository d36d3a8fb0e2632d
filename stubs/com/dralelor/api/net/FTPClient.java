// Stand-in for the host platform: the FTP client behind dw.net.FTPClient. It hands on to
// commons-net, keeps the timeout within the settings and refuses a get over the size limits.
package com.dralelor.api.net;

import com.dralelor.beehive.core.capi.metric.IMetricRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient
{
    private final FTPClientSettings settings;
    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private final List<IMetricRegistry> registries = new ArrayList<IMetricRegistry>();

    /**
     * The timeout set by setTimeout, 0 while none is set.
     */
    private int timeout;
    private int replyCode;
    private String replyMessage;

    public FTPClient(FTPClientSettings settings)
    {
        this.settings = settings;
    }

    public boolean connect(String host)
    {
        return connect(host, FTP.DEFAULT_PORT, null, null);
    }

    public boolean connect(String host, String user, String password)
    {
        return connect(host, FTP.DEFAULT_PORT, user, password);
    }

    public boolean connect(String host, int port)
    {
        return connect(host, port, null, null);
    }

    /**
     * Connects and logs in; without a user the login is anonymous. On a refused connection or
     * login the client disconnects and returns false; the reply code tells why.
     */
    public boolean connect(String host, int port, String user, String password)
    {
        try
        {
            int tout = getTimeout();
            ftp.setConnectTimeout(tout);
            ftp.setDefaultTimeout(tout);
            ftp.setDataTimeout(Duration.ofMillis(tout));
            ftp.connect(host, port);
            boolean ok = FTPReply.isPositiveCompletion(ftp.getReplyCode())
                && (user != null ? ftp.login(user, password) : ftp.login("anonymous", ""));
            done(ok);
            if (!ok)
            {
                ftp.disconnect();
                return false;
            }
            ftp.enterLocalPassiveMode();
            return done(ftp.setFileType(FTP.BINARY_FILE_TYPE));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public boolean getConnected()
    {
        return ftp.isConnected();
    }

    /**
     * The timeout in milliseconds: the one set, or the settings' default while none is set.
     */
    public int getTimeout()
    {
        return timeout > 0 ? timeout : settings.getDefaultTimeout();
    }

    /**
     * Sets the timeout in milliseconds, at most the settings' max timeout.
     */
    public void setTimeout(int timeoutMillis)
    {
        timeout = Math.min(timeoutMillis, settings.getMaxTimeout());
        ftp.setDefaultTimeout(getTimeout());
        ftp.setDataTimeout(Duration.ofMillis(getTimeout()));
        if (ftp.isConnected())
        {
            try
            {
                ftp.setSoTimeout(getTimeout());
            }
            catch (IOException e)
            {
                // the connection is broken; the next command tells
            }
        }
    }

    public void disconnect()
    {
        try
        {
            if (ftp.isConnected())
            {
                done(ftp.logout());
            }
        }
        catch (IOException e)
        {
            // disconnect anyway
        }
        try
        {
            ftp.disconnect();
        }
        catch (IOException e)
        {
            // already closed
        }
    }

    public boolean cd(String remotePath)
    {
        try
        {
            return done(ftp.changeWorkingDirectory(remotePath));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Lists the directory; an empty path lists the current one. Null when the server refuses.
     */
    public FTPFileInfo[] list(String remotePath)
    {
        try
        {
            FTPFile[] files = ftp.listFiles(remotePath == null || remotePath.isEmpty() ? null : remotePath);
            if (!done(FTPReply.isPositiveCompletion(ftp.getReplyCode())))
            {
                return null;
            }
            FTPFileInfo[] result = new FTPFileInfo[files.length];
            for (int i = 0; i < files.length; i++)
            {
                FTPFile file = files[i];
                result[i] = new FTPFileInfo(file.getName(), file.getSize(), file.isDirectory(),
                    file.getTimestamp() != null ? file.getTimestamp().getTime() : null);
            }
            return result;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public boolean mkdir(String path)
    {
        try
        {
            return done(ftp.makeDirectory(path));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public boolean removeDirectory(String path)
    {
        try
        {
            return done(ftp.removeDirectory(path));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public boolean rename(String from, String to)
    {
        try
        {
            return done(ftp.rename(from, to));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public boolean del(String path)
    {
        try
        {
            return done(ftp.deleteFile(path));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Puts the text, encoded in the given charset.
     */
    public boolean put(String path, String content, String encoding)
    {
        return store(path, new ByteArrayInputStream(content.getBytes(Charset.forName(encoding))));
    }

    public boolean putBinary(String path, File file)
    {
        try (InputStream in = new FileInputStream(file))
        {
            return store(path, in);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Gets the text in the given charset; null if it fails or the file is larger than the
     * settings' max string get size.
     */
    public String get(String path, String encoding)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return fits(path, settings.getMaxStringGetSize()) && retrieve(path, out) ? new String(out.toByteArray(), Charset.forName(encoding)) : null;
    }

    /**
     * Gets the text in the given charset and writes it to the file in UTF-8; false if it fails or
     * the remote file is larger than the settings' max file get size.
     */
    public boolean get(String path, String encoding, File file)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!fits(path, settings.getMaxFileGetSize()) || !retrieve(path, out))
        {
            return false;
        }
        try
        {
            Files.write(file.toPath(), new String(out.toByteArray(), Charset.forName(encoding)).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Gets the file as it is; false if it fails or the remote file is larger than the settings'
     * max file get size.
     */
    public boolean getBinary(String path, File file)
    {
        if (!fits(path, settings.getMaxFileGetSize()))
        {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file))
        {
            return retrieve(path, out);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public int getReplyCode()
    {
        return replyCode;
    }

    public String getReplyMessage()
    {
        return replyMessage;
    }

    public void __addMetricRegistry(IMetricRegistry newRegistry)
    {
        registries.add(newRegistry);
    }

    private boolean store(String path, InputStream in)
    {
        try
        {
            return done(ftp.storeFile(path, in));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private boolean retrieve(String path, OutputStream out)
    {
        try
        {
            return done(ftp.retrieveFile(path, out));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Whether the server tells the size of the remote file and it is at most maxSize.
     */
    private boolean fits(String path, int maxSize)
    {
        try
        {
            String size = ftp.getSize(path);
            return done(size != null && Long.parseLong(size.trim()) <= maxSize);
        }
        catch (IOException | NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Keeps the last reply of the server and returns ok.
     */
    private boolean done(boolean ok)
    {
        replyCode = ftp.getReplyCode();
        replyMessage = ftp.getReplyString() != null ? ftp.getReplyString().trim() : null;
        return ok;
    }
}
