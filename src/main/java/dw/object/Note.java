package dw.object;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * A note on an object (an order, for example).
 */
public class Note extends Adapter<com.dralelor.beehive.core.capi.common.Note>
{
    /**
     * Used for internal instantiation and wrapping of the host object.
     */
    public static class Factory extends SimpleAdapterFactory<Note, com.dralelor.beehive.core.capi.common.Note>
    {
        /**
         * Builds a new wrapper each time it is called; nothing is cached.
         */
        @Override
        public Note ctor(com.dralelor.beehive.core.capi.common.Note iobj)
        {
            return new Note(iobj);
        }
    }

    /**
     * Private: scripts get notes from the factory, for example through addNote.
     */
    private Note(com.dralelor.beehive.core.capi.common.Note iobj)
    {
        super(iobj);
    }
}
