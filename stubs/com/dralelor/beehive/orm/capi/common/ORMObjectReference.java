// Stand-in for the host platform: attaches a persistent object to the current ORM session.
package com.dralelor.beehive.orm.capi.common;

public class ORMObjectReference
{
    /**
     * The in-memory ORM keeps every object attached, so the object itself comes back.
     */
    public static Object attach(Object obj)
    {
        return obj;
    }
}
