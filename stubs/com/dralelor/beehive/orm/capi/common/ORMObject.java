// Stand-in for the host platform: an in-memory persistent object. A change is kept on commit of
// the thread's transaction and undone on rollback; until then the object is modified.
package com.dralelor.beehive.orm.capi.common;

import com.dralelor.beehive.core.internal.transaction.NestedTransactionMgr;
import com.dralelor.kernel.spring.Beans;

import java.util.HashMap;
import java.util.Map;

public abstract class ORMObject
{
    private final Map<String, Object> values = new HashMap<String, Object>();
    /** the values before the first change that is not committed yet, or null */
    private Map<String, Object> before;

    protected Object getValue(String name)
    {
        return values.get(name);
    }

    protected boolean hasValue(String name)
    {
        return values.containsKey(name);
    }

    protected void setValue(String name, Object value)
    {
        if (before == null)
        {
            before = new HashMap<String, Object>(values);
            Beans.getBean(NestedTransactionMgr.class).getCurrentTransaction().register(this);
        }
        values.put(name, value);
    }

    /**
     * True after a change that is not committed yet.
     */
    public boolean isModified()
    {
        return before != null;
    }

    public void commitChanges()
    {
        before = null;
    }

    public void rollbackChanges()
    {
        if (before != null)
        {
            values.clear();
            values.putAll(before);
            before = null;
        }
    }
}
