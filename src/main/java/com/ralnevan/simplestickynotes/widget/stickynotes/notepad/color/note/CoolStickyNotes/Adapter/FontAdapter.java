/*
 * Shows each font file name from the list as a row drawn in that font with a teal gradient, and
 * passes the tapped row's position to the ClickData callback.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.I.ClickData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity.FontListActivity;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    Context context;
    /**
     * File names inside the assets "font" folder, one row per entry in list order.
     */
    ArrayList<String> list;
    ClickData click;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tData;

        public ViewHolder(View view) {
            super(view);
            tData = view.findViewById(R.id.tData);
        }
    }

    public FontAdapter(FontListActivity context, ArrayList<String> arrayList, ClickData clickData) {
        this.context = context;
        this.list = arrayList;
        this.click = clickData;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_font, viewGroup, false));
    }

    Typeface tf = null;


    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The typeface is read from assets at "font/<name>" on every bind and kept in the shared
        // tf field.
        tf = Typeface.createFromAsset(context.getAssets(), "font/" + list.get(position));
        viewHolder.tData.setTypeface(tf);

        // The width is measured after the typeface is set, so the gradient spans the text as it is
        // drawn in this row's font.
        float width = viewHolder.tData.getPaint().measureText(viewHolder.tData.getText().toString());

        // The gradient runs diagonally from (0,0) to (text width, text size); with null positions
        // the three colors are spaced evenly, and CLAMP repeats the end colors past those points.
        Shader textShader = new LinearGradient(0, 0, width, viewHolder.tData.getTextSize(),
                new int[]{Color.parseColor("#29ffc6"), Color.parseColor("#20e3b2"), Color.parseColor("#0cebeb")},
                null, Shader.TileMode.CLAMP);
        viewHolder.tData.getPaint().setShader(textShader);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the adapter position is reported, so the callback must map it back to the
                // entry in the same list.
                click.onItemClick(position);

            }
        });

    }

    public int getItemCount() {
        return list.size();
    }
}
