// Stand-in for the host platform: looks managers and persistent-object factories up in the
// host's context by name.
package com.dralelor.beehive.core.capi.naming;

import com.dralelor.kernel.spring.Beans;

public class NamingMgr
{
    private static final NamingMgr instance = new NamingMgr();

    public static NamingMgr getInstance()
    {
        return instance;
    }

    public Object lookupManager(String name)
    {
        return Beans.getBean(name);
    }

    /**
     * The factory of a persistent object class is the bean named like the class with "Factory".
     */
    public Object lookupFactory(Class<?> poClass)
    {
        return Beans.getBean(poClass.getSimpleName() + "Factory");
    }
}
