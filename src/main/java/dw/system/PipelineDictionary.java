package dw.system;

import com.dralelor.beehive.core.internal.scripting2.ScriptPipeletInOut;
import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.NamedPropertySupport;

/**
 * The pipeline dictionary as a pipelet script sees it: <code>pdict.Name</code> reads a pipeline
 * value, <code>pdict.Name = value</code> writes one. Written values reach the pipeline when the
 * script has run successfully.
 */
public class PipelineDictionary extends Adapter<com.dralelor.beehive.core.capi.pipeline.PipelineDictionary> implements NamedPropertySupport
{
    /**
     * Used for internal instantiation of the script's dictionary.
     */
    public static class Factory
    {
        /**
         * The script's view of the pipeline dictionary, reading and writing through the script's
         * in/out parameters.
         */
        public static PipelineDictionary wrap(com.dralelor.beehive.core.capi.pipeline.PipelineDictionary pdict, ScriptPipeletInOut inout)
        {
            // Not a SimpleAdapterFactory, since a wrapper needs the script's in/out parameters
            // besides the host dictionary.
            return new PipelineDictionary(pdict, inout);
        }
    }

    private final ScriptPipeletInOut inout;

    private PipelineDictionary(com.dralelor.beehive.core.capi.pipeline.PipelineDictionary pdict, ScriptPipeletInOut inout)
    {
        super(pdict);
        this.inout = inout;
    }

    @Override
    public Object __get(String name)
    {
        // Reads hand the host dictionary to inout for the lookup.
        return inout.get(impl, name);
    }

    @Override
    public void __put(String name, Object value)
    {
        // Writes go only to inout, never to impl directly; this is what holds them back until the
        // script has run successfully.
        inout.put(name, value);
    }
}
