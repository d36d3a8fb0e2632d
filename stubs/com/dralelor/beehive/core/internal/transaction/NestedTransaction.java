// Stand-in for the host platform: the thread's transaction. A begin inside an open transaction
// nests; an inner rollback marks the whole transaction rollback-only; only the outermost commit
// commits the changed objects, and a rollback there undoes them.
package com.dralelor.beehive.core.internal.transaction;

import com.dralelor.beehive.orm.capi.common.ORMObject;
import com.dralelor.beehive.orm.capi.transaction.Transaction;

import java.util.LinkedHashSet;
import java.util.Set;

public class NestedTransaction implements Transaction
{
    private int depth;
    private boolean rollbackOnly;
    private final Set<ORMObject> changed = new LinkedHashSet<ORMObject>();

    public void begin()
    {
        depth++;
    }

    public void commit()
    {
        if (depth > 1)
        {
            depth--;
        }
        else if (rollbackOnly)
        {
            end(false);
        }
        else
        {
            end(true);
        }
    }

    public void rollback()
    {
        if (depth > 1)
        {
            depth--;
            rollbackOnly = true;
        }
        else
        {
            end(false);
        }
    }

    private void end(boolean commit)
    {
        for (ORMObject object : changed)
        {
            if (commit)
            {
                object.commitChanges();
            }
            else
            {
                object.rollbackChanges();
            }
        }
        changed.clear();
        depth = 0;
        rollbackOnly = false;
    }

    public boolean isRollbackOnly()
    {
        return rollbackOnly;
    }

    @Override
    public boolean isActive()
    {
        return depth > 0;
    }

    /**
     * Called by a persistent object at its first change that is not committed yet.
     */
    public void register(ORMObject object)
    {
        changed.add(object);
    }
}
