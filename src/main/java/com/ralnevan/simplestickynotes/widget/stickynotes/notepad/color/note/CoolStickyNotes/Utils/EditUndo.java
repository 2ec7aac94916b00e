package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

import android.util.Log;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.EditSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo history: entries before current can be undone, entries from current on can be redone.
 */
public class EditUndo {
    private final List<EditSequence> entries = new ArrayList<>();
    private int current = 0;

    /**
     * Drops what could be redone, then adds the sequence as the newest entry.
     */
    public void addAndIncrement(EditSequence sequence) {
        while (entries.size() > current) {
            entries.remove(entries.size() - 1);
        }
        entries.add(sequence);
        current++;
    }

    /**
     * Steps back and returns the entry to undo, or null at the start.
     */
    public EditSequence decrement() {
        if (current == 0) {
            return null;
        }
        return entries.get(--current);
    }

    /**
     * Returns the entry to redo and steps forward, or null at the end.
     */
    public EditSequence increment() {
        if (current == entries.size()) {
            return null;
        }
        return entries.get(current++);
    }

    public int current() {
        return current;
    }

    public int size() {
        return entries.size();
    }

    public void clear() {
        entries.clear();
        current = 0;
    }

    public void print(String title) {
        Log.v("EditUndo", title + ": " + current + "/" + entries.size() + " " + StringUtils.join(", ", entries, "[", "]"));
    }
}
