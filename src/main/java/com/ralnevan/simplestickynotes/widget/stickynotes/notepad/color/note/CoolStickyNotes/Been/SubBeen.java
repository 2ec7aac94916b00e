/*
 * Holds one planner entry as plain values: an id plus title, date, start and end times as strings,
 * fixed in the constructor and read through public final fields.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been;

/**
 * One row of the TimePlanner table.
 */
public class SubBeen {
    public final int id;
    public final String title;
    public final String date;
    public final String startTime;
    public final String endTime;

    public SubBeen(int id, String title, String date, String startTime, String endTime) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
