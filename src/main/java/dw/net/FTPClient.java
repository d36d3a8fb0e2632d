package dw.net;

import com.dralelor.api.net.FTPClientFactory;
import com.dralelor.api.net.FTPClientSettings;
import com.dralelor.api.svc.ftp.IFTPClient;
import com.dralelor.beehive.core.capi.metric.IMetricRegistry;
import com.dralelor.core.activity.ActivityType;
import com.dralelor.core.quota.config.QuotaExceedAction;
import com.dralelor.core.script.annotations.ScriptLimit;
import com.dralelor.core.script.annotations.ScriptQuota;
import com.dralelor.core.script.capi.adapter.Adapter2;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;
import com.dralelor.core.script.internal.engine.ScriptContext;
import com.dralelor.kernel.spring.Beans;

import dw.io.File;

import org.springframework.beans.factory.annotation.Autowired;

public final class FTPClient extends Adapter2<com.dralelor.api.net.FTPClient, FTPClient.Factory> implements IFTPClient {

    public static class Factory extends SimpleAdapterFactory<FTPClient, com.dralelor.api.net.FTPClient> {

        @Autowired
        private FTPFileInfo.Factory ftpFileInfoFactory;

        public FTPFileInfo.Factory getFTPFileInfoFactory() {
            return ftpFileInfoFactory;
        }

        @Override
        public FTPClient ctor(com.dralelor.api.net.FTPClient iobj) {
            // Wraps an existing implementation object. Scripts use the public no-argument
            // constructor instead.
            return new FTPClient(this, iobj);
        }

    }

    private FTPClient(Factory factory, com.dralelor.api.net.FTPClient iobj) {
        super(factory, iobj);
    }

    /**
     * @deprecated The string get size increased from 2MB to 10MB, see {@link #MAX_GET_STRING_SIZE}.
     */
    @Deprecated
    public static final int DEFAULT_GET_STRING_SIZE = 2 * 1024 * 1024;

    /**
     * @deprecated The file get size increased from 5MB to 200MB, see {@link #MAX_GET_FILE_SIZE}.
     */
    @Deprecated
    public static final int DEFAULT_GET_FILE_SIZE = 5 * 1024 * 1024;

    /**
     * The max size allowed when getting a string with a single request.
     */
    public static final int MAX_GET_STRING_SIZE = 10 * 1024 * 1024;

    /**
     * The max size allowed when getting a file with a single request.
     */
    public static final int MAX_GET_FILE_SIZE = 200 * 1024 * 1024;

    /**
     * 2 * 60 * 1000 = 120000 ms. This is the upper bound for getMaxTimeout before the script
     * timeout is applied.
     */
    private static final int MAX_TIMEOUT_MILLIS = 2 * 60 * 1000;

    /**
     * 30 * 1000 = 30000 ms. This is the upper bound for getDefaultTimeout before the script
     * timeout is applied.
     */
    private static final int DEFAULT_TIMEOUT_MILLIS = 30 * 1000;

    /**
     * The storefront limit of 0 means constructing a client from a storefront script exceeds the
     * quota at once, and the configured action is error.
     */
    @ScriptQuota(category = "I/O and Network", limits = {
            @ScriptLimit(type = ActivityType.STOREFRONT, limit = 0) }, action = QuotaExceedAction.error)
    public FTPClient() {
        
        /* The client is created with settings that bound the default and max timeout
         * by the current script timeout and limit the size of string and file gets.
         */
        this(Beans.<Factory>getBean(Factory.class), Beans.<FTPClientFactory>getBean(FTPClientFactory.class).create(new FTPClientSettings() {
            
            @Override
            public int getDefaultTimeout() {
                // Bounded by the script timeout through getTimeout, so at most 30000 ms.
                return getTimeout(DEFAULT_TIMEOUT_MILLIS);
            }
            
            @Override
            public int getMaxTimeout() {
                // Bounded by the script timeout through getTimeout, so at most 120000 ms (2 * 60 *
                // 1000).
                return getTimeout(MAX_TIMEOUT_MILLIS);
            }
            
            // This limit is fixed at 10 MB (10485760 bytes) for every client built by the public
            // constructor.
            @Override
            public int getMaxStringGetSize() {
                return MAX_GET_STRING_SIZE;
            }
            // This limit is fixed at 200 MB (209715200 bytes) for every client built by the public
            // constructor.
            @Override
            public int getMaxFileGetSize() {
                return MAX_GET_FILE_SIZE;
            }
            
            // Returns the smaller of the script timeout and defaultValue. With no script context,
            // tout falls back to defaultValue, so the result is defaultValue. A script timeout of
            // 0 or less also yields defaultValue. Example: a script timeout of 45000 ms with
            // defaultValue 30000 gives 30000, and a script timeout of 10000 gives 10000.
            private int getTimeout(int defaultValue) {
                ScriptContext sc = ScriptContext.getCurrentContext();
                // The cast to int narrows the long script timeout. A value above Integer.MAX_VALUE
                // would wrap before the comparison below.
                int tout = sc != null ? (int) sc.getTimeout() : defaultValue;
                return tout > 0 ? Math.min(tout, defaultValue) : defaultValue;
            }
        }));
    }

