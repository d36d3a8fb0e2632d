// Stand-in for the host platform: the meta data of a system object type, read from the
// @SystemObject script API class whose ormClass is the persistent class, and from its
// @SystemAttribute getters.
package com.dralelor.beehive.core.capi.objecttype;

import com.dralelor.core.script.annotations.SystemAttribute;
import com.dralelor.core.script.annotations.SystemAttributeValue;
import com.dralelor.core.script.annotations.SystemObject;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

public class ObjectTypeDefinition
{
    private static final Map<Class<?>, ObjectTypeDefinition> definitions = new HashMap<Class<?>, ObjectTypeDefinition>();

    private final Map<String, AttributeDefinition> attributes = new HashMap<String, AttributeDefinition>();

    /**
     * The definition of the system object type stored as the given persistent class, or null.
     */
    public static synchronized ObjectTypeDefinition forOrmClass(Class<?> ormClass)
    {
        if (!definitions.containsKey(ormClass))
        {
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
            scanner.addIncludeFilter(new AnnotationTypeFilter(SystemObject.class));
            ObjectTypeDefinition found = null;
            for (BeanDefinition candidate : scanner.findCandidateComponents("dw"))
            {
                Class<?> type = ClassUtils.resolveClassName(candidate.getBeanClassName(), ObjectTypeDefinition.class.getClassLoader());
                if (type.getAnnotation(SystemObject.class).ormClass() == ormClass)
                {
                    found = new ObjectTypeDefinition(type);
                }
            }
            definitions.put(ormClass, found);
        }
        return definitions.get(ormClass);
    }

    private ObjectTypeDefinition(Class<?> type)
    {
        for (Method method : type.getMethods())
        {
            SystemAttribute attribute = method.getAnnotation(SystemAttribute.class);
            if (attribute != null)
            {
                String name = attribute.capiName().isEmpty() ? Introspector.decapitalize(method.getName().replaceFirst("^(get|is)", "")) : attribute.capiName();
                attributes.put(name, new AttributeDefinition(attribute));
            }
        }
    }

    /**
     * The attribute of the given internal name, or null.
     */
    public AttributeDefinition getInternalAttributeDefinition(String name)
    {
        return attributes.get(name);
    }

    public static class AttributeDefinition
    {
        private final Map<String, String> labels = new HashMap<String, String>();

        private AttributeDefinition(SystemAttribute attribute)
        {
            for (SystemAttributeValue value : attribute.values())
            {
                labels.put(value.value(), value.displayName().text());
            }
        }

        /**
         * The label of an enumerated value; null for a value that the attribute does not list.
         */
        public String getDisplayValue(Object value)
        {
            return labels.get(String.valueOf(value));
        }
    }
}
