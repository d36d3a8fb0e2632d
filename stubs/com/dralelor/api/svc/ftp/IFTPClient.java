// Stand-in for the host platform: the FTP client interface that the script API's client
// implements.
package com.dralelor.api.svc.ftp;

import com.dralelor.beehive.core.capi.metric.IMetricRegistry;

import dw.io.File;
import dw.net.FTPFileInfo;

public interface IFTPClient
{
    boolean connect(String host);

    boolean connect(String host, String user, String password);

    boolean connect(String host, int port);

    boolean connect(String host, int port, String user, String password);

    boolean getConnected();

    int getTimeout();

    void setTimeout(int timeoutMillis);

    void disconnect();

    boolean cd(String remotePath);

    FTPFileInfo[] list();

    FTPFileInfo[] list(String remotePath);

    boolean mkdir(String path);

    boolean removeDirectory(String path);

    boolean rename(String path_src, String path_dest);

    boolean del(String path);

    boolean put(String path, String content);

    boolean put(String path, String content, String encoding);

    boolean putBinary(String path, File file);

    String get(String path);

    String get(String path, int maxGetSize);

    String get(String path, String encoding);

    String get(String path, String encoding, int maxGetSize);

    boolean get(String path, String encoding, File file);

    boolean get(String path, String encoding, File file, int maxGetSize);

    boolean getBinary(String path, File file);

    boolean getBinary(String remoteFileName, File file, int maxFileSize);

    int getReplyCode();

    String getReplyMessage();

    void __addMetricRegistry(IMetricRegistry newRegistry);
}
