// Stand-in for the host platform: the limits that an HTTP client is made with.
package com.dralelor.api.net;

public interface HTTPClientSettings
{
    /**
     * The largest response, in bytes, that is read into memory.
     */
    int getMaxGetToMemoryBytes();

    /**
     * The largest response, in bytes, that is written to a file.
     */
    int getMaxGetToFileBytes();

    /**
     * The timeout in milliseconds when none is set.
     */
    int getDefaultTimeoutMillis();

    /**
     * The largest timeout in milliseconds that may be set.
     */
    int getMaxTimeoutMillis();
}
