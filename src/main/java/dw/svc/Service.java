package dw.svc;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;
import com.dralelor.kernel.spring.BeanRef;

import javax.inject.Provider;

/**
 * A service configured through the ServiceRegistry.
 * @see ServiceRegistry
 */
public class Service<A, B> extends Adapter<com.dralelor.api.svc.Service<?>> {
	/**
	 * Used for internal instantiation and wrapping the API class
	 */
	public static class Factory extends SimpleAdapterFactory<Service<?,?>, com.dralelor.api.svc.Service<?>> {
		@Override
		public Service<?,?> ctor(com.dralelor.api.svc.Service<?> iobj) {
			// The type arguments are erased, so the wrapper is built as Service<Object, Object>
			// whatever a caller declares.
			return new Service<Object, Object>(iobj);
		}
	}

	/**
	 * Shared by all services; the result factory is reached through get() at each call.
	 */
	private static Provider<Result.Factory> resultFactory = new BeanRef<Result.Factory>(Result.Factory.class);

	private Service(com.dralelor.api.svc.Service<?> iobj) {
		super(iobj);
	}

	/**
	 * Returns the ID of this service.
	 * @return the service ID
	 */
	public String getServiceID() {
		return impl.getServiceID();
	}

	/**
	 * Calls the service: the configuration's callbacks get this service and the given arguments.
	 * @param args the arguments of the call
	 * @return the result of the call
	 */
	public Result call(Object... args) {
		// Passes this wrapper, not the host service, to the host. With no arguments the callbacks
		// get an empty array; call(null) passes a null array.
		return resultFactory.get().wrap(impl.call(this, args));
	}
}
