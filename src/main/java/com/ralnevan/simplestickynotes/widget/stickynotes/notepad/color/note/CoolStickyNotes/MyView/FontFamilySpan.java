package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView;

import android.text.style.TypefaceSpan;

/**
 * A font family span that the note format writes and reads (see D.FontFamilySpanHandler).
 */
public class FontFamilySpan extends TypefaceSpan {
    public FontFamilySpan(String family) {
        super(family);
    }
}
