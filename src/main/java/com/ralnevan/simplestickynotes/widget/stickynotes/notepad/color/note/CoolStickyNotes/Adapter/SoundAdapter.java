/*
 * Lists the 13 bundled notification sounds, each with a numbered label, a play/pause button and a
 * radio button for choosing the notification sound. The chosen index is stored through SPData, and
 * every bind reads it back to set the radio state. Playback state is the static selectedMixes
 * index, shared by all instances, and the actual play and pause calls go to the owning
 * SoundListActivity. Each click ends with a full refresh so icons and radio buttons in every row
 * match the new state.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.RMain.SPData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity.SoundListActivity;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.ViewHolder> {

    Context context;
    /**
     * Row position equals the index here, and the length sets the row count; for example row 2
     * plays R.raw.in_2.
     */
    public static int[] musicList = {
            R.raw.in,
            R.raw.in_1,
            R.raw.in_2,
            R.raw.in_3,
            R.raw.in_4,
            R.raw.in_5,
            R.raw.in_6,
            R.raw.in_7,
            R.raw.in_8,
            R.raw.in_9,
            R.raw.in_10,
            R.raw.in_11,
            R.raw.in_12,
    };
    /**
     * Position of the sound now playing, or -1 when none is; being static, it stays set across
     * adapter instances.
     */
    public static int selectedMixes = -1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textsound;
        RadioButton bRadio;
        ImageView imgPlay;

        public ViewHolder(View view) {
            super(view);
            textsound = view.findViewById(R.id.textsound);
            imgPlay = view.findViewById(R.id.imgPlay);
            bRadio = view.findViewById(R.id.bRadio);
        }
    }

    /**
     * Persists the index of the chosen notification sound.
     */
    SPData spData;

    public SoundAdapter(SoundListActivity context) {
        this.context = context;
        spData = new SPData(context);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_music, viewGroup, false));
    }

    public void onBindViewHolder(SoundAdapter.ViewHolder viewHolder, int position) {
        // Labels are 1-based, so position 0 shows "Notification Sound 1".
        String textsound = "Notification Sound " + (position + 1);
        viewHolder.textsound.setText(textsound);
        // The check state is set on every bind in both branches, so a recycled row never keeps an
        // earlier row's check.
        if (spData.getInt() == position) {
            viewHolder.bRadio.setChecked(true);

        } else {
            viewHolder.bRadio.setChecked(false);

        }
        viewHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row that is playing stops it: the index goes back to -1 and the
                // activity pauses playback.
                if (position==selectedMixes){
                    selectedMixes=-1;
                    ((SoundListActivity)context).pauseMixes();
                    notifyDataSetChanged();
                    return;
                }
                // Any other row becomes the playing one and its raw resource is handed to the
                // activity to play.
                selectedMixes = position;
                ((SoundListActivity)context).playMixes(musicList[position]);
                // The refresh switches the previously playing row's icon back to play.
                notifyDataSetChanged();
            }
        });

        // Only the row that matches selectedMixes shows the pause icon; all other rows show play.
        if (position == selectedMixes) {


            viewHolder.imgPlay.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.img_c_pause));
        } else {
            viewHolder.imgPlay.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.img_c_play));

        }
        viewHolder.bRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is saved first, so the refresh that follows checks only this row when
                // rows are rebound from the stored value.
                spData.setInt(position);


                viewHolder.bRadio.setChecked(true);
                Toast.makeText(context, "This Notification Sound Selected",
                        Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();


            }
        });

    }


    public int getItemCount() {
        return musicList.length;
    }
}
