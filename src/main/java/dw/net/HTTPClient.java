/*
 * Adapts an underlying HTTP client for script use: the public constructor builds the
 * implementation from an HTTPClientFactory, using settings from __getDefaultSettings. Almost every
 * method forwards to impl. Header results are wrapped into the script HashMap, List and Map types
 * through factories that Spring injects into Factory. Timeout settings are computed by the
 * settings object from the current session type and the script timeout. The send overloads and
 * sendMultiPart share one script quota reference, and the sendAndReceiveToFile overloads share
 * another.
 */
package dw.net;

import com.dralelor.api.net.HTTPClientFactory;
import com.dralelor.api.net.HTTPClientSettings;
import com.dralelor.api.svc.http.IHTTPClient;
import com.dralelor.beehive.core.capi.metric.IMetricRegistry;
import com.dralelor.beehive.core.capi.naming.NamingMgr;
import com.dralelor.beehive.core.capi.request.Session;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.beehive.core.capi.svc.ServiceTimeouts;
import com.dralelor.beehive.core.capi.util.HttpConnectionManagerFactory;
import com.dralelor.beehive.core.internal.request.JobSession;
import com.dralelor.core.script.annotations.ScriptQuotaRef;
import com.dralelor.core.script.capi.adapter.Adapter2;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;
import com.dralelor.core.script.internal.engine.ScriptContext;
import com.dralelor.kernel.spring.Beans;

import dw.io.File;
import dw.util.HashMap;
import dw.util.List;
import dw.util.Map;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Std - API for a client to make http connections.
 */
public class HTTPClient extends Adapter2<com.dralelor.api.net.HTTPClient, HTTPClient.Factory> implements IHTTPClient {

    /**
     * Spring-managed adapter factory that holds the injected collection factories, which the
     * header methods use to wrap their results; ctor pairs this factory with an implementation
     * object.
     */
    public static class Factory extends SimpleAdapterFactory<HTTPClient, com.dralelor.api.net.HTTPClient> {
        @Autowired
        private HttpConnectionManagerFactory connectionManagerFactory;

        @Autowired
        private List.Factory listFactory;

        @Autowired
        private Map.Factory mapFactory;
        
        @Autowired
        private HashMap.Factory hashMapFactory;
        
        /**
         * Exposes the injected connection manager factory; nothing in this class calls it.
         */
        public HttpConnectionManagerFactory getConnectionManagerFactory() {
            return connectionManagerFactory;
        }

        /**
         * Invoked by the SimpleAdapterFactory machinery to build the adapter for an existing
         * implementation object.
         */
        @Override
        public HTTPClient ctor(com.dralelor.api.net.HTTPClient iobj) {
            return new HTTPClient(this, iobj);
        }

        public List.Factory getListFactory() {
            return listFactory;
        }
        
        public Map.Factory getMapFactory() {
            return mapFactory;
        }
        
        public HashMap.Factory getHashMapFactory() {
            return hashMapFactory;
        }

    }

    /**
     * Package-private so that only Factory.ctor and the public no-argument constructor create
     * instances, each with an implementation object already bound.
     */
    HTTPClient(Factory factory, com.dralelor.api.net.HTTPClient iobj) {
        super(factory, iobj);
    }


