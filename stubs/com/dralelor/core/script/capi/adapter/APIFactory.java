// Stand-in for the host platform: the factory of a script API class.
package com.dralelor.core.script.capi.adapter;

public interface APIFactory<T>
{
}
