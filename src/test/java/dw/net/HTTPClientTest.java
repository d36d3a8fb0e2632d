/*
 * Tests HTTPClient against a JDK HttpServer on the loopback address with a free port, started
 * before and stopped after each test. /echo answers with the method, the X-Req, Content-Type and
 * Authorization headers and the body, joined by bars, so one string shows what the client sent;
 * /missing gives 404, /count counts hits and /slow answers late. Every reply carries two Tag
 * header values. The tests cover headers, basic auth, error bodies, multipart, receiving to a
 * file, the memory limit, caching and how the timeout follows the request, job and script context.
 */
package dw.net;

import static org.junit.Assert.*;

import com.dralelor.api.net.HTTPClientFactory;
import com.dralelor.api.net.HTTPClientSettings;
import com.dralelor.beehive.core.capi.svc.ServiceTimeouts;
import com.dralelor.core.script.internal.engine.ScriptContext;
import com.dralelor.kernel.spring.Beans;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dw.io.File;

import fixture.Host;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HTTPClientTest
{
    private HttpServer server;
    private String base;
    /**
     * Counts the /count requests of the current test; cachedGet reads it to see whether the second
     * send reached the server.
     */
    private int hits;

    @Before
    public void start() throws IOException
    {
        // Port 0 picks a free port; a backlog of 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A missing header makes getFirst return null, which the concatenation writes as "null".
        server.createContext("/echo", x -> reply(x, 200, x.getRequestMethod() + "|" + x.getRequestHeaders().getFirst("X-Req") + "|"
            + x.getRequestHeaders().getFirst("Content-Type") + "|" + x.getRequestHeaders().getFirst("Authorization") + "|"
            + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.createContext("/missing", x -> reply(x, 404, "not here"));
        server.createContext("/count", x -> reply(x, 200, "hit " + (++hits)));
        server.createContext("/slow", x ->
        {
            try
            {
                // 1500 ms is longer than the 300 ms timeout the timeouts test sets; an interrupt
                // only ends the wait early.
                Thread.sleep(1500);
            }
            catch (InterruptedException e)
            {
            }
            reply(x, 200, "late");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange x, int status, String text) throws IOException
    {
        // The content length sent is the UTF-8 byte count, not the character count.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Two values under one name let the tests tell apart reading the first value and reading
        // all values.
        x.getResponseHeaders().add("Tag", "a");
        x.getResponseHeaders().add("Tag", "b");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    @After
    public void stop()
    {
        // stop(0) does not wait for open exchanges; the host is closed too, as some tests open it.
        server.stop(0);
        Host.close();
    }

    @Test
    public void getWithHeaders() throws IOException
    {
        Host.open();
        HTTPClient client = new HTTPClient();
        client.open("GET", base + "/echo");
        client.setRequestHeader("X-Req", "hello");
        client.send();
        assertEquals(200, client.getStatusCode());
        // A plain GET sends no Content-Type, no Authorization and an empty body.
        assertEquals("GET|hello|null|null|", client.getText());
        // getResponseHeader and getAllResponseHeaders give the first value "a", while
        // getResponseHeaders by name or as a map give both.
        assertEquals("a", client.getResponseHeader("Tag"));
        assertEquals("[a, b]", client.getResponseHeaders("Tag").toString());
        assertEquals("[a, b]", client.getResponseHeaders().get("Tag").toString());
        assertEquals("a", client.getAllResponseHeaders().get("Tag"));
    }

    @Test
    public void postAuthenticationAndError() throws IOException
    {
        HTTPClient client = new HTTPClient();
        client.open("POST", base + "/echo", "user", "secret");
        client.send("{\"a\":1}", "application/json");
        // The user and password given to open reach the server as a Basic Authorization header.
        assertEquals("POST|null|application/json|Basic dXNlcjpzZWNyZXQ=|{\"a\":1}", client.getText());

        client.open("GET", base + "/missing");
        client.send();
        // On 404 the body is read through getErrorText, and getText gives null.
        assertEquals(404, client.getStatusCode());
        assertEquals("not here", client.getErrorText());
        assertNull(client.getText());
    }

    @Test
    public void multiPartAndReceiveToFile() throws IOException
    {
        Path dir = Files.createTempDirectory("http");
        Path in = Files.writeString(dir.resolve("in.txt"), "file content");
        HTTPClient client = new HTTPClient();
        client.open("POST", base + "/echo");
        assertTrue(client.sendMultiPart(new HTTPRequestPart[] { new HTTPRequestPart("a", "one"), new HTTPRequestPart("f", new File(in.toString())) }));
        String text = client.getText();
        // Cuts the boundary out of the echoed Content-Type: it starts 9 characters, the length of
        // "boundary=", after the match and ends at the next bar; for "multipart/form-data;
        // boundary=XYZ|" this gives XYZ.
        String boundary = text.substring(text.indexOf("boundary=") + 9, text.indexOf('|', text.indexOf("boundary=")));
        // Each part follows a "--boundary" line, with its headers, a blank line, its content and
        // CRLF, and the body ends with "--boundary--"; the file part also carries its file name
        // and a binary content type.
        assertTrue(text.endsWith("|--" + boundary + "\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\none\r\n--" + boundary
            + "\r\nContent-Disposition: form-data; name=\"f\"; filename=\"in.txt\"\r\nContent-Type: application/octet-stream\r\n\r\nfile content\r\n--"
            + boundary + "--\r\n"));

        client.open("POST", base + "/echo");
        // The response body goes into out.txt instead of memory, and the call reports success with
        // true.
        assertTrue(client.sendAndReceiveToFile("data", "text/plain", new File(dir.resolve("out.txt").toString())));
        assertEquals("POST|null|text/plain|null|data", Files.readString(dir.resolve("out.txt")));
    }

    @Test
    public void overMemoryLimit() throws IOException
    {
        // Keeps the default file limit and timeouts but allows 10 bytes in memory, so the 19-byte
        // echo of a plain GET, "GET|null|null|null|", is too large.
        HTTPClientSettings defaults = HTTPClient.__getDefaultSettings(Beans.getBean(ServiceTimeouts.class));
        HTTPClientSettings small = new HTTPClientSettings()
        {
            public int getMaxGetToMemoryBytes()
            {
                return 10;
            }

            public int getMaxGetToFileBytes()
            {
                return defaults.getMaxGetToFileBytes();
            }

            public int getDefaultTimeoutMillis()
            {
                return defaults.getDefaultTimeoutMillis();
            }

            public int getMaxTimeoutMillis()
            {
                return defaults.getMaxTimeoutMillis();
            }
        };
        HTTPClient client = Beans.getBean(HTTPClient.Factory.class).ctor(Beans.getBean(HTTPClientFactory.class).create(small));
        client.open("GET", base + "/echo");
        try
        {
            client.send();
            fail();
        }
        catch (IOException e)
        {
            // After the refused response no text is kept.
            assertNull(client.getText());
        }
    }

    @Test
    public void cachedGet() throws IOException
    {
        HTTPClient client = new HTTPClient();
        // Caches responses for 60 seconds: both rounds read "hit 1", so the second send was
        // answered from the cache and the server counted one hit.
        client.enableCaching(60);
        for (int i = 0; i < 2; i++)
        {
            client.open("GET", base + "/count");
            client.send();
            assertEquals("hit 1", client.getText());
        }
        assertTrue(client.__cachedResponse());
    }

    @Test
    public void timeouts() throws IOException
    {
        Host.open();
        HTTPClient client = new HTTPClient();
        // Inside a request the default is 15000 and a larger setting is capped at 60000.
        assertEquals(15000, client.getTimeout());
        client.setTimeout(100000);
        assertEquals(60000, client.getTimeout());
        // In a job a new client gets 900000, and the same client now reports its full 100000, so
        // the cap is applied when the timeout is read, not when it is set.
        Host.openJob();
        assertEquals(900000, new HTTPClient().getTimeout());
        assertEquals(100000, client.getTimeout());
        // The script context's 300 ms limit caps the timeout again; /slow takes 1500 ms, so send
        // throws SocketTimeoutException, which the empty catch expects.
        ScriptContext script = ScriptContext.enter(300);
        try
        {
            assertEquals(300, client.getTimeout());
            client.open("GET", base + "/slow");
            client.send();
            fail();
        }
        catch (SocketTimeoutException e)
        {
        }
        finally
        {
            script.exit();
        }
    }
}
