// Stand-in for the host platform: the timeouts (milliseconds) and get size limits (bytes) of an
// FTP client.
package com.dralelor.api.net;

public interface FTPClientSettings
{
    int getDefaultTimeout();

    int getMaxTimeout();

    int getMaxStringGetSize();

    int getMaxFileGetSize();
}
