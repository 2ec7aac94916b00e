/*
 * Checks whether a text range is fully covered by a style, adds or removes style spans over a
 * range, and sets paragraph alignment in the editor held in the static data field. That field is
 * set only by the constructor, so one instance must be built before any static method runs, and
 * each method then reads and edits the same editor's text. Removal trims partly overlapping spans
 * instead of dropping them. Alignment first widens the selection to whole paragraphs, clears old
 * alignment spans, then adds one paragraph span per line.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Dl;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Log;
import android.widget.ImageView;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.MySubEditData;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.S_type;

import java.util.ArrayList;
import java.util.List;

public class Style_Control {
    private static final String TAG = "TEStylingController";
    /**
     * Shared by every static method; the last constructed instance replaces it.
     */
    private static MySubEditData data;
    public static int fontSize = 18;

    public Style_Control(MySubEditData mySubEditData) {
        data = mySubEditData;
    }

    /**
     * Builds a flag array over the range and fills it from each matching span's overlap, returning
     * true early if one span covers the whole range. Example: range 2..5 with spans 1..3 and 3..6
     * marks index 0, then 1 and 2, so all three are set and the result is true. An empty range is
     * true only when some span encloses it, since the loops then mark nothing.
     */
    public static boolean allCharsMatchStyle(int start, int end, S_type styleSpecifier) {
        int length = end - start;
        if (length < 0) {
            return false;
        }
        // Left alignment is the default, so a range with no alignment span at all counts as
        // left-aligned.
        if (styleSpecifier == S_type.ALIGN_LEFT && _getApplicableSpans(start, end, S_type.GENERIC_ALIGN).size() == 0) {
            return true;
        }
        boolean[] hasStyle = null;
        Editable editable = data.getText();
        for (Object span : _getApplicableSpans(start, end, styleSpecifier)) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (spanStart <= start && spanEnd >= end) {
                return true;
            }
            for (int i = Math.max(start, spanStart); i < Math.min(end, spanEnd); i++) {
                if (hasStyle == null) {
                    // Allocated lazily so a range no span overlaps returns false below without
                    // building an array.
                    hasStyle = new boolean[length];
                }
                hasStyle[i - start] = true;
            }
        }
        if (hasStyle == null) {
            return false;
        }
        for (int i2 = 0; i2 < length; i2++) {
            if (!hasStyle[i2]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects spans of the style's type that touch the range, skipping composing spans.
     */
    private static List<Object> _getApplicableSpans(int start, int end, S_type styleSpecifier) {
        List<Object> result = new ArrayList<>();
        if (end - start >= 0) {
            Spannable text = data.getText();
            int off = 0;
            // A cursor with no selection gets a query range one character wider on each side, so
            // spans ending or starting at the cursor are found. Example: cursor 4 queries 3..5.
            if (end - start == 0) {
                off = 1;
            }
            for (Object span : text.getSpans(start - off, end + off, styleSpecifier.getSpanType())) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                if ((_getSpanFlags(text, span) & Spanned.SPAN_COMPOSING) == 0 && styleSpecifier.matches(span)) {
                    result.add(span);
                }
            }
        }
        return result;
    }

    private static int _getSpanFlags(Spannable span, Object who) {
        int flags = span.getSpanFlags(who);
        // A flag value of 0 is read as SPAN_INCLUSIVE_EXCLUSIVE before the composing bit is
        // tested.
        return flags == 0 ? Spanned.SPAN_INCLUSIVE_EXCLUSIVE : flags;
    }

    public static void setSelected(ImageView iv, int checked, int nochecked, S_type tag, boolean ss) {
        iv.setBackgroundColor(nochecked);
        // A selection made backward has its start after its end.
        applyStyle(Math.min(data.getSelectionStart(), data.getSelectionEnd()), Math.max(data.getSelectionStart(), data.getSelectionEnd()), tag, ss);
    }

    public static void applyStyle(int selectionStart, int selectionEnd, S_type styleSpecifier, boolean apply) {
        Spannable layout = data.getText();
        if (apply) {
            // EXCLUSIVE_INCLUSIVE lets text typed right after the range join the new span, but not
            // text typed right before it.
            layout.setSpan(styleSpecifier.newInstance(), selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            Log.e("TAG-", "applyStyle: ");
            _removeSpansInRange(layout, styleSpecifier, selectionStart, selectionEnd);
        }
    }

    /**
     * Fetches every span in the range and keeps those the style matches, then cuts each one down
     * to the part outside start..end. Example: span 2..10, removing 4..6, leaves the span at 2..4
     * and, for a specific style, a fresh copy at 6..10; for any other style the right part is
     * lost. A span lying wholly inside the range is removed.
     */
    private static void _removeSpansInRange(Spannable spannable, S_type styleSpecifier, int start, int end) {
        for (Object span : spannable.getSpans(start, end, Object.class)) {
            if (styleSpecifier.matches(span)) {
                int sstart = spannable.getSpanStart(span);
                int send = spannable.getSpanEnd(span);
                int sflags = spannable.getSpanFlags(span);
                if (sstart < start && end < send) {
                    spannable.setSpan(span, sstart, start, sflags);
                    if (S_type.isSpecific(styleSpecifier)) {
                        spannable.setSpan(styleSpecifier.newInstance(span), end, send, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                } else if (sstart < start) {
                    spannable.setSpan(span, sstart, start, sflags);
                } else if (send > end) {
                    spannable.setSpan(span, end, send, sflags);
                } else {
                    spannable.removeSpan(span);
                }
            }
        }
    }

    public static void _recreateLayout() {
        // The selection is read first and set again after the line spacing change so the caret
        // range ends up as it was.
        int selectionStart = data.getSelectionStart();
        int selectionEnd = data.getSelectionEnd();
        data.setLineSpacing(0.0f, 1.1f);
        data.setSelection(selectionStart, selectionEnd);
    }

    public static void applyAlignmentToSelection(S_type alignStyle) {
        // A selection made backward has its start after its end.
        int selectionStart = Math.min(data.getSelectionStart(), data.getSelectionEnd());
        int selectionEnd = Math.max(data.getSelectionStart(), data.getSelectionEnd());
        if (selectionStart <= selectionEnd) {
            Editable text = data.getText();
            // An empty selection is widened by one so the paragraph holding the cursor gets
            // aligned.
            if (selectionStart == selectionEnd) {
                selectionEnd++;
            }
            // Moves start back to the first character after a newline, or to 0, and end forward
            // past the next newline, or to the text end. Paragraph spans must start and end on
            // such boundaries.
            while (selectionStart > 0 && text.charAt(selectionStart - 1) != '\n') {
                selectionStart--;
            }
            while (selectionEnd < text.length() && text.charAt(selectionEnd - 1) != '\n') {
                selectionEnd++;
            }
            if (selectionEnd > selectionStart) {
                Log.e("TAG-=--", "applyAlignmentToSelection: ");
                _removeSpansInRange(text, S_type.GENERIC_ALIGN, selectionStart, selectionEnd);
                int p = selectionStart;
                // Closes a span at each newline inside the range, including the newline, and at
                // the text end. Example: "ab\ncd" with the cursor at 1 widens to 0..3 and yields
                // one span 0..3.
                while (selectionStart <= selectionEnd) {
                    if (selectionStart == text.length() || (selectionStart < selectionEnd && text.charAt(selectionStart) == '\n')) {
                        int end = selectionStart;
                        if (selectionStart != text.length()) {
                            end = selectionStart + 1;
                        }
                        text.setSpan(alignStyle.newInstance(), p, end, Spanned.SPAN_PARAGRAPH);
                        p = selectionStart + 1;
                    }
                    selectionStart++;
                }
                _recreateLayout();
            }
        }
    }

    public static void changeListner(ImageView imageViewNormal_, final int checked, final int nochecked) {
        imageViewNormal_.setBackgroundColor(nochecked);
    }
}
