// Stand-in for the host platform: a request, current on its thread while the host runs it.
package com.dralelor.beehive.core.capi.request;

import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.localization.LocaleInformation;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.dralelor.beehive.core.internal.request.RequestConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Request
{
    private static final ThreadLocal<Request> current = new ThreadLocal<Request>();

    private final Session session;
    private final Domain site;
    private final LocaleInformation locale;
    private final RequestConstants.RequestType requestType;
    private final String requestID = UUID.randomUUID().toString();
    private final ServletRequest servletRequest = new ServletRequest();
    private final ServletResponse servletResponse = new ServletResponse();
    private final PipelineDictionaryImpl pipelineDictionary = new PipelineDictionaryImpl();
    private final Map<String, Object> objects = new HashMap<String, Object>();

    public Request(Session session, Domain site, LocaleInformation locale, RequestConstants.RequestType requestType)
    {
        this.session = session;
        this.site = site;
        this.locale = locale;
        this.requestType = requestType;
    }

    public static Request getCurrent()
    {
        return current.get();
    }

    /**
     * Makes the request current on this thread; null ends it.
     */
    public static void setCurrent(Request request)
    {
        current.set(request);
    }

    public Session getSession()
    {
        return session;
    }

    public Domain getSite()
    {
        return site;
    }

    public LocaleInformation getLocale()
    {
        return locale;
    }

    public RequestConstants.RequestType getRequestType()
    {
        return requestType;
    }

    public String getRequestID()
    {
        return requestID;
    }

    public ServletRequest getServletRequest()
    {
        return servletRequest;
    }

    public ServletResponse getServletResponse()
    {
        return servletResponse;
    }

    public PipelineDictionary getPipelineDictionary()
    {
        return pipelineDictionary;
    }

    public Object getObject(String name)
    {
        return objects.get(name);
    }

    public void putObject(String name, Object value)
    {
        objects.put(name, value);
    }

    /**
     * The stand-in's requests run pipelines, not controllers.
     */
    public boolean isControllerRequest()
    {
        return false;
    }
}
