// Stand-in for the host platform: the template renderer. It reads the template from the
// cartridges of the settings and writes its text to the response, with each ${Name} replaced by
// that entry of the current request's pipeline dictionary; <iscomment> blocks are left out.
package com.dralelor.beehive.core.capi.template;

import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.beehive.core.capi.request.ServletRequest;
import com.dralelor.beehive.core.capi.request.ServletResponse;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;
import com.dralelor.beehive.core.internal.template.TemplateExecutionConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateMgr
{
    private static final Pattern COMMENT = Pattern.compile("(?s)<iscomment>.*?</iscomment>\\R?");
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}");

    public void executeTemplate(TemplateIdentifier id, ServletRequest servletRequest, ServletResponse servletResponse,
        TemplateExecutionConfig config) throws IOException
    {
        String text = COMMENT.matcher(Files.readString(ServerEnvironment.getInstance().findCartridgeFile("templates", id.getTemplateName() + ".isml"), StandardCharsets.UTF_8)).replaceAll("");
        Matcher matcher = VARIABLE.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find())
        {
            Object value = Request.getCurrent().getPipelineDictionary().get(matcher.group(1).trim());
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(out);
        servletResponse.getWriter().write(out.toString());
    }
}
