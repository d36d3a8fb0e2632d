package dw.svc;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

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
			return new Service<Object, Object>(iobj);
		}
	}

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
}
