// Stand-in for the host platform: gives each thread its transaction.
package com.dralelor.beehive.core.internal.transaction;

public class NestedTransactionMgr
{
    private final ThreadLocal<NestedTransaction> current = ThreadLocal.withInitial(NestedTransaction::new);

    public NestedTransaction getCurrentTransaction()
    {
        return current.get();
    }
}
