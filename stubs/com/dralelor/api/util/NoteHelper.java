// Stand-in for the host platform: makes and lists the notes and history entries of an order for
// the script API.
package com.dralelor.api.util;

import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.kernel.spring.Beans;

import dw.object.Note;
import dw.util.List;

import java.util.ArrayList;

public class NoteHelper
{
    public static Note createNote(Order order, String subject, String text)
    {
        com.dralelor.beehive.core.capi.common.Note note = new com.dralelor.beehive.core.capi.common.Note(subject, text);
        order.getNotes().add(note);
        return Beans.getBean(Note.Factory.class).ctor(note);
    }

    public static List<?, ?> getNotes(Order order)
    {
        java.util.List<Note> notes = new ArrayList<Note>();
        for (com.dralelor.beehive.core.capi.common.Note note : order.getNotes())
        {
            notes.add(Beans.getBean(Note.Factory.class).ctor(note));
        }
        return Beans.getBean(List.Factory.class).ctor(notes);
    }

    /**
     * A history entry is a note without subject, kept apart from the notes.
     */
    public static Note createHistoryEntry(Order order, String text)
    {
        com.dralelor.beehive.core.capi.common.Note entry = new com.dralelor.beehive.core.capi.common.Note(null, text);
        order.getHistory().add(entry);
        return Beans.getBean(Note.Factory.class).ctor(entry);
    }
}
