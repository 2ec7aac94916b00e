/*
 * Loads a Typeface from the app's assets by appending ".ttf" to the given name. It reads the
 * assets through a Context held by a weak reference, so the loader does not keep that Context
 * alive.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.ref.WeakReference;

public class FontLoader {

  protected WeakReference<Context> contextRef;
  public static FontLoader Default;

  public FontLoader(Context context) {
    contextRef = new WeakReference<>(context);
  }

  public Typeface createFromAsset(String fonttype){
    Typeface typeface = Typeface.createFromAsset(contextRef.get().getAssets(),
      fonttype + ".ttf");

    return typeface;
  }
}
