/*
 * Shows all stored notes in a two-column staggered grid and reschedules their alarms whenever the
 * screen is created or resumed. loadNotes reads the notes from NotesDB, binds them through
 * NoteAdapter, then hands the same list to setAlarms. The add button opens AddNoteActivity with
 * NOTE_ID set to -1.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Adapter.NoteAdapter;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been.MainBeen;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Db.NotesDB;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Main.AddNoteActivity;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.RMain.AlarmReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private NotesDB notesDB;
    private List<MainBeen> mainBeens;
    ImageView bNote;
    RecyclerView rNoteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();
        bNote = findViewById(R.id.bNote);
        rNoteList = findViewById(R.id.rNoteList);
        bNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, AddNoteActivity.class);
                i.putExtra("NOTE_ID", -1);
                startActivity(i);
            }
        });

        loadNotes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here lets notes changed in other screens appear on return.
        loadNotes();
    }

    private void loadNotes() {
        notesDB = new NotesDB(MainActivity.this);
        mainBeens = notesDB.getAllNote();

        rNoteList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rNoteList.setAdapter(new NoteAdapter(MainActivity.this, mainBeens));

        setAlarms();
    }


    /**
     * Schedules one wakeup broadcast to AlarmReceiver for each note with a non-null alarm time,
     * using the note's list position to pick the request code.
     */
    private void setAlarms() {
        for (int i = 0; i < mainBeens.size(); i++) {
            if (mainBeens.get(i).getTimeAlarm() != null) {
                DateFormat hourFormat = new SimpleDateFormat("HH");
                DateFormat minuteFormat = new SimpleDateFormat("mm");
                Date d = new Date();
                // The stored alarm value is read as epoch milliseconds, so a non-numeric string
                // throws NumberFormatException here.
                d.setTime(Long.parseLong(mainBeens.get(i).getTimeAlarm()));

                // Only the hour and minute survive, read in the default time zone, and the stored
                // date is ignored.
                int hour = Integer.parseInt(hourFormat.format(d));
                int minute = Integer.parseInt(minuteFormat.format(d));

                Calendar firingCal = Calendar.getInstance();
                // The clone keeps firingCal at the current time for the comparison below, while
                // currentCal takes the note's hour and minute for today with seconds zeroed and
                // milliseconds kept.
                Calendar currentCal = (Calendar) firingCal.clone();
                currentCal.set(Calendar.HOUR_OF_DAY, hour);
                currentCal.set(Calendar.MINUTE, minute);
                currentCal.set(Calendar.SECOND, 0);

                // Example: with a stored time of 09:30 and the clock at 10:00, today's 09:30 is
                // not later, so the alarm moves to 09:30 tomorrow.
                if (currentCal.compareTo(firingCal) <= 0) {
                    //The set Date/Time already passed
                    currentCal.add(Calendar.DATE, 1);
                }
                Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
                // Request code i + 1 with the same intent maps a list position to one
                // PendingIntent, so setting it again replaces that position's earlier alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i + 1, intent, 0);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP, currentCal.getTimeInMillis(), pendingIntent);
            }
        }
    }


    public void imgBack(View view) {
        onBackPressed();
    }
}
