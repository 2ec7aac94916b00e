/*
 * Callback that receives an int when an item is clicked.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.I;

public interface ClickData {
    void onItemClick(int i);
}
