package dw.web;

/**
 * A URL, for example the target of a redirect.
 */
public class URL
{
    private final String url;

    /**
     * Creates a URL from its string form.
     * @param url the URL
     */
    public URL(String url)
    {
        this.url = url;
    }

    /**
     * The URL as a string.
     */
    @Override
    public String toString()
    {
        // Gives back the string exactly as it was passed, null included.
        return url;
    }
}
