/*
 * Records one span edit on a Spannable (adding a span, removing it, or moving it to a new range)
 * so that it can be reversed with undo and reapplied with redo. The span is kept through a
 * KnownSpan wrapper and read back with getSpan on each call. For CHANGE both the old and new
 * ranges are stored; undo puts the span back on the old range and redo on the new one, always with
 * the same flags. A CHANGE is applied only when the span is a key of the given map or is currently
 * attached to the text.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

import android.text.Spannable;
import android.util.Log;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.MySubEditData;

import java.io.Serializable;
import java.util.Map;

public final class SpanEditAtom implements Serializable {
    private static final long serialVersionUID = -5485558722374819746L;
    public int flags;
    public int end;
    public Action action;
    private KnownSpan knownSpan;
    private int oldStart;
    private int oldEnd;
    private int start;

    /**
     * Used for ADD and REMOVE; oldStart and oldEnd stay 0 because only CHANGE reads them.
     */
    public SpanEditAtom(Action action, Object span, int st, int en, int fl) {
        knownSpan = KnownSpan.get(span);
        this.action = action;
        start = st;
        end = en;
        flags = fl;
    }

    /**
     * Builds a CHANGE atom; start and end are the range after the edit, oldStart and oldEnd the
     * range before it.
     */
    public SpanEditAtom(Object span, int start, int end, int oldStart, int oldEnd, int fl) {
        knownSpan = KnownSpan.get(span);
        action = Action.CHANGE;
        this.start = start;
        this.end = end;
        flags = fl;
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
    }

    /**
     * Each action is reversed by its opposite: an ADD is undone by removing the span, a REMOVE by
     * reattaching it at start to end with the saved flags.
     */
    public void undo(Spannable text, Map<Object, SpanProp> map) {
        try {
            if (action == Action.ADD) {
                text.removeSpan(getSpan());
            } else if (action == Action.REMOVE) {
                text.setSpan(getSpan(), start, end, flags);
            } else if (action == Action.CHANGE) {
                // Spanned.getSpanFlags returns 0 for a span not attached to the text, so a
                // detached span that is also absent from the map is left alone.
                if (map.containsKey(getSpan()) || text.getSpanFlags(getSpan()) != 0) {
                    MySubEditData.setSpanSafe(text, getSpan(), oldStart, oldEnd, flags);
                }
            }

        } catch (Exception e) {

        }
    }

    public void redo(Spannable text, Map<Object, SpanProp> map) {
        try {
            if (action == Action.ADD) {
                text.setSpan(getSpan(), start, end, flags);
            } else if (action == Action.REMOVE) {
                text.removeSpan(getSpan());
            } else if (action == Action.CHANGE) {
                if (map.containsKey(getSpan()) || text.getSpanFlags(getSpan()) != 0) {
                    MySubEditData.setSpanSafe(text, getSpan(), start, end, flags);
                }

            }

        } catch (Exception ex) {
            Log.e("TAG->", "redo: ------->>>WRONG--GOING");
        }
    }

    public Object getSpan() {
        return knownSpan.getSpan();
    }

    /**
     * Changes only the new range; the old range of a CHANGE is kept.
     */
    public void setRange(int newStart, int newEnd) {
        start = newStart;
        end = newEnd;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getOldStart() {
        return oldStart;
    }

    public int getOldEnd() {
        return oldEnd;
    }

    @Override
    public String toString() {
        String str;
        // For example, a CHANGE from 2-5 to 3-7 with flags 33 prints as
        // SpanEditAtom(action=CHANGE, span=..., old-range=2-5, range=3-7, flags=0x21).
        str = "SpanEditAtom(action=" + action + ", span=" + getSpan();
        if (action == Action.CHANGE) {
            str += ", old-range=" + oldStart + "-" + oldEnd;
        }
        str += ", range=" + start + "-" + end + ", flags=0x" + Integer.toHexString(flags) + ")";
        return str;
    }

    public enum Action {ADD, REMOVE, CHANGE}
}
