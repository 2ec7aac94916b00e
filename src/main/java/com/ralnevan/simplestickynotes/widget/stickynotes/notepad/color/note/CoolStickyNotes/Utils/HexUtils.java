package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

public class HexUtils {
    /**
     * Hex form with a 0x prefix, e.g. 33 gives "0x21".
     */
    public static String intHex(int value) {
        return "0x" + Integer.toHexString(value);
    }
}
