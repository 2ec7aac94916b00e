/*
 * Shows the activity_first layout with the action bar hidden and wires its two buttons to start
 * MainActivity and SettingActivity. Neither click calls finish, so this activity is left running
 * under the screen it opens.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MainActivity;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;

/**
 * The home screen: Start opens the notes list, Settings the settings.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        getSupportActionBar().hide();

        // The buttons are looked up in the layout inflated just above, so setContentView has to
        // run first or findViewById returns null.
        findViewById(R.id.bStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explicit intent names its target class directly, with no extras.
                startActivity(new Intent(FirstActivity.this, MainActivity.class));
            }
        });
        findViewById(R.id.bSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, SettingActivity.class));
            }
        });
    }
}
