/*
 * Static integer range clamping.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

public class MathUtils {
    /**
     * Limits value to min..max.
     */
    public static int clamp(int value, int min, int max) {
        // When min exceeds max, min wins: clamp(5, 9, 3) gives 9.
        return Math.max(min, Math.min(max, value));
    }
}
