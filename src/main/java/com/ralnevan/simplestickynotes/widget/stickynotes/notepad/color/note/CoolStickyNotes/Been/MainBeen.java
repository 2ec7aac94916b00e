package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been;

/**
 * One row of NoteTBL: the note's XHTML text, theme 1-6, text colour, font index, last edit time in
 * epoch milliseconds and the alarm time (epoch milliseconds as text, or null).
 */
public class MainBeen {
    private final int id;
    private final String note;
    private final int theme;
    private final int color;
    private final int style;
    private final long time;
    private final String timeAlarm;

    public MainBeen(int id, String note, int theme, int color, int style, long time, String timeAlarm) {
        this.id = id;
        this.note = note;
        this.theme = theme;
        this.color = color;
        this.style = style;
        this.time = time;
        this.timeAlarm = timeAlarm;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public int getTheme() {
        return theme;
    }

    public int getColor() {
        return color;
    }

    public int getStyle() {
        return style;
    }

    public long getTime() {
        return time;
    }

    public String getTimeAlarm() {
        return timeAlarm;
    }
}
