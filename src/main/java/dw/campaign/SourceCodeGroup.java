package dw.campaign;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A group of source codes of a campaign.
 */
public class SourceCodeGroup extends Adapter<com.dralelor.beehive.core.capi.sourcecode.SourceCodeGroup>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<SourceCodeGroup, com.dralelor.beehive.core.capi.sourcecode.SourceCodeGroup>
    {
        /**
         * Each call builds a new wrapper, so two calls for one host group give two distinct
         * objects.
         */
        @Override
        public SourceCodeGroup ctor(com.dralelor.beehive.core.capi.sourcecode.SourceCodeGroup iobj)
        {
            return new SourceCodeGroup(iobj);
        }
    }

    /**
     * Private, so a wrapper only comes from the factory and always holds a host group.
     */
    private SourceCodeGroup(com.dralelor.beehive.core.capi.sourcecode.SourceCodeGroup iobj)
    {
        super(iobj);
    }
}
