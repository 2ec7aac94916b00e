/*
 * Holds one undoable step as an ordered list of text changes and an ordered list of span changes.
 * Undo replays both lists backward and redo replays them forward, text first in each case. Before
 * either runs, the ranges of known spans around the affected area are captured. If the step
 * recorded no span changes, those spans are set back to the captured ranges so the text replay
 * does not leave them shifted. The package-visible lists are filled by the editor and read by the
 * span watcher.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView;

import android.text.Editable;
import android.text.Spannable;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.TextEditAtom;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.StringUtils;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.SpanEditAtom;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.SpanProp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditSequence implements Serializable {
    List<SpanEditAtom> spans = new ArrayList<>();
    List<TextEditAtom> texts = new ArrayList<>();

    EditSequence() {
    }

    public void undo(Editable editable) {
        Map<Object, SpanProp> spanRanges = getSpanProps(editable);
        for (int i = this.texts.size() - 1; i >= 0; i--) {
            this.texts.get(i).undo(editable);
        }
        // With span atoms present, those atoms restore span positions themselves and receive the
        // captured ranges, so the blanket restore is skipped.
        if (this.spans.size() > 0) {
            for (int i2 = this.spans.size() - 1; i2 >= 0; i2--) {
                this.spans.get(i2).undo(editable, spanRanges);
            }
            return;
        }
        restoreSpanPropsSafe(editable, spanRanges);
    }

    public void redo(Editable editable) {
        Map<Object, SpanProp> spanRanges = getSpanProps(editable);
        for (int i = 0; i < this.texts.size(); i++) {
            this.texts.get(i).redo(editable);
        }
        if (this.spans.size() > 0) {
            for (int i2 = 0; i2 < this.spans.size(); i2++) {
                this.spans.get(i2).redo(editable, spanRanges);
            }
            return;
        }
        restoreSpanPropsSafe(editable, spanRanges);
    }

    public void clear() {
        this.texts.clear();
        this.spans.clear();
    }

    /**
     * Matches by identity, not equals, and returns the earliest atom for the span or null.
     */
    public SpanEditAtom getSpanFirstEditAtom(Object span) {
        for (SpanEditAtom edit : this.spans) {
            if (edit.getSpan() == span) {
                return edit;
            }
        }
        return null;
    }

    private Map<Object, SpanProp> getSpanProps(Spannable text) {
        Map<Object, SpanProp> spanRanges = new HashMap<>();
        // Starts inverted so the loops below shrink it to the union of all touched ranges.
        // Example: a text atom at 5 replacing "ab" with "xyz" gives 5..8, queried as 4..9.
        int rangeStart = text.length();
        int rangeEnd = 0;
        for (TextEditAtom textEdit : this.texts) {
            rangeStart = Math.min(rangeStart, textEdit.start);
            // Uses the longer of the old and new text so the range covers the edit both before and
            // after it is applied.
            rangeEnd = Math.max(rangeEnd, textEdit.start + Math.max(textEdit.before.length(), textEdit.after.length()));
        }
        for (SpanEditAtom spanEdit : this.spans) {
            rangeStart = Math.min(rangeStart, Math.min(spanEdit.getStart(), spanEdit.getOldStart()));
            rangeEnd = Math.max(rangeEnd, Math.max(spanEdit.getEnd(), spanEdit.getOldEnd()));
        }
        // Widened by one on each side to include spans that only touch the edited range.
        for (Object span : MySubEditData.getKnownSpans(text, rangeStart - 1, rangeEnd + 1, Object.class)) {
            SpanProp range = new SpanProp(text, span);
            spanRanges.put(span, range);
        }
        return spanRanges;
    }

    private void restoreSpanPropsSafe(Spannable text, Map<Object, SpanProp> spanRanges) {
        for (Map.Entry<Object, SpanProp> entry : spanRanges.entrySet()) {
            SpanProp range = entry.getValue();
            MySubEditData.setSpanSafe(text, entry.getKey(), range.start, range.end, range.flags);
        }
    }

    @Override
    public String toString() {
        return "{EditSequence texts=" + StringUtils.join(", ", this.texts, "[", "]") + " spans=" + StringUtils.join(", ", this.spans, "[", "]") + "}";
    }
}
