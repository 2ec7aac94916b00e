/*
 * Screen for writing a new sticky note or editing a stored one. The intent extra NOTE_ID picks the
 * mode: -1 starts empty, and any other id loads that record from NotesDB and converts its XHTML
 * into the styled editor. Toolbar buttons change bold, italic and alignment through
 * Style_Control's static helpers, and a selection listener keeps the buttons' state in step with
 * the caret. The Watcher gives newly typed text the pending bold and italic state. Saving turns
 * the editor text back into XHTML and stores it with the theme, text colour, font index and alarm
 * time.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Main;

import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Dl.Style_Control._recreateLayout;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Dl.Style_Control.allCharsMatchStyle;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Dl.Style_Control.applyAlignmentToSelection;
import static com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Dl.Style_Control.applyStyle;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been.MainBeen;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Db.NotesDB;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Dl.Style_Control;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.I.ClickData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.MySubEditData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.StaticData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.OtData.XhtmlConverter;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.S_type;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity.FontListActivity;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One click listener handles the toolbar buttons, so the fields below are state shared by onClick,
 * the selection listener, the Watcher and the dialogs.
 */
public class AddNoteActivity extends Activity implements View.OnClickListener {
    private NotesDB notesDB;
    /**
     * Stays -1 for a new note until the first save, where addNewNote returns the new row id; after
     * that a save updates the row instead of inserting one.
     */
    private int id;
    private MySubEditData mLinedEditText;
    private ImageView mIvSave, mIvBack, mIvBold, mIvItalic, mIvRedo, mIvUndo, mIvCenter, mIvTheme;
    ImageView iv_textColor, iv_textfont;
    /**
     * Both are set to colorNotePellet in onCreate and are passed as the colour pair to
     * Style_Control.setSelected and changeListner to show whether a button is active.
     */
    private int themeColor, noteColor;
    ClickData clickTextFont, clickTextColor;
    int[] colorList = {R.color.c1, R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6, R.color.c7
            , R.color.c8, R.color.c9, R.color.c10, R.color.c11, R.color.c12, R.color.c13, R.color.c14};
    /**
     * Names of the files in the assets "font" folder; fontStyle and the stored style value index
     * into this array to build the "font/" asset path.
     */
    String[] font_list;
    private Thread selectionThread;
    private List<String> stringHistory;
    AlertDialog fontDialog, colorDialog;
    /**
     * boldCheck and isItalicEnble are the pending styles for text typed with no selection.
     * flagAlignLeft and flagAlignCenter are set as a pair that excludes each other once the first
     * update runs, but both start true, so the first centre click takes the left-to-centre branch.
     * hasChanges is set by the Watcher and read by the back button.
     */
    private boolean boldCheck = false, flagAlignCenter = true, flagAlignLeft = true, hasChanges = false, isItalicEnble = false;
    /**
     * Reset to true in afterTextChanged, so only the first onTextChanged of each edit restyles the
     * inserted range.
     */
    private boolean matchNextSimpleInputStyling = true;
    int position = 0;
    /**
     * theme runs 1..6 and maps to the text_theme colours. color_data stays -1 unless a note is
     * loaded or a colour is chosen. fontStyle is an index into font_list.
     */
    private int theme = 1, color_data = -1, fontStyle = 0;
    ImageView i_Alarm;

