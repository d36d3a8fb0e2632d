package dw.template;

import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.beehive.core.capi.request.ServletRequest;
import com.dralelor.beehive.core.capi.request.ServletResponse;
import com.dralelor.beehive.core.capi.request.Session;
import com.dralelor.beehive.core.capi.template.TemplateIdentifier;
import com.dralelor.beehive.core.capi.template.TemplateMgr;
import com.dralelor.beehive.core.internal.performance.PerformanceMgr;
import com.dralelor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.dralelor.beehive.core.internal.template.TemplateExecutionConfig;
import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.core.script.capi.adapter.scriptobject.JSMirror;
import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;
import com.dralelor.core.script.util.ScriptUtil;
import com.dralelor.kernel.spring.BeanRef;

import java.util.Map;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to render isml templates.
 * 
 */
public class ISML extends API
{

    private static final Logger logger = LoggerFactory.getLogger(ISML.class);
    private static final Provider<PerformanceMgr> performanceMgr = new BeanRef(PerformanceMgr.class);
    private static final Provider<TemplateMgr> templateMgr = new BeanRef(TemplateMgr.class);

    /**
     * hide the contructor
     */
    private ISML()
    {
    }

    /**
     * Renders an ISML template within the current request, using the request's pipeline dictionary.
     * 
     * @param template
     *            a name of template to run
     * @throws Exception
     */
    public static void renderTemplate(String template) throws Exception
    {
        renderTemplate(template, null);
    }

    /**
     * Renders an ISML template within the current request. The current customer, domain, forms, request, session,
     * user and related request objects are put into the pipeline dictionary. When dictionaryOrObject is a JavaScript
     * object, its properties are copied into the pipeline dictionary, which is in scope in the target template. For
     * other types dictionaryOrObject is ignored.
     * 
     * @param template
     *            a template path
     * @param dictionaryOrObject
     *            a dictionary mirror
     * @throws Exception
     */
    public static void renderTemplate(String template, JSMirror dictionaryOrObject) throws Exception
    {
        Request request = Request.getCurrent();

        Session session = request.getSession();

        ServletRequest servletRequest = request.getServletRequest();
        ServletResponse servletResponse = request.getServletResponse();

        long startTime = -1;
        String pipelineName = null;
        String sensorId = null;

        // Profiling data is gathered only when profiling level 1 is active and the request is a
        // controller request; every later profiling step is guarded by this same flag.
        boolean withinPipelineCall = performanceMgr.get().isProfilingMode(1)
                && request.isControllerRequest();
        if (withinPipelineCall)
        {
            startTime = System.currentTimeMillis();
            // The controller name is used as both the context and the pipeline name, both for the
            // request attributes and for the sensor lookup after rendering.
            pipelineName = (String) request.getObject("ControllerName");
            sensorId = ISML.class.getName();

            servletRequest.setAttribute("com.dralelor.pipelineProfiler.contextName", pipelineName);
            servletRequest.setAttribute("com.dralelor.pipelineProfiler.pipelineName", pipelineName);
            servletRequest.setAttribute("com.dralelor.pipelineProfiler.nodeId", sensorId);
        }

        // The cast assumes the request's dictionary is always the implementation class; any other
        // implementation fails here with a ClassCastException before anything renders.
        PipelineDictionaryImpl dictionary = (PipelineDictionaryImpl) request.getPipelineDictionary();
        Domain site = DomainProvider.getInstance().getCurrentSite();
        // These standard entries are written before the caller's properties are copied, so a
        // JavaScript property with the same key, for example "CurrentUser", overwrites them.
        dictionary.put("CurrentCustomer", session.getCustomer());
        dictionary.put("CurrentDomain", site);
        dictionary.put("CurrentForms", session.getForms());
        dictionary.put("CurrentHttpParameterMap", request.getObject("CurrentHttpParameterMap"));
        dictionary.put("CurrentOrganization", request.getObject("CurrentOrganization"));
        dictionary.put("CurrentPageMetaData", request.getObject("CurrentPageMetaData"));
        dictionary.put("CurrentRequest", request);
        dictionary.put("CurrentSession", session);
        dictionary.put("CurrentUser", session.getUser());
        dictionary.put("TriggeredForm", request.getObject("TriggeredForm"));
        dictionary.put("TriggeredAction", request.getObject("TriggeredAction"));

        // Mirrors that are not JSObject, and null, are ignored without error, so the template then
        // sees only the standard entries.
        if (dictionaryOrObject != null && dictionaryOrObject instanceof JSObject)
        {
            for (Map.Entry<String, Object> entry : ((JSObject) dictionaryOrObject).getStringMap().entrySet())
            {
                // Each value is converted from its script form to a Java object so that templates
                // read plain Java values.
                dictionary.put(entry.getKey(), ScriptUtil.toJava(entry.getValue()));
            }
        }

        TemplateIdentifier templateIdentifier = new TemplateIdentifier(template);

        // now render it
        try (TemplateExecutionConfig eConfig = new TemplateExecutionConfig())
        {
            logger.debug("Rendering template: {}", templateIdentifier.getTemplateName());
            // This is only a default content type; a template that sets its own type is expected
            // to take precedence.
            servletResponse.setDefaultContentType("text/html");
            if (withinPipelineCall)
            {
                String templateName = templateIdentifier.toString();
                // Only the last path segment is recorded, so "account/login" is stored as "login";
                // a name with no slash is kept as it is.
                int sIndex = templateName.lastIndexOf("/");
                if (sIndex >= 0)
                {
                    templateName = templateName.substring(sIndex + 1);
                }
                servletRequest.setAttribute("com.dralelor.pipelineProfiler.templatePath", templateName);
            }

            templateMgr.get().executeTemplate(templateIdentifier, servletRequest, servletResponse, eConfig);

        }

        // add sensor value if we are in a pipeline call
        if (withinPipelineCall)
        {
            long endTime = System.currentTimeMillis();
            // The end time minus the start time covers building the dictionary as well as
            // executing the template.
            performanceMgr.get().getPerformanceSensor(templateIdentifier.getDomainName(), pipelineName, pipelineName,
                    sensorId, "Template", templateIdentifier.toString()).addValue(
                    request.getRequestID(), startTime, endTime);
        }
    }
}
