// Stand-in for the host platform: the settings of one template execution, closed after it.
package com.dralelor.beehive.core.internal.template;

public class TemplateExecutionConfig implements AutoCloseable
{
    @Override
    public void close()
    {
    }
}
