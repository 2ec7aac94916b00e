/*
 * Receives span callbacks from the editor's text and turns them into span history atoms on the
 * editor. When a text edit moves or removes a span, the old range is taken from
 * currentEditSpanOldRanges, which the text watcher fills just before the edit. That way the atom
 * holds the range before the text moved. The composing-span set uses weak keys, so spans dropped
 * from the text are not kept alive by it.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView;

import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.TextEditAtom;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.SpanEditAtom;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.SpanProp;

import java.util.WeakHashMap;

/**
 * Turns span additions, removals and moves into SpanEditAtom history entries. Composing spans and
 * changes made while ignoreChanges is set are not recorded.
 */
public final class HistorySpanWatcher implements SpanWatcher {
    private WeakHashMap<Object, Void> composingSpans = new WeakHashMap<>();
    private MySubEditData historyEditText;

    HistorySpanWatcher(MySubEditData historyEditText) {
        this.historyEditText = historyEditText;
    }

    @Override // android.text.SpanWatcher
    public void onSpanAdded(Spannable text, Object span, int start, int end) {
        int flags = text.getSpanFlags(span);
        // Composing spans are remembered so their later removal is not recorded either.
        if ((flags & Spanned.SPAN_COMPOSING) != 0) {
            this.composingSpans.put(span, null);
        } else if (!this.historyEditText.ignoreChanges && MySubEditData.isKnownSpan(span, flags)) {
            this.historyEditText._addSpanEditAtom(new SpanEditAtom(SpanEditAtom.Action.ADD, span, start, end, flags));
        }
    }

    @Override // android.text.SpanWatcher
    public void onSpanRemoved(Spannable text, Object span, int start, int end) {
        int flags = text.getSpanFlags(span);
        if (!this.composingSpans.containsKey(span) && !this.historyEditText.ignoreChanges && MySubEditData.isKnownSpan(span, flags)) {
            // A span removed by a text edit would report its range after the edit; the captured
            // range lets undo put it back where it was.
            if (this.historyEditText.currentEditSpanOldRanges.containsKey(span)) {
                SpanProp range = this.historyEditText.currentEditSpanOldRanges.get(span);
                start = range.start;
                end = range.end;
            }
            this.historyEditText._addSpanEditAtom(new SpanEditAtom(SpanEditAtom.Action.REMOVE, span, start, end, flags));
        }
    }

    @Override // android.text.SpanWatcher
    public void onSpanChanged(Spannable text, Object span, int ostart, int oend, int nstart, int nend) {
        int flags = text.getSpanFlags(span);
        if (!this.historyEditText.ignoreChanges && MySubEditData.isKnownSpan(span, flags)) {
            if (this.historyEditText.currentEditSpanOldRanges.containsKey(span)) {
                SpanProp range = this.historyEditText.currentEditSpanOldRanges.get(span);
                ostart = range.start;
                oend = range.end;
            }
            // A flags-only change with the same range is not recorded.
            if (ostart != nstart || oend != nend) {
                if (this.historyEditText.currentEditSequence != null && this.historyEditText.currentEditSequence.texts.size() >= 1) {
                    TextEditAtom t = this.historyEditText.currentEditSequence.texts.get(this.historyEditText.currentEditSequence.texts.size() - 1);
                    // Spans starting past the end of the last replaced text only shift with that
                    // edit, and replaying the edit shifts them again, so no atom is needed.
                    // Example: an edit at 5 replacing "ab" ends at 7; a span whose old start is 9
                    // is skipped, one at 6 is recorded.
                    if (ostart > t.start + t.before.length()) {
                        return;
                    }
                }
                this.historyEditText._addSpanEditAtom(new SpanEditAtom(span, nstart, nend, ostart, oend, flags));
            }
        }
    }
}
