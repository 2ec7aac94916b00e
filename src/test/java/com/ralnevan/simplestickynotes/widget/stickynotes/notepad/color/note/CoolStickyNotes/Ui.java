package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Main.AddNoteActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Test helpers: the editor opened as the app opens it, typing key by key, and the raw sounds made
 * playable for Robolectric's MediaPlayer.
 */
final class Ui {
    static final String PACKAGE = "com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes";

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the editor the way MainActivity and NoteAdapter do, once its selection listener is set.
     */
    static AddNoteActivity editor(int noteId) throws Exception {
        AddNoteActivity editor = start(AddNoteActivity.class, new Intent().putExtra("NOTE_ID", noteId));
        Field thread = AddNoteActivity.class.getDeclaredField("selectionThread");
        thread.setAccessible(true);
        ((Thread) thread.get(editor)).join();
        return editor;
    }

    static EditText text(Activity editor) {
        return editor.findViewById(R.id.linedEditText);
    }

    /**
     * Types at the caret, one key at a time.
     */
    static void type(Activity editor, String keys) {
        EditText edit = text(editor);
        for (char key : keys.toCharArray()) {
            edit.getText().insert(edit.getSelectionStart(), String.valueOf(key));
            idle();
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void registerSounds() {
        for (int id = R.raw.in; id <= R.raw.in_9; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + PACKAGE + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(400, 0));
        }
    }
}
