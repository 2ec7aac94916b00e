/*
 * Captures each text replacement as a TextEditAtom of its start, removed text and inserted text.
 * beforeTextChanged must run first: it stores the removed text and records the pre-edit ranges of
 * known spans in the edited region. The span watcher reads those ranges while the edit is applied.
 * onTextChanged then pairs the stored text with the inserted text. Example: replacing "cat" at 4
 * with "dog!" records start 4, "cat", "dog!".
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.TextEditAtom;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.SpanProp;

/**
 * Records each text change as a TextEditAtom in the editor's history unless ignoreChanges is set.
 */
public final class HistoryTextWatcher implements TextWatcher {
    /**
     * Set in beforeTextChanged and read by the matching onTextChanged; only valid between those
     * two calls.
     */
    private CharSequence beforeChange;
    private MySubEditData historyEditText;

    public HistoryTextWatcher(MySubEditData historyEditText) {
        this.historyEditText = historyEditText;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!this.historyEditText.ignoreChanges) {
            Editable text = this.historyEditText.getText();
            // Only spans within start..start+count are captured, the ones the coming replacement
            // can move or remove.
            for (Object span : MySubEditData.getKnownSpans(text, start, start + count, Object.class)) {
                this.historyEditText.currentEditSpanOldRanges.put(span, new SpanProp(text, span));
            }
            this.beforeChange = s.subSequence(start, start + count);
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!this.historyEditText.ignoreChanges) {
            this.historyEditText._addTextEditAtom(new TextEditAtom(start, this.beforeChange.toString(), s.subSequence(start, count + start).toString()));
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        // Runs even when changes are ignored, re-setting every known character style at its
        // current range as SPAN_INCLUSIVE_INCLUSIVE.
        for (CharacterStyle span : MySubEditData.getKnownSpans(s, CharacterStyle.class)) {
            s.setSpan(span, s.getSpanStart(span), s.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