    /*
     * Custom provider(s) for accessing client settings for transferring via http
     */
    public static final HTTPClientSettings __getDefaultSettings(final ServiceTimeouts serviceTimeouts) {
        
        // Size limits are the class constants. Each timeout getter works its value out when it is
        // called, reading the session and script context of the calling thread at that moment
        // rather than at creation.
        return new HTTPClientSettings() {
            
            @Override
            public int getMaxGetToMemoryBytes() {
                return MAX_GET_MEM_SIZE;
            }
            
            @Override
            public int getMaxGetToFileBytes() {
                return MAX_GET_FILE_SIZE;
            }
     
            // Looks up SessionMgr by name and checks the current session's type; a null session
            // fails instanceof, so it is treated as a storefront session.
            private boolean isJobSession() {
                SessionMgr mgr = (SessionMgr) NamingMgr.getInstance().lookupManager("SessionMgr");
                Session session = mgr.getCurrentSession();
                return (session instanceof JobSession);
            }
                   
            // Caps a timeout by the running script's timeout. Example: script timeout 10000 ms and
            // val 900000 gives 10000; with no context, or a timeout of zero or less, val is
            // returned unchanged.
            private int adjustFromScriptTimeout(int val) {
                ScriptContext sc = ScriptContext.getCurrentContext();
                int tout = null != sc ? (int) sc.getTimeout() : 0;
                
                return (tout > 0) ? Math.min(tout, val) : val;
            }    
                    
            @Override
            public int getDefaultTimeoutMillis() {
                if (isJobSession()) {
                    /* In a job session the larger job timeout is used, still bounded
                     * by the script timeout.
                     */
                    return adjustFromScriptTimeout(MAX_JOB_SESSION_TIMEOUT_MILLIS);
                }
                    
                // Outside jobs the storefront HTTP default from ServiceTimeouts is used, again
                // capped by the script timeout.
                return adjustFromScriptTimeout(serviceTimeouts.forStorefrontHTTP().getDefault());
            }
            
            @Override
            public int getMaxTimeoutMillis() {
                if (isJobSession()) {
                    /* In a job session the larger job timeout is used, still bounded
                     * by the script timeout.
                     */
                    return adjustFromScriptTimeout(MAX_JOB_SESSION_TIMEOUT_MILLIS);
                }
                // Same choice as the default timeout, but it takes the storefront maximum instead
                // of the default.
                return adjustFromScriptTimeout(serviceTimeouts.forStorefrontHTTP().getMax());
            }
        };
    }
    
    
    /**
     * Resolves the adapter factory, the implementation factory and ServiceTimeouts from the Spring
     * context, so it works only where those beans are registered.
     */
    public HTTPClient() {
        this(Beans.<Factory> getBean(Factory.class), Beans.<HTTPClientFactory>getBean(HTTPClientFactory.class).create(__getDefaultSettings(Beans.<ServiceTimeouts>getBean(ServiceTimeouts.class))));
    }
    
    /**
     * Default max size for a request to a file (5 MB).
     * 
     * @deprecated The default max download MEM size has increased from 5MB to 10MB, and default max download FILE size has increased from 5MB to 200MB.
     */
    @Deprecated
    public static final int DEFAULT_GET_FILE_SIZE = 5 * 1024 * 1024;
    
    /**
     * Max size for a request into memory (10 MB).
     */
    public static final int MAX_GET_MEM_SIZE = 10 * 1024 * 1024;
    
    /**
     * Max size for a request to a file (200 MB).
     */
    public static final int MAX_GET_FILE_SIZE = 200 * 1024 * 1024;      
  
    /**
     * The max http timeout setting when the session is for a job (15min)
     */
    private static final int MAX_JOB_SESSION_TIMEOUT_MILLIS = 15 * 60 * 1000; 
    
    /**
     * Forwards the caching duration to the implementation without checking it.
     */
    @Override
    public void enableCaching(int duration) {
        impl.enableCaching(duration);
    }

    @Override
    public int getStatusCode() {
        return impl.getStatusCode();
    }

    @Override
    public String getStatusMessage() {
        return impl.getStatusMessage();
    }

    @Override
    public String getText() {
        return impl.getText();
    }

    @Override
    public String getText(String encoding) {
        return impl.getText(encoding);
    }

    @Override
    public String getErrorText() {
        return impl.getErrorText();
    }

    /* for binding only - not for script */
    String getErrorText(String encoding) {
        // Package-private overload that is left out of the script interface; it forwards the
        // encoding to the implementation.
        return impl.getErrorText(encoding);
    }

    /**
     * @deprecated Please use {@link #getResponseHeaders()} that returns {@link dw.util.Map} of response headers.
     */
    @Deprecated
    @Override
    public HashMap getAllResponseHeaders() {
        // Wraps the implementation's raw header map in a script HashMap adapter.
        return __factory().getHashMapFactory().wrap(impl.getAllResponseHeaders());
    }

    @Override
    public String getResponseHeader(String headerName) {
        return impl.getResponseHeader(headerName);
    }
    
    @Override
    public List getResponseHeaders(String headerName) {
        // Returns every value sent for one header name, wrapped as a script List.
        return __factory().getListFactory().wrap(impl.getResponseHeaders(headerName));
    }

