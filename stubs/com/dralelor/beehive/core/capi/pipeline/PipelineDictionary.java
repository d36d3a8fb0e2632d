// Stand-in for the host platform: the dictionary that a pipeline hands from pipelet to pipelet.
package com.dralelor.beehive.core.capi.pipeline;

public interface PipelineDictionary
{
    /**
     * Reads an entry; a name that the pipeline maps to another key reads that key.
     */
    Object get(String name);

    /**
     * Writes an entry; a name that the pipeline maps to another key writes that key.
     */
    void put(String name, Object value);

    /**
     * The dictionary key that the pipeline maps a pipelet parameter name to, or null.
     */
    String getAlias(String name);
}
