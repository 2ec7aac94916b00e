/*
 * Shows on/off switches for vibration and sound and saves each through SPData under the keys "v"
 * and "s". Both read as true when nothing has been stored yet. Each tap flips the in-memory flag,
 * swaps the icon between the on and off drawables and writes the new value straight away, so the
 * stored value and the icon stay in step. A third view opens SoundListActivity.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.RMain.SPData;

public class SettingActivity extends AppCompatActivity {
    ImageView setVibration, setSound;
    SPData spData;
    SharedPreferences sharedpreferences;
    boolean vibrationEnabled, soundEnabled;
    ImageView llSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().hide();
        sharedpreferences = getSharedPreferences("Daa", Context.MODE_PRIVATE);

        setVibration = findViewById(R.id.setVibration);
        setSound = findViewById(R.id.setSound);
        llSound = findViewById(R.id.llSound);
        spData = new SPData(this);

        // The icon is set from the stored value before any listener exists, so the first tap
        // always flips from what the user sees.
        vibrationEnabled = spData.getBoolean(this, "v", true);
        if (vibrationEnabled) {
            setVibration.setImageResource(R.drawable.on);
        } else {
            setVibration.setImageResource(R.drawable.off);
        }

        soundEnabled = spData.getBoolean(this, "s", true);
        if (soundEnabled) {
            setSound.setImageResource(R.drawable.on);
        } else {
            setSound.setImageResource(R.drawable.off);
        }
        setVibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with "v" stored as false the icon starts off; a tap sets the flag
                // to true, shows the on icon and stores true under "v".
                if (vibrationEnabled) {
                    vibrationEnabled = false;
                    setVibration.setImageResource(R.drawable.off);
                } else {
                    vibrationEnabled = true;
                    setVibration.setImageResource(R.drawable.on);
                }
                // Writing on every tap means no separate save step is needed when the screen
                // closes.
                spData.putBoolean(SettingActivity.this, "v", vibrationEnabled);
            }
        });
        setSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle pattern as vibration, kept separately under key "s".
                if (soundEnabled) {
                    soundEnabled = false;
                    setSound.setImageResource(R.drawable.off);
                } else {
                    soundEnabled = true;
                    setSound.setImageResource(R.drawable.on);
                }
                spData.putBoolean(SettingActivity.this, "s", soundEnabled);
            }
        });

        // Starts the sound list without asking for a result; nothing on this screen changes when
        // it returns.
        llSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SoundListActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Acts as the back button.
     */
    public void imgBack(View view) {
        onBackPressed();
    }
}
