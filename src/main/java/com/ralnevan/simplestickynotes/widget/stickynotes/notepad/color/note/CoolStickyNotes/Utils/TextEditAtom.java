/*
 * Records one text replacement so that it can be reversed and replayed. Undo and redo each swap
 * one string for the other at the same start offset.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

import android.text.Editable;

import java.io.Serializable;

/**
 * One text edit: at start, the text before was replaced by the text after.
 */
public class TextEditAtom implements Serializable {
    public int start;
    public String before;
    public String after;

    public TextEditAtom(int start, String before, String after) {
        this.start = start;
        this.before = before;
        this.after = after;
    }

    public void undo(Editable editable) {
        // Undo only works if the text at start still equals after, so atoms must be undone newest
        // first; e.g. start 3, after "x" replaces 3..4.
        editable.replace(start, start + after.length(), before);
    }

    public void redo(Editable editable) {
        editable.replace(start, start + before.length(), after);
    }

    @Override
    public String toString() {
        return "TextEditAtom(start=" + start + ", before=\"" + before + "\", after=\"" + after + "\")";
    }
}
