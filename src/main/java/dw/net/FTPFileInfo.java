package dw.net;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

import java.util.Date;

/**
 * One entry of a directory listing of an FTP server.
 */
public class FTPFileInfo extends Adapter<com.dralelor.api.net.FTPFileInfo>
{
    /**
     * Used for internal instantiation and wrapping of the host's file info.
     */
    public static class Factory extends SimpleAdapterFactory<FTPFileInfo, com.dralelor.api.net.FTPFileInfo>
    {
        /**
         * A new wrapper per call, so two wrappers of one listing entry are not the same object.
         */
        @Override
        public FTPFileInfo ctor(com.dralelor.api.net.FTPFileInfo iobj)
        {
            return new FTPFileInfo(iobj);
        }
    }

    private FTPFileInfo(com.dralelor.api.net.FTPFileInfo iobj)
    {
        super(iobj);
    }

    /**
     * The name of the file or directory.
     */
    public String getName()
    {
        return impl.getName();
    }

    /**
     * The size in bytes.
     */
    public long getSize()
    {
        // A long, so sizes beyond the int range are kept whole.
        return impl.getSize();
    }

    /**
     * Whether the entry is a directory.
     */
    public boolean isDirectory()
    {
        return impl.isDirectory();
    }

    /**
     * The time of the last change, or null if the server does not tell it.
     */
    public Date getTimestamp()
    {
        // Callers must test for null before using the date, since some servers leave it out.
        return impl.getTimestamp();
    }
}
