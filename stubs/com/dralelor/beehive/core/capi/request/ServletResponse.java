// Stand-in for the host platform: an in-memory servlet response of the current request.
package com.dralelor.beehive.core.capi.request;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;

public class ServletResponse
{
    // header names are case-insensitive, as in HTTP
    private final Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    private final List<Cookie> cookies = new ArrayList<Cookie>();
    private final StringWriter body = new StringWriter();
    private final PrintWriter writer = new PrintWriter(body);
    private int status = 200;
    private String contentType;
    private String defaultContentType;
    private String redirectLocation;
    private int redirectStatus;
    private long cacheTime;
    private boolean buffered;
    private String varyBy;

    public void setHeader(String name, String value)
    {
        List<String> values = new ArrayList<String>();
        values.add(value);
        headers.put(name, values);
    }

    public void addHeader(String name, String value)
    {
        headers.computeIfAbsent(name, key -> new ArrayList<String>()).add(value);
    }

    public boolean containsHeader(String name)
    {
        return headers.containsKey(name);
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    /**
     * The content type used when none is set.
     */
    public void setDefaultContentType(String contentType)
    {
        this.defaultContentType = contentType;
    }

    /**
     * Marks the response as a redirect to the location with the given status.
     */
    public void sendRedirect(String location, int status)
    {
        this.redirectLocation = location;
        this.redirectStatus = status;
    }

    public void addCookie(Cookie cookie)
    {
        cookies.add(cookie);
    }

    /**
     * The writer of the body; the same one on each call.
     */
    public PrintWriter getWriter() throws IOException
    {
        return writer;
    }

    /**
     * Lets the page be cached for the given number of seconds.
     */
    public void cachePage(long seconds)
    {
        this.cacheTime = seconds;
    }

    public void enableBufferedOutput(boolean buffered)
    {
        this.buffered = buffered;
    }

    public void setVaryBy(String varyBy)
    {
        this.varyBy = varyBy;
    }

    /**
     * What the response got: status, content type, headers, redirect, cookies, caching and body.
     */
    @Override
    public String toString()
    {
        writer.flush();
        StringBuilder out = new StringBuilder();
        out.append("Status: ").append(status).append('\n');
        out.append("Content-Type: ").append(contentType != null ? contentType : defaultContentType).append('\n');
        for (Map.Entry<String, List<String>> header : headers.entrySet())
        {
            for (String value : header.getValue())
            {
                out.append("Header: ").append(header.getKey()).append(": ").append(value).append('\n');
            }
        }
        if (redirectLocation != null)
        {
            out.append("Redirect: ").append(redirectStatus).append(' ').append(redirectLocation).append('\n');
        }
        for (Cookie cookie : cookies)
        {
            out.append("Cookie: ").append(cookie.getName()).append('=').append(cookie.getValue()).append('\n');
        }
        out.append("Cache: ").append(cacheTime).append(" s, buffered: ").append(buffered).append(", vary: ").append(varyBy).append('\n');
        out.append("Body:\n").append(body);
        return out.toString();
    }
}