    /**
     * Use the ISO-8859-1 charset.
     */
    @Override
    public boolean put(String path, String content) {
        return impl.put(path, content, "ISO-8859-1");
    }

    /**
     * Summary: Put a file to the server.
     *
     * @param path
     *            String represents the path on the FTP server.
     * @param file
     *            File represents the binary data to be put.
     * @returns The function returns true, if the file is successfully put.
     */
    @Override
    public boolean putBinary(String path, File file) {
        // The script File is unwrapped to its java.io.File through __impl(). A null file throws
        // NullPointerException here, before the call is delegated.
        return impl.putBinary(path, file.__impl());
    }

    /**
     * Use the ISO-8859-1 charset.
     */
    @Override
    public String get(String path) {
        return impl.get(path, "ISO-8859-1");
    }

    /**
     * @deprecated for new code use the get(String path, String encoding, File file)
     */
    @Deprecated
    @Override
    public boolean get(String path, String encoding, File file, int maxGetSize) {
        // The maxGetSize argument is not passed on. The size limit comes only from the client
        // settings.
        return impl.get(path, encoding, file.__impl());
    }

    /**
     * Summary: Get a file from a server.
     *
     * @param path
     *            String represents the path on the FTP server to the file.
     * @param file
     *            File represents the file to be retrieved.
     * @returns The function returns true, if the file is successfully retrieved.
     */
    @Override
    public boolean getBinary(String path, File file) {
        return impl.getBinary(path, file.__impl());
    }

    /**
     * @deprecated for new code use the getBinary(String path, File file)
     */
    @Deprecated
    @Override
    public boolean getBinary(String remoteFileName, File file, int maxFileSize) {
        // The maxFileSize argument is not passed on. The limit is the MAX_GET_FILE_SIZE from the
        // settings.
        return impl.getBinary(remoteFileName, file.__impl());
    }

    @Override
    public FTPFileInfo[] list(String remotePath) {
        // A null result from the implementation is returned as null, not as an empty array. An
        // empty listing yields an empty array.
        com.dralelor.api.net.FTPFileInfo[] list = impl.list(remotePath);
        if (list == null) {
            return null;
        }
        FTPFileInfo[] result = new FTPFileInfo[list.length];
        for (int i = 0; i < list.length; i++) {
            // Each entry is wrapped by the FTPFileInfo factory that was injected into this
            // client's Factory, so the result holds script-facing objects.
            result[i] = __factory().getFTPFileInfoFactory().wrap(list[i]);
        }
        return result;
    }

    @Override
    public FTPFileInfo[] list() {
        // The empty path is delegated, so what gets listed depends on how the implementation
        // treats "".
        return list("");
    }

    @Override
    public void __addMetricRegistry(IMetricRegistry newRegistry) {
        impl.__addMetricRegistry(newRegistry);

    }

    @Override
    public boolean connect(String host) {
        return impl.connect(host);
    }

    @Override
    public boolean connect(String host, String user, String password) {
        return impl.connect(host, user, password);
    }

    @Override
    public boolean connect(String host, int port) {
        return impl.connect(host, port);
    }
    
    @Override
    public boolean connect(String host, int port, String user, String password) {
        return impl.connect(host, port, user, password);
    }
    
    @Override
    public int getTimeout() {
        return impl.getTimeout();
    }
    
    @Override
    public void setTimeout(int timeoutMillis) {
        impl.setTimeout(timeoutMillis);
    }

    @Override
    public void disconnect() {
        impl.disconnect();
    }

    @Override
    public boolean cd(String remotePath) {
        return impl.cd(remotePath);
    }

    @Override
    public String get(String path, String encoding) {
        return impl.get(path, encoding);
    }

    /**
     * @deprecated for new code use the get(String path, String encoding)
     */
    @Deprecated
    @Override
    public String get(String path, String encoding, int maxGetSize) {
        // The maxGetSize argument is ignored here, as in the other deprecated overloads.
        return impl.get(path, encoding);
    }

    @Override
    public boolean get(String path, String encoding, File file) {
        return impl.get(path, encoding, file.__impl());
    }

    @Override
    public boolean put(String path, String content, String encoding) {
        return impl.put(path, content, encoding);
    }

    @Override
    public boolean del(String path) {
        return impl.del(path);
    }

    @Override
    public boolean removeDirectory(String path) {
        return impl.removeDirectory(path);
    }

    @Override
    public boolean mkdir(String path) {
        return impl.mkdir(path);
    }

    @Override
    public boolean rename(String path_src, String path_dest) {
        return impl.rename(path_src, path_dest);
    }

    @Override
    public int getReplyCode() {
        return impl.getReplyCode();
    }

    @Override
    public String getReplyMessage() {
        return impl.getReplyMessage();
    }

    @Override
    public boolean getConnected() {
        return impl.getConnected();
    }

    /**
     * @deprecated for new code use the get(String path)
     */
    @Deprecated
    @Override
    public String get(String path, int maxGetSize) {
        // The maxGetSize argument is ignored. The charset is ISO-8859-1, the same as get(String).
        return impl.get(path, "ISO-8859-1");
    }
}
