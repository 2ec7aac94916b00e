/*
 * Shows a vertical list of sounds and owns the single MediaPlayer used to preview them, with
 * SoundAdapter given this activity as its context. pauseMixes releases the current player before
 * playMixes makes a new one, so at most one preview plays at a time.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Adapter.SoundAdapter;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;

/**
 * Lists the notification sounds; SoundAdapter previews them here and saves the choice.
 */
public class SoundListActivity extends AppCompatActivity {
    RecyclerView rSoundList;
    /**
     * Null whenever nothing is playing; pauseMixes resets it, so a second call does nothing.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_list);
        getSupportActionBar().hide();
        rSoundList = findViewById(R.id.rSoundList);
        rSoundList.setLayoutManager(new LinearLayoutManager(this));
        rSoundList.setAdapter(new SoundAdapter(this));
    }

    /**
     * Plays the raw sound, stopping the one already playing.
     */
    public void playMixes(int rawId) {
        // Stopping and releasing the earlier player first keeps a new sound from overlapping the
        // old one or leaving it holding its resources.
        pauseMixes();
        mediaPlayer = MediaPlayer.create(this, rawId);
        mediaPlayer.start();
    }

    public void pauseMixes() {
        if (mediaPlayer != null) {
            // stop, then release frees the player; nulling the field keeps later calls from
            // touching a released instance.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
