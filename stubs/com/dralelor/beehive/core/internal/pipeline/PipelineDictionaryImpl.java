// Stand-in for the host platform: the pipeline dictionary, its entries and the pipeline's
// aliases (pipelet parameter name to dictionary key).
package com.dralelor.beehive.core.internal.pipeline;

import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Entries live in a sorted map; get and put use a name's alias as the key when one is set.
 */
public class PipelineDictionaryImpl implements PipelineDictionary
{
    private final Map<String, Object> entries = new TreeMap<String, Object>();
    private final Map<String, String> aliases = new HashMap<String, String>();

    @Override
    public Object get(String name)
    {
        return entries.get(key(name));
    }

    @Override
    public void put(String name, Object value)
    {
        entries.put(key(name), value);
    }

    @Override
    public String getAlias(String name)
    {
        return aliases.get(name);
    }

    public void setAlias(String name, String key)
    {
        aliases.put(name, key);
    }

    public Map<String, Object> getEntries()
    {
        return entries;
    }

    private String key(String name)
    {
        String alias = aliases.get(name);
        return alias != null ? alias : name;
    }
}
