// Stand-in for the host platform: the host's Spring context, with every dw.* Factory and every
// host bean that the code autowires or looks up by name.
package com.dralelor.kernel.spring;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;

public class Beans
{
    /**
     * The host's beans, each registered under its simple class name, so that
     * NamingMgr.lookupManager("PreferenceMgr") finds it by name.
     */
    private static final List<String> HOST_BEANS = Arrays.asList(
        "com.codahale.metrics.MetricRegistry",
        "com.dralelor.api.net.FTPClientFactory",
        "com.dralelor.api.net.HTTPClientFactory",
        "com.dralelor.api.svc.ServiceRegistry",
        "com.dralelor.beehive.core.capi.currency.CurrencyMgr",
        "com.dralelor.beehive.core.capi.domain.DomainMgr",
        "com.dralelor.beehive.core.capi.localization.LocaleMgr",
        "com.dralelor.beehive.core.capi.preference.PreferenceMgr",
        "com.dralelor.beehive.core.capi.replication.ReplicationProcessMgr",
        "com.dralelor.beehive.core.capi.request.RequestMgr",
        "com.dralelor.beehive.core.capi.request.SessionMgr",
        "com.dralelor.beehive.core.capi.svc.ServiceTimeouts",
        "com.dralelor.beehive.core.capi.template.TemplateMgr",
        "com.dralelor.beehive.core.capi.util.HttpConnectionManagerFactory",
        "com.dralelor.beehive.core.internal.performance.PerformanceMgr",
        "com.dralelor.beehive.core.internal.scripting2.DefaultScriptTimeoutCalculator",
        "com.dralelor.beehive.core.internal.scripting2.JobScriptTimeoutCalculator",
        "com.dralelor.beehive.core.internal.sourcecode.SourceCodeGroupPOFactory",
        "com.dralelor.beehive.core.internal.transaction.NestedTransactionMgr",
        "com.dralelor.component.mvc.capi.catalog.MVCatalogMgr",
        "com.dralelor.core.script.capi.adapter.GenericAdapterFactory",
        "com.dralelor.core.script.internal.module.ModuleInitializer",
        "com.dralelor.core.trace.Tracing",
        "com.dralelor.kernel.config.FeatureToggles",
        "com.dralelor.kernel.version.VersionProvider");

    private static AnnotationConfigApplicationContext context;

    /**
     * Starts the host's context once: the host beans above and every concrete nested Factory
     * class of the dw packages.
     */
    public static synchronized ApplicationContext start()
    {
        if (context == null)
        {
            AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
            try
            {
                for (String name : HOST_BEANS)
                {
                    Class<?> type = Class.forName(name);
                    ctx.registerBean(type.getSimpleName(), type);
                }
                ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
                scanner.addIncludeFilter((reader, readerFactory) -> reader.getClassMetadata().isConcrete()
                    && reader.getClassMetadata().getClassName().endsWith("$Factory"));
                for (BeanDefinition definition : scanner.findCandidateComponents("dw"))
                {
                    ctx.registerBean(definition.getBeanClassName(), Class.forName(definition.getBeanClassName()));
                }
            }
            catch (ClassNotFoundException e)
            {
                throw new IllegalStateException(e);
            }
            ctx.refresh();
            context = ctx;
        }
        return context;
    }

    public static ApplicationContext getContext()
    {
        return start();
    }

    public static <T> T getBean(Class<T> type)
    {
        return start().getBean(type);
    }

    public static Object getBean(String name)
    {
        return start().getBean(name);
    }

    /**
     * Autowires an object that was made with new.
     */
    public static void autowire(Object bean)
    {
        start().getAutowireCapableBeanFactory().autowireBeanProperties(bean, AutowireCapableBeanFactory.AUTOWIRE_NO, false);
    }
}
