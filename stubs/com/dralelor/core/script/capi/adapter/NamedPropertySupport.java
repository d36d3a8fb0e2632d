// Stand-in for the host platform: an object whose named properties a script reads and writes.
package com.dralelor.core.script.capi.adapter;

public interface NamedPropertySupport
{
    /**
     * Returned by __get for a property that is not declared.
     */
    Object PROPERTY_NOT_DECLARED = new Object();

    Object __get(String name);

    void __put(String name, Object value);
}
