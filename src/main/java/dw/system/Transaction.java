package dw.system;

import com.dralelor.beehive.core.internal.transaction.NestedTransaction;
import com.dralelor.beehive.core.internal.transaction.NestedTransactionMgr;
import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.core.script.capi.adapter.scriptobject.JSFunction;
import com.dralelor.core.script.capi.adapter.scriptobject.JSMirror;
import com.dralelor.kernel.spring.BeanRef;

import javax.inject.Provider;

/**
 * The Transaction class is used to wrap a function call in a scope where it is executed 
 * within a transaction. The function is invoked with no parameters and the return 
 * value of the function is passed through the wrapping method of the transaction
 * class. If the function completes without throwing an exception and the transaction
 * is not marked rollback-only, the transaction is committed. Otherwise the transaction
 * is rolled back.
 *
 */
public class Transaction extends API
{
    private static final Provider<NestedTransactionMgr> transactionMgr = new BeanRef<NestedTransactionMgr>( NestedTransactionMgr.class );

    private Transaction()
    {
    }

    
    /**
     * Begins a transaction.
     */
    public static void begin()
    {     
        transactionMgr.get().getCurrentTransaction().begin();
    }
    
    /**
     * Commits the started transaction.
     */
    public static void commit()
    {     
        transactionMgr.get().getCurrentTransaction().commit();
    }
    
    /**
     * Rolls back the started transaction.
     */
    public static void rollback()
    {     
        transactionMgr.get().getCurrentTransaction().rollback();
    }
 
 

    /**
     * Invokes the given function within the current transaction.
     * The return value of the function is passed back through the wrap 
     * method. This method re-throws all exceptions thrown from the function.
     * 
     * @param callback function to wrap in a runtime transaction
     * @return Object returned from callback
     */
    public static JSMirror wrap( JSFunction callback )
    {
        // A null callback returns null without starting a transaction.
        if (callback == null) { return null; }

        NestedTransactionMgr tm = transactionMgr.get();

        NestedTransaction txn = tm.getCurrentTransaction();
        // The transaction is begun before the try, so a failing begin triggers no rollback.
        txn.begin();
        
        boolean commit = false;
        
        try
        {
            // The callback itself is passed as the call's receiver.
            JSMirror val = callback.call( callback );
            
            // When rollback-only is set, commit stays false and the finally block rolls back, yet
            // the callback's value is still returned.
            if (!txn.isRollbackOnly())
            {
                txn.commit();
                commit = true;
            }
            
            return val;
        }
        finally 
        {
            // Covers both an exception from the callback or commit and the rollback-only case; the
            // exception still propagates after rollback.
            if (!commit)
            {
                txn.rollback();
            }
        }
    }
}
