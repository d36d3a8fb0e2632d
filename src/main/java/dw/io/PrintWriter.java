package dw.io;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A writer of text, for example the writer of the response.
 */
public class PrintWriter extends Adapter<java.io.PrintWriter>
{
    /**
     * Used for internal instantiation and wrapping of a Java print writer.
     */
    public static class Factory extends SimpleAdapterFactory<PrintWriter, java.io.PrintWriter>
    {
        @Override
        public PrintWriter ctor(java.io.PrintWriter iobj)
        {
            return new PrintWriter(iobj);
        }
    }

    private PrintWriter(java.io.PrintWriter iobj)
    {
        super(iobj);
    }

    /**
     * Prints the given string.
     * @param str the string to print
     */
    public void print(String str)
    {
        // A null string prints as "null". Like every java.io.PrintWriter call, an I/O error throws
        // nothing and only sets the writer's error flag.
        impl.print(str);
    }

    /**
     * Prints the given string and ends the line.
     * @param str the string to print
     */
    public void println(String str)
    {
        impl.println(str);
    }

    /**
     * Writes the given string.
     * @param str the string to write
     */
    public void write(String str)
    {
        // Unlike print, a null string here throws NullPointerException.
        impl.write(str);
    }
}
