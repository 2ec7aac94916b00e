package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.RMain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings, kept in the shared preferences "Daa": the vibration ("v") and sound ("s") toggles
 * and the index of the chosen notification sound (0, the first, until one is chosen).
 */
public class SPData {
    private static final String NAME = "Daa";
    private static final String SOUND = "sound";
    private final SharedPreferences preferences;

    public SPData(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt() {
        return preferences.getInt(SOUND, 0);
    }

    public void setInt(int index) {
        preferences.edit().putInt(SOUND, index).apply();
    }
}
