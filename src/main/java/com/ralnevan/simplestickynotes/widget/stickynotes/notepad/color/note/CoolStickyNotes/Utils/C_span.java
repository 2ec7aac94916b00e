package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

import java.io.Serializable;

/**
 * Holds a span for a history entry. getSpan hands back the very object, since spans are found and
 * removed by identity.
 */
public class C_span implements Serializable {
    private final Object span;

    private C_span(Object span) {
        this.span = span;
    }

    public static C_span get(Object span) {
        return new C_span(span);
    }

    public Object getSpan() {
        return span;
    }
}
