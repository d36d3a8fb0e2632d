// Stand-in for the host platform: a pipelet failed to run.
package com.dralelor.beehive.core.capi.pipeline;

public class PipeletExecutionException extends Exception
{
    public PipeletExecutionException(String message)
    {
        super(message);
    }

    public PipeletExecutionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
