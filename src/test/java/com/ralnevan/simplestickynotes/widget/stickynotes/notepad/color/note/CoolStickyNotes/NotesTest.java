/*
 * Drives the note list and the note editor through their real views under Robolectric, then checks
 * the results both on screen and in NotesDB. New notes are made the way a user makes them: the
 * list's bNote button fires an intent, the editor is started from that same intent, text is typed
 * key by key, and iv_save stores it. Each test then starts a fresh MainActivity, so its list is
 * rebuilt from what the earlier activities saved. The planner rows of NotesDB are tested straight
 * through the database, with no activity.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes;

import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.click;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.editor;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.idle;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been.MainBeen;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been.SubBeen;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Db.NotesDB;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Main.AddNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Writes a note in the editor opened from the list's bNote and saves it with iv_save.
     */
    private void writeNote(MainActivity list, String text) throws Exception {
        // The started intent is taken from the list's shadow. The default of 0 passed to
        // getIntExtra makes the assert fail if the extra is missing, so only an explicit -1 (a new
        // note) passes.
        click(list, R.id.bNote);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(-1, intent.getIntExtra("NOTE_ID", 0));
        AddNoteActivity editor = Ui.start(AddNoteActivity.class, intent);
        Ui.text(editor).requestFocus();
        type(editor, text);
        click(editor, R.id.iv_save);
        // A successful save finishes the editor, so isFinishing is the sign that the note was
        // accepted.
        assertTrue(editor.isFinishing());
    }

    private RecyclerView notes(MainActivity list) {
        RecyclerView view = list.findViewById(R.id.rNoteList);
        // A RecyclerView creates no view holders until it is measured and laid out. Without this
        // fixed 1000 by 2000 pass, findViewHolderForAdapterPosition would return null and noteText
        // would throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        return view;
    }

    private TextView noteText(RecyclerView notes, int position) {
        // Works only for positions placed by the last layout in notes(); any other position gives
        // a null holder.
        return notes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvNote);
    }

    @Test
    public void savedNotesShowInTheTwoColumnList() throws Exception {
        MainActivity list = Ui.start(MainActivity.class, new Intent());
        writeNote(list, "first");
        writeNote(Ui.start(MainActivity.class, new Intent()), "second");
        // A new list is started after both saves, so the adapter reads both rows from the
        // database. They appear in save order: "first" at 0, "second" at 1.
        list = Ui.start(MainActivity.class, new Intent());
        RecyclerView notes = notes(list);

        assertEquals(2, ((StaggeredGridLayoutManager) notes.getLayoutManager()).getSpanCount());
        assertEquals(2, notes.getAdapter().getItemCount());
        assertEquals("first", noteText(notes, 0).getText().toString());
        assertEquals("second", noteText(notes, 1).getText().toString());
        View row = notes.findViewHolderForAdapterPosition(0).itemView;
        // -1 is the packed ARGB value 0xFFFFFFFF, opaque white.
        assertEquals(-1, noteText(notes, 0).getCurrentTextColor());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.text_theme_1),
                ((ColorDrawable) row.findViewById(R.id.noteContainer).getBackground()).getColor());
        assertEquals(View.GONE, row.findViewById(R.id.im_al).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.tvNoteTime)).getText().length() > 0);
    }

    @Test
    public void aBlankNoteIsNotSaved() throws Exception {
        AddNoteActivity editor = editor(-1);
        // Spaces and a newline count as blank: the save shows a toast, keeps the editor open and
        // writes no row.
        type(editor, "  \n ");
        click(editor, R.id.iv_save);
        assertEquals("Add Text First", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(new NotesDB(editor).getAllNote().isEmpty());
    }

    @Test
    public void tappingANoteOpensItAndSavingUpdatesIt() throws Exception {
        writeNote(Ui.start(MainActivity.class, new Intent()), "old");
        writeNote(Ui.start(MainActivity.class, new Intent()), "other");
        MainActivity list = Ui.start(MainActivity.class, new Intent());
        RecyclerView notes = notes(list);
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.noteContainer).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Row 0 of getAllNote is the note shown at adapter position 0, so its id must match the
        // NOTE_ID the tap sent. The default of -1 fails the check if the extra is absent.
        int id = new NotesDB(list).getAllNote().get(0).getId();
        assertEquals(id, open.getIntExtra("NOTE_ID", -1));

        AddNoteActivity editor = Ui.start(AddNoteActivity.class, open);
        assertEquals("old", Ui.text(editor).getText().toString());
        // The caret goes after the three letters of "old", so typing "er" there gives "older".
        Ui.text(editor).setSelection(3);
        type(editor, "er");
        click(editor, R.id.iv_save);

        List<MainBeen> saved = new NotesDB(list).getAllNote();
        // Still two rows, and the same id at index 0, so saving an opened note updates it in place
        // instead of adding a row.
        assertEquals(2, saved.size());
        assertEquals(id, saved.get(0).getId());
        assertEquals("older", Ui.text(editor(id)).getText().toString());
    }

    @Test
    public void backAsksToSaveOnlyAfterChanges() throws Exception {
        AddNoteActivity editor = editor(-1);
        // An untouched new note closes on back without any dialog.
        click(editor, R.id.ivBack);
        assertTrue(editor.isFinishing());

        editor = editor(-1);
        type(editor, "kept");
        click(editor, R.id.ivBack);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title view is found by the appcompat alertTitle id, because the dialog is an
        // androidx AlertDialog.
        assertEquals("Save Changes", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets work posted by the button run before the asserts.
        idle();
        assertTrue(editor.isFinishing());
        // Choosing the negative button closes the editor and stores nothing.
        assertTrue(new NotesDB(editor).getAllNote().isEmpty());

        editor = editor(-1);
        type(editor, "kept");
        click(editor, R.id.ivBack);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // Choosing the positive button saves before finishing: the only row, reopened by its id,
        // holds "kept".
        assertEquals("kept", Ui.text(editor(new NotesDB(editor).getAllNote().get(0).getId())).getText().toString());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        writeNote(Ui.start(MainActivity.class, new Intent()), "one");
        writeNote(Ui.start(MainActivity.class, new Intent()), "two");
        MainActivity list = Ui.start(MainActivity.class, new Intent());
        RecyclerView notes = notes(list);

        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Delete", menu.getMenu().getItem(0).getTitle().toString());
        // The shadow gives back the menu's click listener, so Delete is chosen directly without
        // touching the popup's views.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the confirmation leaves both the database and the adapter at two notes.
        assertEquals(2, new NotesDB(list).getAllNote().size());
        assertEquals(2, notes.getAdapter().getItemCount());

        // The same menu is used again, so the delete still targets position 0, the note "one".
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<MainBeen> left = new NotesDB(list).getAllNote();
        assertEquals(1, left.size());
        assertEquals(1, notes.getAdapter().getItemCount());
        // notes(list) lays the list out again after the removal, so position 0 now shows "two".
        assertEquals("two", noteText(notes(list), 0).getText().toString());
    }

    @Test
    public void plannerTableKeepsItsRowsUntilAnUpgrade() {
        NotesDB db = new NotesDB(RuntimeEnvironment.getApplication());
        // addTime returns the new row's id, which is what updateTime and TimeDelete take.
        int first = db.addTime("Gym", "17/12/2026", "07:00", "08:00");
        int second = db.addTime("Work", "17/12/2026", "09:00", "17:00");
        db.updateTime(first, "Run", "18/12/2026", "06:30", "07:15");
        // After updating the first row and deleting the second, exactly one row should remain,
        // holding the updated fields.
        db.TimeDelete(second);

        List<SubBeen> rows = db.getAll();
        assertEquals(1, rows.size());
        SubBeen row = rows.get(0);
        assertEquals(first, row.id);
        assertEquals("Run", row.title);
        assertEquals("18/12/2026", row.date);
        assertEquals("06:30", row.startTime);
        assertEquals("07:15", row.endTime);
        // Planner rows stay apart from notes: adding them leaves getAllNote empty.
        assertTrue(db.getAllNote().isEmpty());

        // Calling onUpgrade directly, with old version 1 and new version 2, leaves getAll empty,
        // so an upgrade does not keep planner rows.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.getAll().isEmpty());
    }
}
