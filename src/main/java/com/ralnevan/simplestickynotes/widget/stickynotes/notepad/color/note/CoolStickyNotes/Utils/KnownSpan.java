package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

import java.io.Serializable;

/**
 * Holds a span for a history entry. getSpan hands back the very object, since spans are found and
 * removed by identity.
 */
public class KnownSpan implements Serializable {
    private final Object span;

    private KnownSpan(Object span) {
        this.span = span;
    }

    public static KnownSpan get(Object span) {
        return new KnownSpan(span);
    }

    public Object getSpan() {
        return span;
    }
}
