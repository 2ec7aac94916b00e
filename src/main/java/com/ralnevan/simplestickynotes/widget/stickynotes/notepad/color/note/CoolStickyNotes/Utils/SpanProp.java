/*
 * Holds a snapshot of a span's start, end and flags, read from a Spanned when constructed; later
 * edits to the text do not update it.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

import android.text.Spanned;

import java.io.Serializable;

public class SpanProp implements Serializable {

    private static final long serialVersionUID = 3009839743570801206L;
    public int start;
    public int end;
    public int flags;

    /**
     * For a span not attached to the text, Android reports -1, -1 and 0.
     */
    public SpanProp(Spanned text, Object span) {
        start = text.getSpanStart(span);
        end = text.getSpanEnd(span);
        flags = text.getSpanFlags(span);
    }

    @Override
    public String toString() {
        return "{SpanProp " + start + "-" + end + "}";
    }
}
