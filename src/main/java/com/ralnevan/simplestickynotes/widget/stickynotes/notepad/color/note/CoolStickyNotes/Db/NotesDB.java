/*
 * Stores sticky notes and planner time entries in two tables of one SQLite database at schema
 * version 1. Note rows hold text, theme, color and style integers, a millisecond timestamp kept as
 * text, and a free-form time string; planner rows hold title, date, start and end strings. Each
 * method gets a database handle from the helper, runs one query or write, and most close the
 * handle before returning, so callers receive model objects, lists or row ids rather than cursors.
 * Note writes stamp the current time, and note reads parse that column back to a long.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been.MainBeen;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been.SubBeen;

import java.util.ArrayList;
import java.util.List;

public class NotesDB extends SQLiteOpenHelper {

    private static String DB_NAME = "TimePlannerClock";
    private static String TABLE_NAME = "NoteTBL";
    private static String PLANNER_TABLE = "TimePlanner";

    private static String COL_ID = "NotesID";
    private static String COL_TIME = "NotesTime";
    private static String COL_Note = "NotesText";
    private static String COL_THEME = "NotesTheme";
    private static String COL_ALARM = "Col_Time";
    private static String TextStyle = "TextStyle";
    private static String TextColor = "TextColor";

    private static String Title = "Title";
    private static String MainDate = "MainDate";
    private static String StartTime = "StartTime";
    private static String EndTime = "EndTime";
    private static String Id = "ID";

    public NotesDB(Context context) {
        // Version 1 is the schema version; raising it makes the helper call onUpgrade, which
        // discards every stored note and planner entry.
        super(context, DB_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // COL_TIME is declared TEXT even though it holds epoch milliseconds, so readers must parse
        // it back with Long.parseLong.
        String q = "CREATE TABLE " + TABLE_NAME + "(" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_Note + " TEXT," + COL_THEME + " INTEGER," + TextColor + " INTEGER," + TextStyle + " INTEGER," + COL_TIME + " TEXT," + COL_ALARM + " TEXT)";
        sqLiteDatabase.execSQL(q);

        String Main = "CREATE TABLE " + PLANNER_TABLE + "(" + Id + " INTEGER PRIMARY KEY AUTOINCREMENT," + Title + " TEXT," + MainDate + " TEXT," + StartTime + " TEXT," + EndTime + " TEXT)";
        sqLiteDatabase.execSQL(Main);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // No migration happens: both tables are dropped and rebuilt empty by onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PLANNER_TABLE);
        onCreate(sqLiteDatabase);
    }

    public MainBeen getNote(int id) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The projection order fixes the column indices 0 to 6 read below, so adding or reordering
        // columns here means changing the getInt/getString indices too.
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{COL_ID, COL_Note, COL_THEME, TextColor, TextStyle, COL_TIME, COL_ALARM}, COL_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor == null) return null;
        // Callers must pass an id that exists, because the reads below assume moveToFirst landed
        // on a row.
        cursor.moveToFirst();
        // Column 5 parses as a long only when it holds digits, which every row written by
        // addNewNote or updateNote does, for example "1712345678901" becomes 1712345678901L.
        MainBeen noteModel = new MainBeen(cursor.getInt(0), cursor.getString(1),
                cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), Long.parseLong(cursor.getString(5)), cursor.getString(6));
        cursor.close();
        return noteModel;
    }

    public List<MainBeen> getAllNote() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        List<MainBeen> list = new ArrayList<>();

        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{COL_ID, COL_Note, COL_THEME, TextColor, TextStyle, COL_TIME, COL_ALARM},
                null, null, null, null, null);
        // An empty table skips the loop and returns an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            Log.e("okk_db", "getAllNote: " + DatabaseUtils.dumpCursorToString(cursor));
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // in table order.
            while (cursor.moveToNext()) {
                MainBeen noteModel = new MainBeen(cursor.getInt(0), cursor.getString(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), Long.parseLong(cursor.getString(5)), cursor.getString(6));
                list.add(noteModel);

            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }

    public int addNewNote(String noteText, int theme, int color, int style, String time) {
        // The creation time is stored as a decimal string of System.currentTimeMillis, which
        // getNote and getAllNote later parse.
        String currentTime = String.valueOf(System.currentTimeMillis());
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_Note, noteText);
        contentValues.put(COL_TIME, currentTime);
        contentValues.put(COL_THEME, theme);
        contentValues.put(TextColor, color);
        contentValues.put(TextStyle, style);
        contentValues.put(COL_ALARM, time);

        // SQLiteDatabase.insert returns the new row id as a long, or -1 on failure; the cast to
        // int keeps -1 as -1.
        int insertId = (int) sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        sqLiteDatabase.close();
        return insertId;
    }

    public void updateNote(int id, String noteText, int theme, int color, int style, String time) {
        // Updating also overwrites COL_TIME, so after an edit the stored time is the last edit
        // time and not the creation time.
        String currentTime = String.valueOf(System.currentTimeMillis());
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_Note, noteText);
        contentValues.put(COL_THEME, theme);
        contentValues.put(TextColor, color);
        contentValues.put(TextStyle, style);
        contentValues.put(COL_ALARM, time);
        contentValues.put(COL_TIME, currentTime);

        // Only the row whose NotesID equals id changes; an unknown id updates zero rows and raises
        // no error.
        sqLiteDatabase.update(TABLE_NAME, contentValues, COL_ID + "=?", new String[]{String.valueOf(id)});
        Log.e("okk_db", "addNewNote: updated " + id);
        sqLiteDatabase.close();
    }

    public void noteDelete(int id) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The int id is joined straight into the where clause, and deleting an id that has no row
        // removes nothing.
        sqLiteDatabase.delete(TABLE_NAME, COL_ID + "=" + id, null);
        sqLiteDatabase.close();
    }


    public int addTime(String title, String date, String startTime, String endTime) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Title, title);
        contentValues.put(MainDate, date);
        contentValues.put(StartTime, startTime);
        contentValues.put(EndTime, endTime);

        // The returned id is the new planner row id, or -1 if the insert failed, and it is what
        // updateTime and TimeDelete later match on.
        int insertId = (int) sqLiteDatabase.insert(PLANNER_TABLE, null, contentValues);
        Log.e("okk_db", "addNewNote: " + insertId);

        sqLiteDatabase.close();
        return insertId;
    }

    public void updateTime(int id, String title, String date, String startTime, String endTime) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Title, title);
        contentValues.put(MainDate, date);
        contentValues.put(StartTime, startTime);
        contentValues.put(EndTime, endTime);

        // Planner rows are matched on the ID column, which is separate from NotesID in the notes
        // table.
        sqLiteDatabase.update(PLANNER_TABLE, contentValues, Id + "=?", new String[]{String.valueOf(id)});
        sqLiteDatabase.close();
    }

    public List<SubBeen> getAll() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        List<SubBeen> list = new ArrayList<>();

        // Indices 0 to 4 in the SubBeen constructor follow this projection order.
        Cursor cursor = sqLiteDatabase.query(PLANNER_TABLE, new String[]{Id, Title, MainDate, StartTime, EndTime},
                null, null, null, null, null);
        // With no planner rows the loop is skipped and an empty list comes back.
        if (cursor != null && cursor.getCount() > 0) {
            Log.e("okk_db", "getAllNote: " + DatabaseUtils.dumpCursorToString(cursor));
            while (cursor.moveToNext()) {
                SubBeen noteModel = new SubBeen(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                list.add(noteModel);

            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }

    public void TimeDelete(int id) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Same as noteDelete, but on the planner table keyed by ID.
        sqLiteDatabase.delete(PLANNER_TABLE, Id + "=" + id, null);
        sqLiteDatabase.close();
    }
}
