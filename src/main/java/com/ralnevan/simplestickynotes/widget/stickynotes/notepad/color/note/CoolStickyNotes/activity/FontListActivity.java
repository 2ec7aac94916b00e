/*
 * Lists the file names in the "font" asset folder in a RecyclerView and, when a row is tapped,
 * returns that row's index to the calling activity and closes. The result carries only the
 * position, under the "key" extra with RESULT_OK, so the caller must map it back through the same
 * asset listing to find the font.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Adapter.FontAdapter;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.I.ClickData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class FontListActivity extends AppCompatActivity {
    RecyclerView rFontList;
    String[] font_list;
    ArrayList<String> arrayList = new ArrayList<>();
    ClickData clickData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_list);
        getSupportActionBar().hide();
        rFontList = findViewById(R.id.rFontList);

        try {
            // Names come back relative to the "font" folder, in the order the AssetManager lists
            // them, which sets the positions sent back.
            font_list = getAssets().list("font");
        } catch (IOException e) {
        }
        arrayList.addAll(Arrays.asList(font_list));
        clickData = new ClickData() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent();
                // Position 0 means the first name in the asset listing, not a font file name.
                intent.putExtra("key",position);
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        FontAdapter fontAdapter = new FontAdapter(FontListActivity.this,arrayList,clickData);
        rFontList.setHasFixedSize(true);
        rFontList.setLayoutManager(new LinearLayoutManager(this));
        rFontList.setAdapter(fontAdapter);
    }
    /**
     * Leaves without calling setResult, so the caller receives RESULT_CANCELED and no "key" extra.
     */
    public void imgBack(View view) {
        onBackPressed();
    }
}
