// Stand-in for the host platform: the ORM's view of the thread's transaction.
package com.dralelor.beehive.orm.capi.transaction;

public interface Transaction
{
    boolean isActive();
}
