// Stand-in for the host platform: the ORM engine; its transaction manager is the nested
// transaction manager, so both see the same transaction.
package com.dralelor.beehive.orm.capi.engine;

import com.dralelor.beehive.core.internal.transaction.NestedTransactionMgr;
import com.dralelor.kernel.spring.Beans;

public class ORMEngine
{
    private static final ORMEngine instance = new ORMEngine();

    public static ORMEngine getInstance()
    {
        return instance;
    }

    public NestedTransactionMgr getTransactionManager()
    {
        return Beans.getBean(NestedTransactionMgr.class);
    }
}