    /**
     * Epoch milliseconds of the chosen alarm as a string, or null when no time was picked; written
     * only when the note is saved.
     */
    String sAlarm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note01);
        if (getActionBar() != null)
            getActionBar().hide();
        // A missing extra gives -1, which every later check treats as a new note.
        id = getIntent().getIntExtra("NOTE_ID", -1);

        // If listing the folder throws, the exception is swallowed and font_list stays null.
        try {
            font_list = getAssets().list("font");
        } catch (IOException e) {

        }
        i_Alarm = findViewById(R.id.i_Alarm);
        isItalicEnble = false;
        themeColor = ContextCompat.getColor(this, R.color.colorNotePellet);
        noteColor = ContextCompat.getColor(this, R.color.colorNotePellet);


        notesDB = new NotesDB(this);
        mIvSave = findViewById(R.id.iv_save);
        mIvBack = findViewById(R.id.ivBack);
        mLinedEditText = findViewById(R.id.linedEditText);
        stringHistory = new ArrayList<>();

        mIvBold = findViewById(R.id.iv_bold);
        mIvItalic = findViewById(R.id.iv_italic);
        mIvRedo = findViewById(R.id.iv_redo);
        mIvUndo = findViewById(R.id.iv_undo);
        mIvCenter = findViewById(R.id.iv_center);
        mIvBack = findViewById(R.id.ivBack);
        mIvTheme = findViewById(R.id.iv_theme);
        iv_textColor = findViewById(R.id.iv_textColor);

        iv_textfont = findViewById(R.id.iv_textfont);

        // Undo and redo start disabled with their dimmed icons; the Watcher enables undo on the
        // first edit.
        setButtonDisble(mIvRedo, false);
        setButtonDisble(mIvUndo, false);

        // Seeds the history with one empty entry and moves position past it.
        stringHistory.add("");
        position = position + 1;

        // Edit mode: the stored XHTML is turned into spans before the editor's history is cleared.
        if (id != -1) {
            MainBeen singleNote = notesDB.getNote(id);
            mLinedEditText.setText(XhtmlConverter.fromXhtml(singleNote.getNote()));
            // Loading the note is not an edit the user can undo.
            mLinedEditText.clearHistory();
            theme = singleNote.getTheme();
            mLinedEditText.setTextColor(singleNote.getColor());
            // The stored style value must be a valid index into font_list, or the array lookup
            // throws.
            mLinedEditText.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + font_list[singleNote.getStyle()]));

            // Copies the stored colour and font so that saving without touching them writes the
            // same values back.
            color_data = singleNote.getColor();
            fontStyle = singleNote.getStyle();
            mLinedEditText.setTextColor(color_data);
            mLinedEditText.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + font_list[fontStyle]));
            // Applies the background for the stored theme; values outside 1..6 leave the
            // background as it is.
            setTheme();
        }

        // Attached after the note is loaded, so loading text does not set hasChanges or enable
        // undo.
        mLinedEditText.addTextChangedListener(new Watcher());

        // The instance is not kept; later calls go through Style_Control's static methods.
        new Style_Control(mLinedEditText);

        // Builds selectionThread, so it must run before the start call below; the thread's only
        // work is registering the selection listener.
        selectionLisnter();

        selectionThread.start();
        mIvSave.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvBold.setOnClickListener(this);
        mIvItalic.setOnClickListener(this);
        mIvUndo.setOnClickListener(this);
        mIvRedo.setOnClickListener(this);
        mIvBold.setOnClickListener(this);
        mIvCenter.setOnClickListener(this);
        mIvTheme.setOnClickListener(this);

        // position is a font_list index; storing it in fontStyle makes the choice part of the next
        // save.
        clickTextFont = new ClickData() {
            @Override
            public void onItemClick(int position) {
                fontStyle = position;
                mLinedEditText.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + font_list[position]));
                fontDialog.dismiss();

            }
        };
        // position indexes colorList, and that index, not the colour value, goes into color_data.
        clickTextColor = new ClickData() {
            @Override
            public void onItemClick(int position) {
                color_data = position;
                mLinedEditText.setTextColor(AddNoteActivity.this.getResources().getColor(colorList[position]));
                colorDialog.dismiss();
            }
        };
        // Fonts are chosen in FontListActivity; the result comes back in onActivityResult under
        // request code 102.
        iv_textfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFontList();
            }
        });
        iv_textColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog();
            }
        });

        // Picks the next time the chosen hour and minute occur, today or tomorrow.
        i_Alarm.setOnClickListener(v -> {
            final Calendar mcurrentTime = Calendar.getInstance();
            // The clone keeps today's date, so only the hour and minute change and now stays
            // available for the comparison.
            final Calendar calSet = (Calendar) mcurrentTime.clone();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(AddNoteActivity.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    calSet.set(Calendar.HOUR_OF_DAY, selectedHour);
                    calSet.set(Calendar.MINUTE, selectedMinute);
                    calSet.set(Calendar.SECOND, 0);
                    calSet.set(Calendar.MILLISECOND, 0);

                    // Seconds and milliseconds are zeroed, so a time equal to the current minute
                    // also counts as passed. Example: at 14:30:20, picking 14:30 gives 14:30:00
                    // today, which is not after now, so it moves to 14:30 tomorrow; picking 15:00
                    // stays today.
                    if (calSet.compareTo(mcurrentTime) <= 0) {
                        //Today Set time passed, count to tomorrow
                        calSet.add(Calendar.DATE, 1);
                    }
                    // Kept only in memory until the note is saved.
                    sAlarm = String.valueOf(calSet.getTimeInMillis());
                }
            }, hour, minute, false);// 12 hour time
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();
        });
    }

    /**
     * Sets the editor background from theme; the theme dialog sets the same colours directly.
     */
    private void setTheme() {
        switch (theme) {
            case 1:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_1));
                break;
            case 2:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_2));
                break;
            case 3:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_3));
                break;
            case 4:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_4));
                break;
            case 5:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_5));
                break;
            case 6:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_6));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Makes the editor editable and focused the first time it is clicked while not
            // focusable.
            case R.id.linedEditText:
                if (!mLinedEditText.isFocusable()) {
                    mLinedEditText.setFocusable(true);
                    mLinedEditText.setCursorVisible(true);
                    mLinedEditText.setFocusableInTouchMode(true);
                    mLinedEditText.requestFocus();
                }
                break;

            case R.id.iv_bold:
                // With a selection, bold is removed if every selected character is already bold
                // and added otherwise. Math.min and Math.max order the ends, since a selection
                // dragged backwards has start greater than end.
                if (mLinedEditText.hasSelection()) {
                    if (Style_Control.allCharsMatchStyle(Math.min(mLinedEditText.getSelectionStart(), mLinedEditText.getSelectionEnd()), Math.max(mLinedEditText.getSelectionStart(), mLinedEditText.getSelectionEnd()), S_type.BOLD)) {
                        Style_Control.setSelected(mIvBold, noteColor, themeColor, S_type.BOLD, false);
                    } else {
                        Style_Control.setSelected(mIvBold, themeColor, Color.TRANSPARENT, S_type.BOLD, true);
                    }
                } else {
                    // With no selection only the pending state flips, and the Watcher applies it
                    // to the next typed text. The button is transparent when bold is on and
                    // colorNotePellet when it is off.
                    if (boldCheck) {
                        boldCheck = false;
                        mIvBold.setBackgroundColor(Color.TRANSPARENT);
                        mIvBold.setBackgroundColor(ContextCompat.getColor(this, R.color.colorNotePellet));
                    } else {
                        boldCheck = true;
                        mIvBold.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
            case R.id.iv_italic:
                // Same rule as bold: remove italic if the whole selection already has it,
                // otherwise add it.
                if (mLinedEditText.hasSelection()) {
                    if (Style_Control.allCharsMatchStyle(Math.min(mLinedEditText.getSelectionStart(), mLinedEditText.getSelectionEnd()), Math.max(mLinedEditText.getSelectionStart(), mLinedEditText.getSelectionEnd()), S_type.ITALIC)) {

                        Style_Control.setSelected(mIvItalic, noteColor, themeColor, S_type.ITALIC, false);
                    } else {
                        Style_Control.setSelected(mIvItalic, themeColor, Color.TRANSPARENT, S_type.ITALIC, true);
                    }
                } else {
                    // Pending italic for the next typed text, shown by the same background colours
                    // as bold.
                    if (isItalicEnble) {
                        isItalicEnble = false;
                        mIvItalic.setBackgroundColor(ContextCompat.getColor(this, R.color.colorNotePellet));
                    } else {
                        isItalicEnble = true;
                        mIvItalic.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;

            // The editor gets the redo button to manage its state; after any redo there is
            // something to undo, so undo is enabled.
            case R.id.iv_redo:
                mLinedEditText.redo(mIvRedo);
                if (!mIvUndo.isEnabled()) {
                    setButtonDisble(mIvUndo, true);
                }
                break;
            // After an undo there is something to redo, so redo is enabled.
            case R.id.iv_undo:
                mLinedEditText.undo(mIvUndo);
                if (!mIvRedo.isEnabled()) {
                    setButtonDisble(mIvRedo, true);
                }
                break;
            // Toggles between left and centre alignment for the selection and records the new
            // state for the Watcher.
            case R.id.iv_center:
                if (flagAlignLeft) {
                    Style_Control.changeListner(mIvCenter, themeColor, Color.TRANSPARENT);
                    Style_Control.applyAlignmentToSelection(S_type.ALIGN_CENTER);
                    flagAlignLeft = false;
                    flagAlignCenter = true;
                } else if (flagAlignCenter) {
                    Style_Control.changeListner(mIvCenter, noteColor, themeColor);
                    Style_Control.applyAlignmentToSelection(S_type.ALIGN_LEFT);
                    flagAlignLeft = true;
                    flagAlignCenter = false;
                }
                break;
            case R.id.iv_theme:
                showThemeDialog();
                break;
            case R.id.iv_save:
                // The empty check below tests the plain text trimmed of whitespace; matches("") is
                // true only for an empty string, so a note of only spaces shows the toast instead.
                String noteContent = XhtmlConverter.toXhtml(mLinedEditText.getText());
                if (!mLinedEditText.getText().toString().trim().matches("")) {
                    if (id != -1) {
                        notesDB.updateNote(id, noteContent, theme, color_data, fontStyle, sAlarm);
                    } else {
                        // The returned row id is kept in id, so a new note is inserted only once.
                        id = notesDB.addNewNote(noteContent, theme, color_data, fontStyle, sAlarm);
                    }
                    finish();
                } else
                    Toast.makeText(this, "Add Text First", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ivBack:
                // Asks whether to save only if the Watcher saw an edit; otherwise the screen
                // closes directly.
                if (hasChanges) showSaveDialog();
                else onBackPressed();
                break;
        }
    }

    /**
     * Theme picker with six swatches. It cannot be dismissed by tapping outside, so it closes only
     * when a swatch is chosen.
     */
    private void showThemeDialog() {

        AlertDialog.Builder alertDirBuilder = new AlertDialog.Builder(this);
        View view;
        view = LayoutInflater.from(this).inflate(R.layout.item_d_theme, null, false);
        alertDirBuilder.setView(view);
        ImageView mThemeOne = view.findViewById(R.id.iv_theme_1);
        ImageView mThemeTwo = view.findViewById(R.id.iv_theme_2);
        ImageView mThemeThree = view.findViewById(R.id.iv_theme_3);
        ImageView mThemeFour = view.findViewById(R.id.iv_theme_4);
        ImageView mThemeFive = view.findViewById(R.id.iv_theme_5);
        ImageView mThemeSix = view.findViewById(R.id.iv_theme_6);

        AlertDialog alertDialog = alertDirBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView[] themeViews = {mThemeOne, mThemeTwo, mThemeThree, mThemeFour, mThemeFive, mThemeSix};

        // Clears the background of every swatch except the current theme's.
        setTheme(themeViews, theme);
        // Each swatch sets theme, paints the editor with the matching colour and closes the
        // dialog; theme is saved later with the note.
        mThemeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theme = 1;
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(AddNoteActivity.this, R.color.text_theme_1));
                alertDialog.dismiss();
                setTheme(themeViews, theme);
            }
        });
        mThemeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theme = 2;
                setTheme(themeViews, theme);
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(AddNoteActivity.this, R.color.text_theme_2));
                alertDialog.dismiss();
            }
        });

        mThemeThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theme = 3;
                setTheme(themeViews, theme);
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(AddNoteActivity.this, R.color.text_theme_3));
                alertDialog.dismiss();
            }
        });

        mThemeFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theme = 4;
                setTheme(themeViews, theme);
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(AddNoteActivity.this, R.color.text_theme_4));
                alertDialog.dismiss();
            }
        });

        mThemeFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theme = 5;
                setTheme(themeViews, theme);
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(AddNoteActivity.this, R.color.text_theme_5));
                alertDialog.dismiss();
            }
        });

        mThemeSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theme = 6;
                setTheme(themeViews, theme);
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(AddNoteActivity.this, R.color.text_theme_6));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Yes saves and closes, but only when the XHTML output is not blank; if it is blank the dialog
     * closes and the screen stays open. No closes without saving.
     */
    private void showSaveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Save Changes");
        alertDialogBuilder.setMessage("Do you want to save changes");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String noteContent = XhtmlConverter.toXhtml(mLinedEditText.getText());
                if (!noteContent.trim().matches("")) {
                    if (id != -1) {
                        notesDB.updateNote(id, noteContent, theme, color_data, fontStyle, sAlarm);

                    } else {
                        id = notesDB.addNewNote(noteContent, theme, color_data, fontStyle, sAlarm);
                    }
                    finish();
                }

            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Swatches are 0-based while themes are 1-based. Example: selectedTheme 3 keeps index 2 and
     * sets the background of indexes 0, 1, 3, 4 and 5 to null. The selected swatch's background is
     * left unchanged.
     */
    private void setTheme(ImageView[] views, int selectedTheme) {
        int index = 0;
        for (ImageView imageView : views) {
            if (index != selectedTheme - 1) {
                imageView.setBackground(null);
            }
            index++;
        }
    }

    /**
     * Enables or disables only the view passed in, but swaps the icons on both undo and redo
     * together.
     */
    private void setButtonDisble(ImageView disbleView, Boolean flag) {
        if (flag) {
            disbleView.setEnabled(flag);
            mIvRedo.setImageResource(R.drawable.redo);
            mIvUndo.setImageResource(R.drawable.undo);
        } else {
            disbleView.setEnabled(flag);
            mIvRedo.setImageResource(R.drawable.redo_1);
            mIvUndo.setImageResource(R.drawable.undo_01);
        }

    }

    /**
     * The listener mirrors the style at the caret or selection onto the bold, italic and alignment
     * buttons and their pending flags, so the next typed text continues the style around it.
     */
    private void selectionLisnter() {
        selectionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mLinedEditText.setSelectionChangedListener(new MySubEditData.SelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(int selStart, int selEnd) {
                        boolean isBold = false, isItalic = false;
                        // Style of the character just before the cursor
                        int prevStart = selStart - 1;
                        // For a caret at 5 the checked range is 4..5, the character just typed
                        // over. For a range selection these values are recomputed on the exact
                        // selection below.
                        isBold = allCharsMatchStyle(prevStart, selEnd, S_type.BOLD);
                        isItalic = allCharsMatchStyle(prevStart, selEnd, S_type.ITALIC);

                        if (selStart == selEnd) {
                            if (isBold) {
                                Style_Control.changeListner(mIvBold, themeColor, Color.TRANSPARENT);
                                boldCheck = true;
                            } else {
                                Style_Control.changeListner(mIvBold, noteColor, themeColor);
                                boldCheck = false;
                            }
                            if (isItalic) {
                                Style_Control.changeListner(mIvItalic, themeColor, Color.TRANSPARENT);
                                isItalicEnble = true;
                            } else {
                                Style_Control.changeListner(mIvItalic, noteColor, themeColor);
                                isItalicEnble = false;
                            }
                        } else {
                            // With a range selected, a button shows active only if every selected
                            // character carries the style.
                            if (allCharsMatchStyle(selStart, selEnd, S_type.BOLD)) {
                                Style_Control.changeListner(mIvBold, themeColor, Color.TRANSPARENT);
                                boldCheck = true;
                            } else {
                                Style_Control.changeListner(mIvBold, noteColor, themeColor);
                                boldCheck = false;
                            }
                            if (allCharsMatchStyle(selStart, selEnd, S_type.ITALIC)) {

                                Style_Control.changeListner(mIvItalic, themeColor, Color.TRANSPARENT);
                                isItalicEnble = true;
                            } else {
                                Style_Control.changeListner(mIvItalic, noteColor, themeColor);
                                isItalicEnble = false;
                            }

                        }
                        // Alignment is read only for a caret, not for a range selection; anything
                        // not left-aligned shows as centred.
                        if (selStart == selEnd) {

                            if (allCharsMatchStyle(selStart, selEnd, S_type.ALIGN_LEFT)) {
                                Style_Control.changeListner(mIvCenter, noteColor, themeColor);
                                flagAlignLeft = true;
                                flagAlignCenter = false;
                            } else {
                                Style_Control.changeListner(mIvCenter, themeColor, Color.TRANSPARENT);
                                flagAlignLeft = false;
                                flagAlignCenter = true;
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Request code 102 is the only one onActivityResult handles.
     */
    private void showFontList() {
        Intent intent = new Intent(this, FontListActivity.class);
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            if (requestCode == 102) {
                // The result is read only for request 102, started in showFontList. "key" is an
                // index into font_list and defaults to 0.
                fontStyle = data.getIntExtra("key", 0);
                mLinedEditText.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + font_list[fontStyle]));
            }

    }

    /**
     * Flower-wheel colour picker starting at white; only the ok button changes anything.
     */
    private void showColorDialog() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Here color_data receives the full ARGB colour chosen on the wheel.
                        color_data = selectedColor;
                        mLinedEditText.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Keeps hasChanges and the undo button current and gives newly typed text the pending bold,
     * italic and alignment.
     */
    public class Watcher implements TextWatcher {

        private Watcher() {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The inserted range runs from start to end. Example: typing one letter at offset 10
            // gives start 10, before 0, count 1, so the range is 10..11.
            int end = start + count;
            // Set the flag to true to indicate that changes have been made
            hasChanges = true;
            // Enables undo once; later edits skip the call while it is enabled.
            if (!mIvUndo.isEnabled())
                setButtonDisble(mIvUndo, true);

            // For simple input like a single letter, match the active bold/italic state
            if (matchNextSimpleInputStyling && before == 0) {

                if (allCharsMatchStyle(start, end, S_type.BOLD) != boldCheck) {
                    applyStyle(start, end, S_type.BOLD, boldCheck);
                }

                if (allCharsMatchStyle(start, end, S_type.ITALIC) != isItalicEnble) {
                    applyStyle(start, end, S_type.ITALIC, isItalicEnble);
                }
                // Cleared so any later onTextChanged call in the same edit does not restyle again;
                // afterTextChanged sets it back.
                matchNextSimpleInputStyling = false;
            }
            // When a cut is in progress (StaticData.isCut), neither alignment is reapplied. Both blocks
            // can run in one call: the left block runs first, then the centre block overrides it
            // if the inserted range is already centred.
            if (flagAlignLeft && s.length() != 0 && !StaticData.isCut) {
                applyAlignmentToSelection(S_type.ALIGN_LEFT);
                flagAlignLeft = true;
                flagAlignCenter = false;
            }
            if ((allCharsMatchStyle(start, end, S_type.ALIGN_CENTER) || flagAlignCenter) && s.length() != 0 && !StaticData.isCut) {
                applyAlignmentToSelection(S_type.ALIGN_CENTER);
                flagAlignLeft = false;
                flagAlignCenter = true;
            }
            // After a cut, zero-length alignment spans whose start equals their end are removed
            // from the whole text.
            Editable str = mLinedEditText.getText();
            AlignmentSpan.Standard[] obj = XhtmlConverter.getSpans(str, AlignmentSpan.Standard.class);
            for (AlignmentSpan.Standard spaned : obj) {
                if (str.getSpanStart(spaned) == str.getSpanEnd(spaned)) {
                    if (StaticData.isCut) {
                        str.removeSpan(spaned);
                    }
                }
            }

            // Runs after every edit so the span changes above show on screen.
            _recreateLayout();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-arms the one-time styling of the next insert.
            matchNextSimpleInputStyling = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

}
