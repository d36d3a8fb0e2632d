// Stand-in for the host platform: the service registry, which keeps each configured service's
// definition under its ID.
package com.dralelor.api.svc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;

public class ServiceRegistry
{
    private final Map<String, ServiceDefinition<?, ?>> definitions = new ConcurrentHashMap<String, ServiceDefinition<?, ?>>();

    /**
     * Records a definition with the configuration object under the ID (in place of one already
     * there) and returns it.
     */
    public ServiceDefinition<?, ?> configure(String serviceID, JSObject configObj)
    {
        ServiceDefinition<?, ?> definition = new ServiceDefinition<Object, Object>(serviceID, configObj);
        definitions.put(serviceID, definition);
        return definition;
    }

    /**
     * The service of a configured ID; null for any other.
     */
    public Service<?> get(String serviceID)
    {
        ServiceDefinition<?, ?> definition = definitions.get(serviceID);
        return definition == null ? null : definition.getService();
    }

    public boolean isConfigured(String serviceID)
    {
        return definitions.containsKey(serviceID);
    }

    public ServiceDefinition<?, ?> getDefinition(String serviceID)
    {
        return definitions.get(serviceID);
    }
}
