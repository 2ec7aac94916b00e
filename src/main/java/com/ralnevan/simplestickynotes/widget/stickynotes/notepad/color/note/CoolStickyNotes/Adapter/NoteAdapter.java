/*
 * Binds stored note records to cards that show the note's XHTML body as styled text in its own
 * color and font, an alarm icon, the save time and a theme background. Tapping a card opens
 * AddNoteActivity for that note's id. The row menu offers Delete, which asks for confirmation,
 * then removes the note from NotesDB and from the shared list and redraws every row. The font for
 * each note is chosen by indexing its style value into the asset font names read once in the
 * constructor.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Been.MainBeen;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Db.NotesDB;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Main.AddNoteActivity;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MainActivity;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.OtData.XhtmlConverter;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {

    /**
     * Color resource ids; c1 appears twice, so indexes 0 and 1 both give c1 and index 2 gives c2.
     */
    int[] colorList = {R.color.c1, R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6, R.color.c7,
            R.color.c8, R.color.c9, R.color.c10, R.color.c11, R.color.c12, R.color.c13, R.color.c14};
    Context context;
    List<MainBeen> list;
    /**
     * Opened once per adapter and used only by the delete confirmation.
     */
    NotesDB notesDB;
    /**
     * Names returned when the assets "font" folder is listed; a note's style value is an index
     * into this array, so the order of this array decides which font each style maps to.
     */
    String[] font_list;

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout noteContainer;
        TextView tvNotes;
        ImageView ivMenu;
        ImageView im_al;
        TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            tvNotes = view.findViewById(R.id.tvNote);
            tvTime = view.findViewById(R.id.tvNoteTime);
            noteContainer = view.findViewById(R.id.noteContainer);
            ivMenu = view.findViewById(R.id.ivMenu);
            im_al = view.findViewById(R.id.im_al);
        }
    }

    public NoteAdapter(MainActivity mainActivity, List<MainBeen> list) {
        this.context = mainActivity;
        this.list = list;
        notesDB = new NotesDB(this.context);
        try {
            font_list = this.context.getAssets().list("font");
        } catch (IOException e) {
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_main, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MainBeen mainBeen = this.list.get(position);
        // Notes are stored as XHTML and turned back into styled text here.
        viewHolder.tvNotes.setText(XhtmlConverter.fromXhtml(mainBeen.getNote()));
        // The stored color is applied directly as a color int, not resolved as a resource id.
        viewHolder.tvNotes.setTextColor(mainBeen.getColor());

        // Style indexes the font name array, for example style 0 uses the first name in font_list.
        viewHolder.tvNotes.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + font_list[mainBeen.getStyle()]));
        // The alarm icon is shown only when the note has an alarm time set.
        if (list.get(position).getTimeAlarm() == null) {
            viewHolder.im_al.setVisibility(View.GONE);
        } else {
            viewHolder.im_al.setVisibility(View.VISIBLE);
        }
        // The stored time is treated as epoch milliseconds and shown as day, short month name,
        // year and 12-hour time with no AM/PM marker, in the default locale.
        viewHolder.tvTime.setText(new SimpleDateFormat("dd MMM, yyyy h:mm").format(new Date(mainBeen.getTime())));
        viewHolder.noteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note id, not the row position, is passed, so the editor looks the note up by
                // id.
                context.startActivity(new Intent(context, AddNoteActivity.class).putExtra("NOTE_ID", mainBeen.getId()));
            }
        });
        viewHolder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                // The item is added with id 0, which is the id the click listener checks for.
                popupMenu.getMenu().add(0, 0, 0, "Delete");

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == 0) {
                            showDeleteDialog(mainBeen.getId(), position);
                            popupMenu.dismiss();

                        }
                        return false;
                    }
                });
                popupMenu.show();

            }
        });
        // Only themes 1 to 6 set a background; any other value leaves the container with the
        // background it already had.
        switch (mainBeen.getTheme()) {
            case 1:
                viewHolder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_1));

                break;
            case 2:
                viewHolder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_2));

                break;
            case 3:
                viewHolder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_3));

                break;
            case 4:
                viewHolder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_4));

                break;
            case 5:
                viewHolder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_5));

                break;
            case 6:
                viewHolder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_6));

                break;
        }

    }

    /**
     * Deletes the note by id from the database first, then removes the row at the given position
     * from the in-memory list.
     */
    private void showDeleteDialog(int noteId, int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Delete note");
        alertDialogBuilder
                .setMessage("Are you sure you want to delete this note?")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                notesDB.noteDelete(noteId);
                                list.remove(position);
                                // A full refresh rebinds every row, so the positions captured by
                                // each row's listeners match the shortened list again.
                                notifyDataSetChanged();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            // "No" does nothing beyond closing the dialog; because it is
                            // cancelable, back or an outside tap also closes it without deleting.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
