package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.D;

import org.xml.sax.Attributes;

/**
 * Writes and reads one kind of character span in the note format (OtData.XhtmlConverter).
 */
public abstract class SpanHandler<T> {

    /**
     * The span class this handler writes.
     */
    public abstract Class getSupportedCharacterStyle();

    /**
     * The context for a span to build from this tag, or null when the tag is not this handler's.
     */
    public abstract String findContextForTag(String tag, Attributes attributes);

    public abstract T buildSpanForTag(String tag, Attributes attributes, String context);

    public abstract String getStartTagForSpan(T span);

    public abstract String getEndTagForSpan(T span);
}
