package dw.web;

/**
 * A redirect: the location to go to and the HTTP status to send.
 */
public class URLRedirect
{
    private final String location;
    private final int status;

    /**
     * Creates a redirect to the location with the given status.
     * @param location the location of the redirect
     * @param status the HTTP status of the redirect
     */
    public URLRedirect(String location, int status)
    {
        // Neither value is checked; both are returned exactly as given.
        this.location = location;
        this.status = status;
    }

    public String getLocation()
    {
        return location;
    }

    public int getStatus()
    {
        return status;
    }
}
