package dw.web;

import com.dralelor.core.script.capi.adapter.Adapter;

/**
 * An HTTP cookie, for example one added to the response.
 */
public class Cookie extends Adapter<javax.servlet.http.Cookie>
{
    /**
     * Creates a cookie, example: new Cookie("name", "value")
     * @param name the name of the cookie
     * @param value the value of the cookie
     */
    public Cookie(String name, String value)
    {
        // The servlet cookie is built at once, so its constructor's checks on the name apply when
        // this one is made.
        super(new javax.servlet.http.Cookie(name, value));
    }
}
