/*
 * Robolectric tests of the note editor, driven through its buttons, text selection and clipboard
 * menu. Most checks read the text back through XhtmlConverter, so a style, alignment or undo step
 * is judged by the markup the note would be saved as. Others read button backgrounds, dialogs,
 * started intents or what NotesDB returns after a save. Several selections are set end before
 * start, to show that backward selections act like forward ones.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes;

import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.click;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.editor;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.idle;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.text;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been.MainBeen;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Db.NotesDB;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Main.AddNoteActivity;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.MySubEditData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.StaticData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.FontLoader;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.OtData.XhtmlConverter;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity.FontListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Opening tag XhtmlConverter writes for a left-aligned paragraph; every paragraph in these
     * expectations starts with it unless it is centred.
     */
    private static final String LEFT = "<p style=\"text-align:left;\">";

    /**
     * Serialises the editor's current text with its spans, the form the expected strings below are
     * written in.
     */
    private static String xhtml(Activity editor) {
        return XhtmlConverter.toXhtml(text(editor).getText());
    }

    /**
     * Clicks save, then reloads by id whichever note getAllNote lists first. That is the note just
     * saved only while a test has saved a single note, as each test here has before calling it.
     */
    private static MainBeen saveAndLoad(AddNoteActivity editor) {
        click(editor, R.id.iv_save);
        NotesDB db = new NotesDB(editor);
        return db.getNote(db.getAllNote().get(0).getId());
    }

    @Test
    public void boldAndItalicToggleASelectionOrTheNextTypedText() throws Exception {
        AddNoteActivity editor = editor(-1);
        type(editor, "abc");
        // The selection from 2 back to 0 covers "ab", so bold wraps just those two characters.
        text(editor).setSelection(2, 0);
        click(editor, R.id.iv_bold);
        assertEquals(LEFT + "<b>ab</b>c</p>", xhtml(editor));
        // With "ab" still selected, italic is added and a second bold click removes bold, leaving
        // only italic.
        click(editor, R.id.iv_italic);
        click(editor, R.id.iv_bold);
        assertEquals(LEFT + "<i>ab</i>c</p>", xhtml(editor));

        // With a collapsed caret at the end, bold applies to the next typed text, so "de" comes
        // out bold while "c" stays plain.
        text(editor).setSelection(3);
        click(editor, R.id.iv_bold);
        type(editor, "de");
        assertEquals(LEFT + "<i>ab</i>c<b>de</b></p>", xhtml(editor));
    }

    @Test
    public void centreTogglesTheCaretsLine() throws Exception {
        AddNoteActivity editor = editor(-1);
        type(editor, "ab\ncd");
        // Offset 4 lies between c and d, so only the second line "cd" is centred; a second click
        // returns it to left.
        text(editor).setSelection(4);
        click(editor, R.id.iv_center);
        assertEquals(LEFT + "ab</p><p style=\"text-align:center;\">cd</p>", xhtml(editor));
        click(editor, R.id.iv_center);
        assertEquals(LEFT + "ab</p>" + LEFT + "cd</p>", xhtml(editor));

        // A backward selection from 5 to 1 touches both lines, and one click centres each
        // paragraph it touches.
        text(editor).setSelection(5, 1);
        click(editor, R.id.iv_center);
        assertEquals("<p style=\"text-align:center;\">ab</p><p style=\"text-align:center;\">cd</p>", xhtml(editor));
    }

    /**
     * Bold, italic and centre as their buttons show them: on clears the background, off is colorNotePellet.
     */
    private static String looks(AddNoteActivity editor, int caret) {
        // A negative caret leaves the selection untouched, for reading the buttons straight after
        // a click.
        if (caret >= 0) {
            text(editor).setSelection(caret);
            idle();
        }
        String looks = "";
        for (int id : new int[]{R.id.iv_bold, R.id.iv_italic, R.id.iv_center}) {
            int colour = ((ColorDrawable) editor.findViewById(id).getBackground()).getColor();
            // A colour that is neither transparent nor colorNotePellet reads "?", so a wrong
            // background fails the comparison instead of passing as off.
            looks += colour == 0 ? "on " : colour == editor.getColor(R.color.colorNotePellet) ? "off " : "? ";
        }
        return looks.trim();
    }

    @Test
    public void styleButtonsShowTheStateAtTheCaretAndAfterASelectionToggle() throws Exception {
        AddNoteActivity editor = editor(-1);
        // With no text yet, every button reads off.
        assertEquals("off off off", looks(editor, -1));
        type(editor, "ab");
        click(editor, R.id.iv_bold);
        click(editor, R.id.iv_italic);
        // Bold and italic are on while "cd" is typed and off afterwards, giving "ab", bold-italic
        // "cd", a line break at 4 and "ef": 7 characters in all.
        type(editor, "cd");
        click(editor, R.id.iv_bold);
        click(editor, R.id.iv_italic);
        type(editor, "\nef");
        // The caret is at 7 on the "ef" line, so only that paragraph is centred.
        click(editor, R.id.iv_center);
        assertEquals("off off on", looks(editor, -1));
        // Caret 3 is inside "cd", so bold and italic are on and the first line is left-aligned.
        // Caret 7 is on the centred line, and caret 1 inside the plain "ab" is all off.
        assertEquals("on on off", looks(editor, 3));
        assertEquals("off off on", looks(editor, 7));
        assertEquals("off off off", looks(editor, 1));

        // Selecting 2 to 4, exactly "cd", shows both styles on.
        text(editor).setSelection(2, 4);
        idle();
        assertEquals("on on off", looks(editor, -1));
        // Turning bold off on the selection updates the buttons without the selection moving; a
        // second click brings bold back.
        click(editor, R.id.iv_bold);
        assertEquals(LEFT + "ab<i>cd</i></p><p style=\"text-align:center;\">ef</p>", xhtml(editor));
        assertEquals("off on off", looks(editor, -1));
        click(editor, R.id.iv_bold);
        assertEquals("on on off", looks(editor, -1));
    }

    @Test
    public void undoAndRedoWalkTypingStepsAndStyleChanges() throws Exception {
        AddNoteActivity editor = editor(-1);
        EditText text = text(editor);
        // There is nothing to undo yet, so the button starts disabled.
        assertFalse(editor.findViewById(R.id.iv_undo).isEnabled());
        type(editor, "ab\ncd");
        text.setSelection(0, 2);
        // Bold on "ab" is the newest step, so it is the first one undone.
        click(editor, R.id.iv_bold);

        click(editor, R.id.iv_undo);
        assertEquals(LEFT + "ab</p>" + LEFT + "cd</p>", xhtml(editor));
        // The typing comes back in two steps: undoing the later one leaves "ab", the earlier one
        // leaves nothing.
        click(editor, R.id.iv_undo);
        assertEquals("ab", text.getText().toString());
        click(editor, R.id.iv_undo);
        assertEquals("", text.getText().toString());
        // With the history used up, undo is disabled and shows the undo_01 drawable.
        assertFalse(editor.findViewById(R.id.iv_undo).isEnabled());
        assertEquals(R.drawable.undo_01, shadowOf(((android.widget.ImageView) editor.findViewById(R.id.iv_undo)).getDrawable()).getCreatedFromResId());

        click(editor, R.id.iv_redo);
        // Two redos restore the typing, and redo stays enabled while the bold step is still ahead.
        click(editor, R.id.iv_redo);
        assertEquals("ab\ncd", text.getText().toString());
        assertTrue(editor.findViewById(R.id.iv_redo).isEnabled());
        click(editor, R.id.iv_redo);
        assertEquals(LEFT + "<b>ab</b></p>" + LEFT + "cd</p>", xhtml(editor));
        // Every step has been replayed, so redo becomes disabled.
        assertFalse(editor.findViewById(R.id.iv_redo).isEnabled());

        // Direct edits to the Editable are recorded too: deleting offset 4 gives "ab\nc", then
        // replacing offset 3 gives "ab\nx". Each undo reverses one of them, newest first.
        text.getText().delete(4, 5);
        idle();
        text.getText().replace(3, 4, "x");
        idle();
        click(editor, R.id.iv_undo);
        assertEquals("ab\nc", text.getText().toString());
        click(editor, R.id.iv_undo);
        assertEquals("ab\ncd", text.getText().toString());
    }

    @Test
    public void undoOnAReopenedNoteWalksStyleChangesAndStopsAtTheSavedText() throws Exception {
        AddNoteActivity editor = editor(-1);
        type(editor, "abc");
        // Reopening the saved note by id gives a new editor on "abc", and "d" goes in at offset 0,
        // as the next assertion shows.
        editor = editor(saveAndLoad(editor).getId());
        type(editor, "d");
        text(editor).setSelection(0, 2);
        click(editor, R.id.iv_bold);
        click(editor, R.id.iv_undo);
        assertEquals(LEFT + "dabc</p>", xhtml(editor));
        // Undo stops at the text as it was loaded: once the typing is undone, "abc" remains and
        // undo is disabled.
        click(editor, R.id.iv_undo);
        assertEquals(LEFT + "abc</p>", xhtml(editor));
        assertFalse(editor.findViewById(R.id.iv_undo).isEnabled());
    }

    @Test
    public void savedStylesComeBackOnEveryReopening() throws Exception {
        AddNoteActivity editor = editor(-1);
        // The text mixes XML special characters with a blank line. Offsets 0 to 3 are "Tom", and
        // 18 to 22 are "bold" at the start of the third line.
        type(editor, "Tom & \"Jerry\" <3\n\nbold end");
        text(editor).setSelection(0, 3);
        click(editor, R.id.iv_italic);
        text(editor).setSelection(18, 22);
        click(editor, R.id.iv_bold);
        // Centre acts on the line holding the selection, so only the last paragraph is centred;
        // the blank line is written as an empty left paragraph.
        click(editor, R.id.iv_center);
        String written = xhtml(editor);
        // The quote, ampersand and less-than characters come out as entities.
        assertEquals(LEFT + "<i>Tom</i> &amp; &quot;Jerry&quot; &lt;3</p>" + LEFT + "</p>"
                + "<p style=\"text-align:center;\"><b>bold</b> end</p>", written);

        int id = saveAndLoad(editor).getId();
        // Two rounds of reopening, comparing and saving show that saving a reopened note writes
        // the same markup again instead of drifting.
        for (int i = 0; i < 2; i++) {
            editor = editor(id);
            assertEquals("Tom & \"Jerry\" <3\n\nbold end", text(editor).getText().toString());
            assertEquals(written, xhtml(editor));
            click(editor, R.id.iv_save);
        }
    }

    @Test
    public void themeChoiceColoursTheNoteAndIsSaved() throws Exception {
        AddNoteActivity editor = editor(-1);
        type(editor, "x");
        click(editor, R.id.iv_theme);
        // Picking the third theme closes the dialog, paints the text area with text_theme_3 and is
        // stored as theme 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_theme_3).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(editor.getColor(R.color.text_theme_3), ((ColorDrawable) text(editor).getBackground()).getColor());
        assertEquals(3, saveAndLoad(editor).getTheme());
    }

    /**
     * Depth-first search that returns the first view which is an instance of type, including the
     * start view itself, or null when there is none.
     */
    private static View child(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = child(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pickedTextColourIsSetOnOkOnlyAndSaved() throws Exception {
        AddNoteActivity editor = editor(-1);
        type(editor, "x");
        click(editor, R.id.iv_textColor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup picker = (ViewGroup) child(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // Picking a swatch and then pressing the negative button leaves the text white.
        picker.getChildAt(5).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.WHITE, text(editor).getCurrentTextColor());

        click(editor, R.id.iv_textColor);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) child(dialog.getWindow().getDecorView(), ColorPickerView.class)).getChildAt(3).performClick();
        // Swatch 3 followed by the positive button sets yellow, and the colour survives saving and
        // reopening the note.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.YELLOW, text(editor).getCurrentTextColor());
        int id = saveAndLoad(editor).getId();
        assertEquals(Color.YELLOW, text(editor(id)).getCurrentTextColor());
    }

    @Test
    public void fontPickedFromTheListIsAppliedAndSaved() throws Exception {
        AddNoteActivity editor = editor(-1);
        type(editor, "x");
        click(editor, R.id.iv_textfont);
        // The font button starts FontListActivity for a result; the test starts that intent by
        // hand and hands the result back to the editor.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        FontListActivity fonts = Ui.start(FontListActivity.class, pick);
        RecyclerView list = fonts.findViewById(R.id.rFontList);
        // The list has one row per file in the font assets folder.
        assertEquals(editor.getAssets().list("font").length, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(fonts.isFinishing());

        // Row 2 returns the extra "key" equal to 2; once the editor receives it, the text has a
        // typeface and the note saves style 2.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(fonts).getResultIntent());
        assertEquals(2, shadowOf(fonts).getResultIntent().getIntExtra("key", -1));
        Typeface chosen = text(editor).getTypeface();
        assertNotNull(chosen);
        assertEquals(2, saveAndLoad(editor).getStyle());
    }

    @Test
    public void clipboardMenuCopiesCutsPastesSharesAndSelects() throws Exception {
        AddNoteActivity editor = editor(-1);
        MySubEditData text = (MySubEditData) text(editor);
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        type(editor, "hello world");
        // The backward selection 5 to 0 copies "hello".
        text.setSelection(5, 0);
        text.onTextContextMenuItem(android.R.id.copy);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Cutting 5 to 11 leaves "hello" and puts " world" on the clipboard; after idle,
        // StaticData.isCut is false.
        text.setSelection(11, 5);
        text.onTextContextMenuItem(android.R.id.cut);
        idle();
        assertEquals("hello", text.getText().toString());
        assertEquals(" world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(StaticData.isCut);

        // Pasting at the caret after "hello" restores the full text.
        text.setSelection(5);
        text.onTextContextMenuItem(android.R.id.paste);
        assertEquals("hello world", text.getText().toString());

        text.onTextContextMenuItem(android.R.id.selectAll);
        assertEquals(11, text.getSelectionEnd() - text.getSelectionStart());
        text.setSelection(11, 0);
        // Sharing a backward full selection starts a chooser whose wrapped intent carries the
        // selected text as EXTRA_TEXT.
        text.onTextContextMenuItem(android.R.id.shareText);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals("hello world", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editorHelpersDoWhatTheySay() throws Exception {
        AddNoteActivity editor = editor(-1);
        MySubEditData text = (MySubEditData) text(editor);
        type(editor, "abc");
        // getHtmlSource gives the same markup as XhtmlConverter does on the current text.
        assertEquals(xhtml(editor), text.getHtmlSource());

        // There is a bold-italic span on offset 0 and an italic span on offset 2. normalizeSpans
        // leaves three style spans and none of them is bold-italic, so the combined span is split
        // into a bold one and an italic one.
        text.getText().setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan italic = new StyleSpan(Typeface.ITALIC);
        text.getText().setSpan(italic, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.normalizeSpans();
        StyleSpan[] styles = text.getText().getSpans(0, 3, StyleSpan.class);
        assertEquals(3, styles.length);
        for (StyleSpan style : styles) {
            assertTrue(style.getStyle() != Typeface.BOLD_ITALIC);
        }
        // The italic span's flags become exclusive-inclusive, so text typed right at its end joins
        // it.
        assertEquals(Spanned.SPAN_EXCLUSIVE_INCLUSIVE, text.getText().getSpanFlags(italic));

        // After clearHistory, undo changes nothing.
        text.clearHistory();
        click(editor, R.id.iv_undo);
        assertEquals("abc", text.getText().toString());

        assertNotNull(new FontLoader(editor).createFromAsset("font/Amatic"));
        // Calendar months count from 0, so month 2 is the third month. Hour 14 prints as 02 on a
        // 12-hour clock, and getOnlyDate drops the leading zero.
        long time = new java.util.GregorianCalendar(2026, 2, 5, 14, 7).getTimeInMillis();
        assertEquals("05/03/2026", StaticData.getDate(time));
        assertEquals("02:07", StaticData.getTimeWithDate(time));
        assertEquals("5", StaticData.getOnlyDate(time));
        assertEquals("2026", StaticData.getOnlyYear(time));
    }

    @Test
    public void noteFormatKeepsFontFamiliesAndReadsPlainText() {
        // Of the two font-family spans, only the first is written back; the third character is
        // kept as plain text.
        Spanned note = XhtmlConverter.fromXhtml("<p>a<span style=\"font-family:Amatic;\">b</span>"
                + "<span style=\"font-family:Arial;\">c</span></p>");
        assertEquals("abc", note.toString());
        assertEquals("<p>a<span style=\"font-family:Amatic;\">b</span>c</p>", XhtmlConverter.toXhtml(note));
        // Input that is not well-formed markup comes back as its literal text, and empty input
        // round-trips to an empty string.
        assertEquals("not <xml", XhtmlConverter.fromXhtml("not <xml").toString());
        assertEquals("", XhtmlConverter.toXhtml(XhtmlConverter.fromXhtml("")));
    }
}
