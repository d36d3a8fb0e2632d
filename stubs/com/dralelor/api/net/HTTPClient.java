// Stand-in for the host platform: the host's HTTP client, on the JDK's java.net.
package com.dralelor.api.net;

import com.dralelor.beehive.core.capi.metric.IMetricRegistry;

import dw.net.HTTPRequestPart;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HTTPClient
{
    /**
     * GET responses kept for caching clients, by user and URL.
     */
    private static final Map<String, Response> cache = new ConcurrentHashMap<String, Response>();

    private final HTTPClientSettings settings;
    private final List<IMetricRegistry> metricRegistries = new ArrayList<IMetricRegistry>();
    private int timeout;
    private int ttl;

    private String method;
    private URL url;
    private String user;
    private String password;
    private final Map<String, String> requestHeaders = new LinkedHashMap<String, String>();

    private Response response;
    private boolean cachedResponse;

    /**
     * A received response: status, headers in the order received, and the body that was read
     * into memory (the text of a success, the error text of a failure).
     */
    private static class Response
    {
        int statusCode;
        String statusMessage;
        final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
        byte[] text;
        byte[] errorText;
        long expires;
    }

    public HTTPClient(HTTPClientSettings settings)
    {
        this.settings = settings;
    }

    public void open(String method, String url) throws IOException
    {
        open(method, url, null, null);
    }

    /**
     * Opens a request; a user sends basic authentication with the password.
     */
    public void open(String method, String url, String user, String password) throws IOException
    {
        this.method = method;
        this.url = new URL(url);
        this.user = user;
        this.password = password;
        requestHeaders.clear();
        response = null;
        cachedResponse = false;
    }

    /**
     * Requests are always made synchronously; isAsync is not used.
     */
    @Deprecated
    public void open(String method, String url, boolean isAsync, String user, String password) throws IOException
    {
        open(method, url, user, password);
    }

    public void setRequestHeader(String headerName, String value)
    {
        requestHeaders.put(headerName, value);
    }

    public void send() throws IOException
    {
        exchange(null, null, null);
    }

    public void send(String data) throws IOException
    {
        send(data, null);
    }

    public void send(String data, String contentType) throws IOException
    {
        exchange(data == null ? null : data.getBytes(StandardCharsets.UTF_8), contentType, null);
    }

    public void send(dw.io.File file) throws IOException
    {
        exchange(Files.readAllBytes(file.__impl().toPath()), "application/octet-stream", null);
    }

    /**
     * Writes the body of a success to the file; returns whether the request succeeded.
     */
    public boolean sendAndReceiveToFile(dw.io.File file) throws IOException
    {
        return exchange(null, null, file.__impl());
    }

    public boolean sendAndReceiveToFile(String data, dw.io.File outFile) throws IOException
    {
        return sendAndReceiveToFile(data, null, outFile);
    }

    public boolean sendAndReceiveToFile(String data, String contentType, dw.io.File outFile) throws IOException
    {
        return exchange(data == null ? null : data.getBytes(StandardCharsets.UTF_8), contentType, outFile.__impl());
    }

    /**
     * Sends the parts as a multipart/form-data body; returns whether the request succeeded.
     */
    public boolean sendMultiPart(HTTPRequestPart[] parts) throws IOException
    {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (HTTPRequestPart part : parts)
        {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(part.getName()).append('"');
            byte[] content;
            if (part.getFileValue() != null)
            {
                java.io.File file = part.getFileValue().__impl();
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                    .append("Content-Type: application/octet-stream");
                content = Files.readAllBytes(file.toPath());
            }
            else
            {
                content = part.getStringValue().getBytes(StandardCharsets.UTF_8);
            }
            body.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            body.write(content);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return exchange(body.toByteArray(), "multipart/form-data; boundary=" + boundary, null);
    }

    /**
     * Makes the request and reads the response: into the file if one is given and the request
     * succeeded, else into memory. A caching client serves a GET from the cache while it lasts.
     */
    private boolean exchange(byte[] body, String contentType, java.io.File outFile) throws IOException
    {
        response = null;
        cachedResponse = false;
        boolean cacheable = ttl > 0 && "GET".equals(method) && outFile == null;
        String key = user + "@" + url;
        if (cacheable)
        {
            Response hit = cache.get(key);
            if (hit != null && hit.expires > System.currentTimeMillis())
            {
                response = hit;
                cachedResponse = true;
                return true;
            }
        }

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try
        {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(getTimeout());
            connection.setReadTimeout(getTimeout());
            if (user != null)
            {
                String credentials = user + ":" + (password == null ? "" : password);
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            }
            if (contentType != null)
            {
                connection.setRequestProperty("Content-Type", contentType);
            }
            for (Map.Entry<String, String> header : requestHeaders.entrySet())
            {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null)
            {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(body);
                }
            }

            Response received = new Response();
            received.statusCode = connection.getResponseCode();
            received.statusMessage = connection.getResponseMessage();
            // index 0 is the status line, which has no name
            for (int i = 1; connection.getHeaderField(i) != null; i++)
            {
                received.headers.computeIfAbsent(connection.getHeaderFieldKey(i), name -> new ArrayList<String>()).add(connection.getHeaderField(i));
            }
            boolean success = received.statusCode < HttpURLConnection.HTTP_BAD_REQUEST;
            try (InputStream in = success ? connection.getInputStream() : connection.getErrorStream())
            {
                if (success && outFile != null)
                {
                    toFile(in, outFile);
                }
                else if (success)
                {
                    received.text = toMemory(in);
                }
                else
                {
                    received.errorText = toMemory(in);
                }
            }
            response = received;
            if (cacheable && success)
            {
                received.expires = System.currentTimeMillis() + ttl * 1000L;
                cache.put(key, received);
            }
            return success;
        }
        finally
        {
            connection.disconnect();
        }
    }

    /**
     * Reads a body into memory; one larger than the settings' memory limit is refused.
     */
    private byte[] toMemory(InputStream in) throws IOException
    {
        if (in == null)
        {
            return new byte[0];
        }
        int max = settings.getMaxGetToMemoryBytes();
        byte[] bytes = in.readNBytes(max + 1);
        if (bytes.length > max)
        {
            throw new IOException("The response is larger than the memory limit of " + max + " bytes");
        }
        return bytes;
    }

    /**
     * Writes a body to a file; one larger than the settings' file limit is refused and the file
     * removed.
     */
    private void toFile(InputStream in, java.io.File file) throws IOException
    {
        long max = settings.getMaxGetToFileBytes();
        long written = 0;
        try (OutputStream out = new FileOutputStream(file))
        {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; written += n)
            {
                if (written + n > max)
                {
                    throw new IOException("The response is larger than the file limit of " + max + " bytes");
                }
                out.write(buffer, 0, n);
            }
        }
        catch (IOException e)
        {
            file.delete();
            throw e;
        }
    }

    public int getStatusCode()
    {
        return response == null ? 0 : response.statusCode;
    }

    public String getStatusMessage()
    {
        return response == null ? null : response.statusMessage;
    }

    /**
     * The body of a success in the charset of its content type (UTF-8 if it names none).
     */
    public String getText()
    {
        return getText(charset());
    }

    public String getText(String encoding)
    {
        return response == null || response.text == null ? null : new String(response.text, Charset.forName(encoding));
    }

    public String getErrorText()
    {
        return getErrorText(charset());
    }

    public String getErrorText(String encoding)
    {
        return response == null || response.errorText == null ? null : new String(response.errorText, Charset.forName(encoding));
    }

    private String charset()
    {
        String type = getResponseHeader("Content-Type");
        int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        return at < 0 ? StandardCharsets.UTF_8.name() : type.substring(at + 8).split(";")[0].trim().replace("\"", "");
    }

    /**
     * The first value of the header, named in any case, or null.
     */
    public String getResponseHeader(String headerName)
    {
        List<String> values = getResponseHeaders(headerName);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * All values of the header, named in any case, in the order received.
     */
    public List<String> getResponseHeaders(String headerName)
    {
        if (response != null)
        {
            for (Map.Entry<String, List<String>> header : response.headers.entrySet())
            {
                if (header.getKey().equalsIgnoreCase(headerName))
                {
                    return new ArrayList<String>(header.getValue());
                }
            }
        }
        return new ArrayList<String>();
    }

    /**
     * Every header with all its values.
     */
    public Map<String, List<String>> getResponseHeaders()
    {
        Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
        if (response != null)
        {
            for (Map.Entry<String, List<String>> header : response.headers.entrySet())
            {
                headers.put(header.getKey(), Collections.unmodifiableList(header.getValue()));
            }
        }
        return headers;
    }

    /**
     * Every header with its first value.
     */
    public HashMap<String, String> getAllResponseHeaders()
    {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (response != null)
        {
            for (Map.Entry<String, List<String>> header : response.headers.entrySet())
            {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        return headers;
    }

    public void setTimeout(int timeoutMillis)
    {
        timeout = timeoutMillis;
    }

    /**
     * The timeout that was set, at most the settings' maximum; if none was set, the settings'
     * default.
     */
    public int getTimeout()
    {
        return timeout > 0 ? Math.min(timeout, settings.getMaxTimeoutMillis()) : settings.getDefaultTimeoutMillis();
    }

    public void __addMetricRegistry(IMetricRegistry newRegistry)
    {
        metricRegistries.add(newRegistry);
    }

    /**
     * Keeps the GET responses of this client for the given seconds.
     */
    public void enableCaching(int duration)
    {
        ttl = duration;
    }

    public void __enableCaching(int duration)
    {
        ttl = duration;
    }

    public boolean __caching()
    {
        return ttl > 0;
    }

    /**
     * Whether the last response came from the cache.
     */
    public boolean __cachedResponse()
    {
        return cachedResponse;
    }

    public int __ttl()
    {
        return ttl;
    }
}
