package dw.svc;

import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.core.script.capi.adapter.GenericObjectWrapper;
import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;
import com.dralelor.kernel.spring.BeanRef;

import javax.inject.Provider;

/**
 * This utility class performs the actual configuration of 
 * Service objects and acts as a resource for their invocations. 
 */
public class ServiceRegistry extends API {
	
	/**
	 * Both providers resolve their beans lazily on each get(), so this class can load before the
	 * application context is ready.
	 */
	private static Provider<com.dralelor.api.svc.ServiceRegistry> serviceRegistry = new BeanRef<com.dralelor.api.svc.ServiceRegistry>(com.dralelor.api.svc.ServiceRegistry.class);
	private static Provider<GenericObjectWrapper> genericObjectWrapper = new BeanRef<GenericObjectWrapper>(GenericObjectWrapper.class);
	
	private ServiceRegistry() {
	}

	private static com.dralelor.api.svc.ServiceRegistry __impl(){
		return serviceRegistry.get();
	}
	
	/**
	 * The cast relies on the generic wrapper mapping an API-layer definition to this package's
	 * ServiceDefinition; any other mapping fails with ClassCastException.
	 */
	private static ServiceDefinition<?, ?> __toAPI(com.dralelor.api.svc.ServiceDefinition<?,?> svcDef){
		return (ServiceDefinition<?,?>)genericObjectWrapper.get().wrap(svcDef);
	}
	
	/**
	 * Same cast contract as above, for Service objects.
	 */
	private static Service<?,?> __toAPI(com.dralelor.api.svc.Service<?> svc){
		return (Service<?,?>)genericObjectWrapper.get().wrap(svc);
	}
	
	/**
	 * Configures a service with the given service ID.
	 *
	 * @param serviceID ID of service to be configured, used by get(String) method
	 * @param configObj the configuration object which describes the service 
	 * @return The prepared service definition object
	 */
	public static ServiceDefinition<?,?> configure(String serviceID, JSObject configObj) {
		// The configuration is handed to the registry first and only its result is wrapped; a
		// failure in configure propagates unwrapped.
		return __toAPI(__impl().configure(serviceID, configObj));
	}
	
	/**
	 * Returns the service with the specified service ID.
	 * @param serviceID the service ID
	 * @return the service
	 */
	public static Service<?,?> get(String serviceID) {
		// Whatever the registry returns for an unknown ID is passed to the wrapper unchanged.
		return __toAPI(__impl().get(serviceID));
	}
	
	/**
	 * Returns true if the service with the specified service ID has been configured. 
	 *
	 * @param serviceID the service ID
	 * @return true if configured, false otherwise
	 */
	public static boolean isConfigured (String serviceID) {
		// Unlike get, nothing is wrapped here, so checking first avoids creating a wrapper just to
		// test for presence.
		return __impl().isConfigured(serviceID);
	}

	/**
	 * Returns the definition of the service with the specified service ID.
	 *
	 * @param serviceID the service ID
	 * @return the service definition
	 */
	public static ServiceDefinition<?,?> getDefinition(String serviceID) {
		return __toAPI(__impl().getDefinition(serviceID));
	}
}
