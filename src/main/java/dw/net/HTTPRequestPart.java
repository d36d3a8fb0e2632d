package dw.net;

import dw.io.File;

/**
 * One part of a multipart HTTP request: a named string or a named file.
 */
public class HTTPRequestPart
{
    /**
     * At most one of stringValue and fileValue is set, and the constructor chosen decides which. A
     * null second argument leaves both null.
     */
    private final String name;
    private final String stringValue;
    private final File fileValue;

    /**
     * Creates a part that sends a string.
     * @param name the name of the part
     * @param value the string it sends
     */
    public HTTPRequestPart(String name, String value)
    {
        this.name = name;
        this.stringValue = value;
        this.fileValue = null;
    }

    /**
     * Creates a part that sends the content of a file.
     * @param name the name of the part
     * @param file the file it sends
     */
    public HTTPRequestPart(String name, File file)
    {
        this.name = name;
        this.stringValue = null;
        this.fileValue = file;
    }

    /**
     * Returned as given; nothing checks the name for null or for duplicates among parts.
     */
    public String getName()
    {
        return name;
    }

    /**
     * The string of a string part, null for a file part.
     */
    public String getStringValue()
    {
        return stringValue;
    }

    /**
     * The file of a file part, null for a string part.
     */
    public File getFileValue()
    {
        return fileValue;
    }
}
