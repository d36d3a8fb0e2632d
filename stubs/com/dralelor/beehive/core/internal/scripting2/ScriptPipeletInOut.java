// Stand-in for the host platform: the values that a pipelet script reads from and writes to the
// pipeline dictionary. Reads see the script's own writes first; writes reach the dictionary only
// through copyOutParameter.
package com.dralelor.beehive.core.internal.scripting2;

import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.core.script.capi.adapter.AdapterFactory;
import com.dralelor.core.script.capi.adapter.GenericAdapterFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScriptPipeletInOut
{
    private final Map<String, String> declaration;
    private final GenericAdapterFactory adapterFactory;
    private final Map<String, Object> in = new HashMap<String, Object>();
    private final Map<String, Object> out = new LinkedHashMap<String, Object>();

    /**
     * @param declaration the script's declared parameters: name to "input" or "output"
     * @param scriptFile the script's file (the stand-in writes no messages of its own)
     * @param adapterFactory wraps host values for the script
     */
    public ScriptPipeletInOut(Map<String, String> declaration, String scriptFile, GenericAdapterFactory adapterFactory)
    {
        this.declaration = declaration;
        this.adapterFactory = adapterFactory;
    }

    /**
     * Takes the declared input parameters from the dictionary, wrapped for the script.
     */
    public void captureInParameter(PipelineDictionary pdict)
    {
        for (Map.Entry<String, String> entry : declaration.entrySet())
        {
            if ("input".equals(entry.getValue()))
            {
                in.put(entry.getKey(), adapterFactory.wrap(pdict.get(entry.getKey())));
            }
        }
    }

    /**
     * Puts every value that the script wrote into the dictionary, host objects unwrapped.
     */
    public void copyOutParameter(PipelineDictionary pdict)
    {
        for (Map.Entry<String, Object> entry : out.entrySet())
        {
            pdict.put(entry.getKey(), AdapterFactory.toInternal(entry.getValue()));
        }
    }

    /**
     * A value for the script: written by it, else captured, else the dictionary's.
     */
    public Object get(PipelineDictionary pdict, String name)
    {
        if (out.containsKey(name))
        {
            return out.get(name);
        }
        if (in.containsKey(name))
        {
            return in.get(name);
        }
        return adapterFactory.wrap(pdict.get(name));
    }

    public void put(String name, Object value)
    {
        out.put(name, value);
    }
}