    /**
     * The unchecked warning is suppressed for the factory wrapping of the raw java.util
     * collections.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map getResponseHeaders() {
        // Builds a fresh map so that each header's value list can be wrapped before the whole map
        // is wrapped as a script Map.
        java.util.Map<String, Object> headers = new java.util.HashMap<>();
        
        // Example: a response with two Set-Cookie headers yields one entry, "Set-Cookie", whose
        // value is a script List of two strings.
        for(java.util.Map.Entry<String, java.util.List<String>> entry : impl.getResponseHeaders().entrySet()) {
            headers.put(entry.getKey(), __factory().getListFactory().wrap(entry.getValue()));
        }
        
        return __factory().getMapFactory().wrap(headers);
    }
    
    @Override
    public void setRequestHeader(String headerName, String value) {
        impl.setRequestHeader(headerName, value);
    }



    /**
     * The four send overloads and sendMultiPart name the same quota, so their calls are counted
     * against one limit.
     */
    @ScriptQuotaRef(name = "api.dw.net.HTTPClient.send()")
    @Override
    public void send() throws IOException {
        impl.send();
    }

    @ScriptQuotaRef(name = "api.dw.net.HTTPClient.send()")
    @Override
    public void send(String data) throws IOException {
        impl.send(data);
    }

    @ScriptQuotaRef(name = "api.dw.net.HTTPClient.send()")
    @Override
    public void send(String data, String posttype) throws IOException {
        impl.send(data, posttype);
    }

    @ScriptQuotaRef(name = "api.dw.net.HTTPClient.send()")
    @Override
    public void send(File file) throws IOException {
        impl.send(file);
    }

    /**
     * The sendAndReceiveToFile overloads share a separate quota from send, so downloads to file
     * are limited on their own.
     */
    @Override
    @ScriptQuotaRef(name = "api.dw.net.HTTPClient.sendAndReceiveToFile()")
    public boolean sendAndReceiveToFile(File file) throws IOException {
        return impl.sendAndReceiveToFile(file);
    }

    @Override
    @ScriptQuotaRef(name = "api.dw.net.HTTPClient.sendAndReceiveToFile()")
    public boolean sendAndReceiveToFile(String data, File outFile) throws IOException {
        return impl.sendAndReceiveToFile(data, outFile);
    }

    @Override
    @ScriptQuotaRef(name = "api.dw.net.HTTPClient.sendAndReceiveToFile()")
    public boolean sendAndReceiveToFile(String data, String posttype, File outFile) throws IOException {
        return impl.sendAndReceiveToFile(data, posttype, outFile);
    }

    
    @ScriptQuotaRef(name = "api.dw.net.HTTPClient.send()")
    @Override
    public boolean sendMultiPart(HTTPRequestPart[] parts) throws IOException {
        return impl.sendMultiPart(parts);
    }
    
    @Override
    public void open(String method, String url) throws IOException {
        impl.open(method, url);
    }

    @Override
    public void open(String method, String url, String user, String password) throws IOException {
        impl.open(method, url, user, password);
    }

    /**
     * Still forwarded for callers that pass isAsync, along with the credentials.
     */
    @Override
    @Deprecated
    public void open(String method, String url, boolean isAsync, String user, String password) throws IOException {
        impl.open(method, url, isAsync, user, password);
    }

    /**
     * Forwards the value unchanged; this adapter applies no bound of its own to it.
     */
    @Override
    public void setTimeout(int timeoutMillis) {
        impl.setTimeout(timeoutMillis);
    }

    @Override
    public int getTimeout() {
        return impl.getTimeout();
    }

    /**
     * Registers a metric registry on the implementation; the double-underscore methods are
     * internal hooks, not the script API.
     */
    @Override
    public void __addMetricRegistry(IMetricRegistry newRegistry) {
        impl.__addMetricRegistry(newRegistry);
    }

    /**
     * These hooks forward caching control and report the implementation's caching state: whether
     * the response was cached, its time to live, and whether caching is on.
     */
    @Override
    public void __enableCaching(int duration) {
        impl.__enableCaching(duration);
    }

    @Override
    public boolean __cachedResponse() {
        return impl.__cachedResponse();
    }

    @Override
    public int __ttl() {
        return impl.__ttl();
    }

    @Override
    public boolean __caching() {
        return impl.__caching();
    }
}
