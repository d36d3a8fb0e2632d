// Stand-in for the host platform: the bean that makes FTP clients.
package com.dralelor.api.net;

public class FTPClientFactory
{
    public FTPClient create(FTPClientSettings settings)
    {
        return new FTPClient(settings);
    }
}
