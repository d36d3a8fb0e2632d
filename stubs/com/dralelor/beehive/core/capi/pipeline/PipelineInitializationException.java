// Stand-in for the host platform: a pipelet's configuration is not usable.
package com.dralelor.beehive.core.capi.pipeline;

public class PipelineInitializationException extends Exception
{
    public PipelineInitializationException(String message)
    {
        super(message);
    }
}
