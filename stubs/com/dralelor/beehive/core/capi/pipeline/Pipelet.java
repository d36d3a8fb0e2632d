// Stand-in for the host platform: the base of a pipelet. The pipeline engine makes one, autowires
// it, gives it its configuration and names, calls init() once and execute(pdict) per run.
package com.dralelor.beehive.core.capi.pipeline;

import java.util.HashMap;
import java.util.Map;

public abstract class Pipelet
{
    public static final int PIPELET_NEXT = 1;
    public static final int PIPELET_ERROR = 2;

    private Map<String, Object> configuration = new HashMap<String, Object>();
    private String pipelineName;
    private String pipelineSetName;

    /**
     * Called by the pipeline engine before init().
     */
    public void configure(String pipelineSetName, String pipelineName, Map<String, Object> configuration)
    {
        this.pipelineSetName = pipelineSetName;
        this.pipelineName = pipelineName;
        this.configuration = configuration;
    }

    public Map<String, Object> getConfiguration()
    {
        return configuration;
    }

    public String getPipelineName()
    {
        return pipelineName;
    }

    public String getPipelineSetName()
    {
        return pipelineSetName;
    }

    public void init() throws PipelineInitializationException
    {
    }

    public abstract int execute(PipelineDictionary dict) throws PipeletExecutionException;

    /**
     * 0: the pipelet runs inside a transaction, 1: it runs without one.
     */
    public int getTransactionMode()
    {
        return 1;
    }
}
