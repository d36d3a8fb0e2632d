// Stand-in for the host platform: one entry of an FTP directory listing.
package com.dralelor.api.net;

import java.util.Date;

public class FTPFileInfo
{
    private final String name;
    private final long size;
    private final boolean directory;
    private final Date timestamp;

    public FTPFileInfo(String name, long size, boolean directory, Date timestamp)
    {
        this.name = name;
        this.size = size;
        this.directory = directory;
        this.timestamp = timestamp;
    }

    public String getName()
    {
        return name;
    }

    public long getSize()
    {
        return size;
    }

    public boolean isDirectory()
    {
        return directory;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }
}
