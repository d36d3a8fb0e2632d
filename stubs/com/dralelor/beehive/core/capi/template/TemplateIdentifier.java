// Stand-in for the host platform: names a template of the current site's cartridges.
package com.dralelor.beehive.core.capi.template;

import com.dralelor.beehive.core.capi.domain.DomainProvider;

public class TemplateIdentifier
{
    private final String templateName;
    private final String domainName;

    public TemplateIdentifier(String templateName)
    {
        this.templateName = templateName;
        this.domainName = DomainProvider.getInstance().getCurrentSite().getDomainName();
    }

    public String getTemplateName()
    {
        return templateName;
    }

    /**
     * The site whose cartridges the template is read from.
     */
    public String getDomainName()
    {
        return domainName;
    }

    @Override
    public String toString()
    {
        return templateName;
    }
}
