package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

public class StringUtils {
    /**
     * Joins the items' strings with the separator between prefix and suffix, e.g. "[a, b]".
     */
    public static String join(String separator, Iterable<?> items, String prefix, String suffix) {
        StringBuilder result = new StringBuilder(prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                result.append(separator);
            }
            result.append(item);
            first = false;
        }
        return result.append(suffix).toString();
    }
}
