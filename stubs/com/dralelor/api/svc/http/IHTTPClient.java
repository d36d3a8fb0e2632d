// Stand-in for the host platform: what the service framework calls on a script HTTP client.
package com.dralelor.api.svc.http;

import com.dralelor.beehive.core.capi.metric.IMetricRegistry;

import dw.io.File;
import dw.net.HTTPRequestPart;
import dw.util.HashMap;
import dw.util.List;
import dw.util.Map;

import java.io.IOException;

public interface IHTTPClient
{
    void enableCaching(int duration);

    int getStatusCode();

    String getStatusMessage();

    String getText();

    String getText(String encoding);

    String getErrorText();

    HashMap getAllResponseHeaders();

    String getResponseHeader(String headerName);

    List getResponseHeaders(String headerName);

    Map getResponseHeaders();

    void setRequestHeader(String headerName, String value);

    void send() throws IOException;

    void send(String data) throws IOException;

    void send(String data, String posttype) throws IOException;

    void send(File file) throws IOException;

    boolean sendAndReceiveToFile(File file) throws IOException;

    boolean sendAndReceiveToFile(String data, File outFile) throws IOException;

    boolean sendAndReceiveToFile(String data, String posttype, File outFile) throws IOException;

    boolean sendMultiPart(HTTPRequestPart[] parts) throws IOException;

    void open(String method, String url) throws IOException;

    void open(String method, String url, String user, String password) throws IOException;

    void open(String method, String url, boolean isAsync, String user, String password) throws IOException;

    void setTimeout(int timeoutMillis);

    int getTimeout();

    void __addMetricRegistry(IMetricRegistry newRegistry);

    void __enableCaching(int duration);

    boolean __cachedResponse();

    int __ttl();

    boolean __caching();
}
