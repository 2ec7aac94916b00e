package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView;

import android.text.style.TypefaceSpan;

/**
 * A font family span that the note format writes and reads (see D.FontFamilySpanHandler).
 */
public class Style_Type_data extends TypefaceSpan {
    public Style_Type_data(String family) {
        super(family);
    }
}
