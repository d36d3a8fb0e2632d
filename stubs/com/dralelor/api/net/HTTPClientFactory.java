// Stand-in for the host platform: makes the host's HTTP clients.
package com.dralelor.api.net;

public class HTTPClientFactory
{
    public HTTPClient create(HTTPClientSettings settings)
    {
        return new HTTPClient(settings);
    }
}
