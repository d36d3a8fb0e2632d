package dw.svc;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;
import com.dralelor.core.script.capi.adapter.scriptobject.JSObject;

/**
 * The definition of a service, as configured through the ServiceRegistry.
 * @see ServiceRegistry
 */
public class ServiceDefinition<A, B> extends Adapter<com.dralelor.api.svc.ServiceDefinition<?,?>> {
	/**
	 * Used for internal instantiation and wrapping the API class
	 */
	public static class Factory extends SimpleAdapterFactory<ServiceDefinition<?,?>, com.dralelor.api.svc.ServiceDefinition<?,?>> {
		@Override
		public ServiceDefinition<?,?> ctor(com.dralelor.api.svc.ServiceDefinition<?,?> iobj) {
			// The type arguments are erased, so the same wrapper serves every declared A and B.
			return new ServiceDefinition<Object, Object>(iobj);
		}
	}

	/**
	 * Private: definitions are only wrapped by the factory.
	 */
	private ServiceDefinition(com.dralelor.api.svc.ServiceDefinition<?,?> iobj) {
		super(iobj);
	}

	/**
	 * Returns the ID of the service this definition was configured for.
	 * @return the service ID
	 */
	public String getServiceID() {
		return impl.getServiceID();
	}

	/**
	 * Returns the configuration object the service was configured with.
	 * @return the configuration object
	 */
	public JSObject getConfiguration() {
		// Returned directly, without going through a factory as the other wrapped getters do.
		return impl.getConfiguration();
	}
}
