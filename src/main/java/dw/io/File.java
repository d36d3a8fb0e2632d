package dw.io;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A file of the server's file system.
 */
public class File extends Adapter<java.io.File>
{
    /**
     * Used for internal instantiation and wrapping of a Java file.
     */
    public static class Factory extends SimpleAdapterFactory<File, java.io.File>
    {
        @Override
        public File ctor(java.io.File iobj)
        {
            return new File(iobj);
        }
    }

    private File(java.io.File iobj)
    {
        super(iobj);
    }

    /**
     * Creates a file for the given path.
     * @param path the path of the file
     */
    public File(String path)
    {
        // java.io.File only records the path, so nothing on disk is checked or created here. A
        // null path throws NullPointerException.
        super(new java.io.File(path));
    }

}
