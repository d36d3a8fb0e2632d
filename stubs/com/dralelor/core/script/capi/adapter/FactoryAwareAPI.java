// Stand-in for the host platform: a script API object whose factory the host resolves before a
// script uses it.
package com.dralelor.core.script.capi.adapter;

import org.springframework.context.ApplicationContext;

public interface FactoryAwareAPI<F extends APIFactory<?>>
{
    F __factory();

    void __resolveFactory(ApplicationContext applicationContext);
}
