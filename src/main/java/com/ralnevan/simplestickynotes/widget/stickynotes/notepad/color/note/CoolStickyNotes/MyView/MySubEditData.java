/*
 * An EditText that draws ruled lines under its text and records text and span changes as undo/redo
 * steps. A HistoryTextWatcher and a HistorySpanWatcher are attached to the view and its Editable.
 * Edit atoms arrive through _addTextEditAtom and _addSpanEditAtom and are grouped into
 * currentEditSequence. A Runnable posted when that sequence opens closes it after the current
 * message: it either folds the sequence into the previous step or pushes it onto the EditUndo
 * history. undo and redo replay stored sequences into the Editable with ignoreChanges set for the
 * duration of the replay.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.OtData.XhtmlConverter;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.R;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.HexUtils;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.MathUtils;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.EditUndo;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.TextEditAtom;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.S_type;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.SpanEditAtom;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils.SpanProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MySubEditData extends EditText {

  static final String TAG = "HistoryEditText";
  /**
   * Holds closed sequences behind a cursor. undo steps the cursor down from current(), redo steps
   * it up toward size(), and addAndIncrement pushes at the cursor.
   */
  private EditUndo history;
  protected EditSequence currentEditSequence; //The edit sequence being collected
  //Old span ranges, cleared whenever an edit sequence ends
  protected Map<Object, SpanProp> currentEditSpanOldRanges;
  /**
   * True only while undo or redo is replaying a sequence into the Editable.
   */
  boolean ignoreChanges;
  /**
   * The step most recently pushed by the posted closer; a following one-edit sequence may be
   * folded into it. undo and clearHistory set it to null, so nothing merges across those actions.
   */
  private EditSequence mergeableEditSequence; //For text edit coalescing
  protected SelectionChangedListener selectionChangedListener;

  public static final boolean FIX_REWRITING_AUTO_CORRECT = true;

  /**
   * Reused by onDraw for every getLineBounds call instead of allocating a Rect on each draw.
   */
  private Rect rect;
  /**
   * Static, so all instances share it; each init replaces it with a new white stroke paint.
   */
  private static Paint paint;
  /**
   * Static vertical shift in pixels added to every ruled line of every instance.
   */
  public static int lineOffset = 0;

  /**
   * All three constructors set the same starting state and then call init. super runs first,
   * before history exists.
   */
  public MySubEditData(Context context) {
    super(context);
    currentEditSequence = null;
    currentEditSpanOldRanges = new HashMap<>();
    ignoreChanges = false;
    init();
  }

  public MySubEditData(Context context, AttributeSet attrs) {
    super(context, attrs);
    currentEditSequence = null;
    currentEditSpanOldRanges = new HashMap<>();
    ignoreChanges = false;
    init();
  }

  public MySubEditData(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    currentEditSequence = null;
    currentEditSpanOldRanges = new HashMap<>();
    ignoreChanges = false;
    init();
  }

  /**
   * Draws the text, then one rule per laid-out line at its baseline plus lineOffset, then more
   * rules spaced getLineHeight() apart below the last one while the previous rule is above the
   * view height. Example: height 500, last baseline 380, line height 50 draws at 430, 480 and 530.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int i = 0;
    int line_bottom = 0;
    int count = getLineCount();

    for (i = 0; i < count; i++) {
      // getLineBounds fills rect with the line's bounds and returns the baseline y.
      line_bottom = getLineBounds(i, rect);
      canvas.drawLine(rect.left, line_bottom + lineOffset, rect.right,
          line_bottom + lineOffset, paint);
    }
    // Filler rules start at the last baseline and reuse that line's left and right. With no lines
    // they start at y 0, and the new Rect's left and right are still 0.
    i = line_bottom;
    while (i < getHeight()) {
      i += getLineHeight();
      canvas.drawLine(rect.left, i + lineOffset, rect.right, i + lineOffset, paint);
    }
    // Draws the text again over the rules; anything this second draw throws is dropped.
    try {
      super.onDraw(canvas);
    } catch (Throwable e) {
    }

  }

  public static final boolean DEBUG_EDIT_SEQUENCES = false;
  public static final boolean DEBUG_WATCHERS = false;
  public static final boolean DEBUG_WATCHERS_UNKNOWN_SPANS = false;

  /**
   * All known spans of any type over the whole text.
   */
  public static Iterable<Object> getKnownSpans(Spanned spanned) {
    return getKnownSpans(spanned, Object.class);
  }

  public static <T> Iterable<T> getKnownSpans(Spanned spanned, Class<T> spanType) {
    return getKnownSpans(spanned, 0, spanned.length(), spanType);
  }

  // This should be the ONLY API for enumerating spans within the editor, except special hooks like showing all spans.
  // This is an API to ensure you filter out hidden spans (e.g. NoCopySpan marks which should be totally hidden from the editor).
  public static <T> Iterable<T> getKnownSpans(Spanned spanned, int start, int end, Class<T> spanType) {
    // getSpans returns an array, possibly empty, of spans of spanType overlapping start..end. The
    // filter below drops hidden ones, so callers get an empty list rather than null.
    T[] spans = spanned.getSpans(start, end, spanType);
    ArrayList<T> result = new ArrayList<T>();
    for (int i = 0; i < spans.length; i++) {
      int spanFlags = spanned.getSpanFlags(spans[i]);
      if (isKnownSpan(spans[i], spanFlags)) {
        result.add(spans[i]);
      }
    }
    return result;
  }

  // Skips composing spans, NoCopySpan marks and spans without a canonical mapping
  static boolean isKnownSpan(Object span, int spanFlags) {
    // SPAN_COMPOSING marks the input method's in-progress text.
    if (0 != (spanFlags & Spanned.SPAN_COMPOSING)) {
      return false;
    }
    if ((span instanceof NoCopySpan)) {
      return false;
    }
    if (!S_type.matchesAnySpecific(span)) {
      return false;
    }
    return true;
  }

  /**
   * Clamps both ends into 0..length before setting, so start -3 and end 12 on 10 characters become
   * 0 and 10. Any exception setSpan still throws is logged, and the span is left unset.
   */
  public static void setSpanSafe(Spannable spannable, Object what, int start, int end, int flags) {
    try
    {
      Log.e(TAG, "RedoIssue: set safe span "+spannable.toString());
      spannable.setSpan(what,
          MathUtils.clamp(start, 0, spannable.length()),
          MathUtils.clamp(end, 0, spannable.length()),
          flags
      );
    }
    catch (Exception ex)
    {
      Log.e(TAG, "RedoIssue: exception "+ex.getMessage());
    }
  }

  /**
   * Writes a verbose log line, followed by an indented dump of the text and its spans when spanned
   * is not null.
   */
  static void _debug(String description, Spanned spanned) {
    _debug(description);
    if (spanned != null) {
      _debug("                                " + _spannedInfo(spanned));
    }
  }

  static void _debug(String description) {
    Log.v(TAG, "[HistoryEditText] " + description);
  }

  /**
   * Walks every position from 0 through length inclusive. Before the character at each position it
   * writes a marker for each known span starting or ending there. Each marker is the span's index
   * in the getSpans array between two brackets, whose shapes depend on flag bits 0x10 and 0x2. A
   * zero-length span at 2 with neither bit gives "[0/]" before character 2. After the text it
   * lists each known span by that same index with its range and flags.
   */
  static String _spannedInfo(Spanned spanned)
  {
    StringBuilder result = new StringBuilder();
    Object[] spans = XhtmlConverter.getSpans(spanned);
    for (int x = 0; x <= spanned.length(); x++) {
      for (int i = 0; i < spans.length; i++) {
        int start = spanned.getSpanStart(spans[i]);
        int end = spanned.getSpanEnd(spans[i]);
        int flags = spanned.getSpanFlags(spans[i]);
        if ((isKnownSpan(spans[i], flags)) && ((x == start) || (x == end)))
        {
          if (x == start) {
            result.append((flags & 0x10) != 0 ? '{' : '[');
          } else {
            result.append((flags & 0x2) != 0 ? '[' : '{');
          }
          result.append(i);
          if (start == end) {
            result.append('/');
          }
          if (x == end) {
            result.append((flags & 0x2) != 0 ? '}' : ']');
          } else {
            result.append((flags & 0x10) != 0 ? ']' : '}');
          }
        }
      }
      if (x < spanned.length()) {
        result.append(spanned.charAt(x));
      }
    }
    result.append('\n');
    for (int i = 0; i < spans.length; i++) {
      if (isKnownSpan(spans[i], spanned.getSpanFlags(spans[i]))) {
        result.append("    [" + i + "]: " + _spanInfo(spans[i], spanned) + "\n");
      }
    }
    return result.toString();
  }

  /**
   * Formats as span<start→end/flags in hex>.
   */
  static String _spanInfo(Object span, Spanned spanned)
  {
    return span + "<" + spanned.getSpanStart(span) + "\u2192" + spanned.getSpanEnd(span) + "/" + HexUtils.intHex(spanned.getSpanFlags(span)) + ">";
  }

  /**
   * Sets up the line paint, a fresh history, the text watcher on the view, and a span watcher on
   * the current Editable.
   */
  public void init() {
    rect = new Rect();

    paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.WHITE);

    history = new EditUndo();

    // A span watcher is itself a span on the text, so it is attached to the Editable rather than
    // to the view.
    addTextChangedListener(new HistoryTextWatcher(this));
    _addContentSpanWatchers();
  }

  /**
   * Returns an (X)HTML representation of the text and paragraph formatting, as well as some default styling, such as the background color
   */
  public String getHtmlSource() {
    return XhtmlConverter.toXhtml(getText());
  }

  /**
   * Splits bold-italic style spans into separate bold and italic spans and
   * resets the flags of known spans to SPAN_EXCLUSIVE_INCLUSIVE unless they are SPAN_PARAGRAPH
   * or SPAN_EXCLUSIVE_INCLUSIVE already.
   */
  public void normalizeSpans() {
    Editable ed = getText();
    // Iterates over a snapshot array, so the bold and italic spans added inside the loop are not
    // visited again. Spans without a canonical mapping are skipped untouched.
    Object spans[] = XhtmlConverter.getSpans(ed);
    for (int i = 0; i < spans.length; i++) {
      if (!S_type.matchesAnySpecific(spans[i])) {
        continue;
      }
      int spanStart = ed.getSpanStart(spans[i]);
      int spanEnd = ed.getSpanEnd(spans[i]);
      int spanFlags = ed.getSpanFlags(spans[i]);
      if ((spans[i] instanceof StyleSpan)) {
        StyleSpan styleSpan = (StyleSpan) spans[i];
        // A bold-italic span becomes a bold and an italic span with the same range and flags.
        if (styleSpan.getStyle() == Typeface.BOLD_ITALIC) {
          ed.removeSpan(spans[i]);
          ed.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, spanFlags);
          ed.setSpan(new StyleSpan(Typeface.ITALIC), spanStart, spanEnd, spanFlags);
          // The removed span is not set again below.
          continue;
        }
      }
      // For example, an exclusive-exclusive span becomes exclusive-inclusive, so text typed right
      // at its end joins the span.
      if ((spanFlags != Spanned.SPAN_PARAGRAPH) && (spanFlags != Spanned.SPAN_EXCLUSIVE_INCLUSIVE)) {
        ed.setSpan(spans[i], spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      }
    }
  }

  /**
   * Empties history and drops the merge target, so the next edit starts a fresh undo step. The
   * open sequence is cleared in place rather than set to null, so the posted closer that ends it
   * still finds an object to read.
   */
  public void clearHistory() {
    history.clear();
    mergeableEditSequence = null;
    if (currentEditSequence != null) {
      currentEditSequence.clear();
    }
    if (currentEditSpanOldRanges != null) {
      currentEditSpanOldRanges.clear();
    }
  }

  /**
   * Takes the sequence below the cursor and reverses it on the Editable. mergeableEditSequence is
   * dropped so later typing does not extend an undone step. The button check runs even when there
   * was nothing to undo: at cursor 0 it is disabled and shows the first-state icon.
   */
  public void undo(ImageView btnUndo) {
    EditSequence undoEditSequence = history.decrement();
    if (undoEditSequence != null) {
      ignoreChanges = true;
      history.print("pre-undo history");
      undoEditSequence.undo(getEditableText());
      history.print("post-undo history");
      ignoreChanges = false;
      mergeableEditSequence = null;
    }

    if (history.current() == 0) {
      btnUndo.setEnabled(false);
      btnUndo.setImageResource(R.drawable.undo_01);
    }
  }

  /**
   * Takes the sequence at the cursor and reapplies it. Once the cursor reaches size(), nothing is
   * left to redo and the button is disabled.
   */
  public void redo(ImageView btnRedo) {
    EditSequence redoEditSequence = history.increment();
    if (redoEditSequence != null) {
      ignoreChanges = true;
      history.print("pre-redo history");
      Log.e(TAG, "RedoIssue: "+redoEditSequence.toString());
      redoEditSequence.redo(getEditableText());
      history.print("post-redo history");
      ignoreChanges = false;
    }

    if (history.current() == history.size()) {
      btnRedo.setEnabled(false);
      btnRedo.setImageResource(R.drawable.redo_1);
    }
  }

  @Override
  public boolean onTextContextMenuItem(int id) {
    // A selection made backward has its start after its end.
    int selectionMin = Math.min(getSelectionStart(), getSelectionEnd());
    int selectionMax = Math.max(getSelectionStart(), getSelectionEnd());

    switch (id) {
      case android.R.id.copy:
        // Copy stores the selected range as plain text under the label "Color Note" and clears
        // focus only when a selection exists. With no selection, min equals max and the clip is
        // empty.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Color Note",
            getText().toString().substring(selectionMin, selectionMax));
        clipboard.setPrimaryClip(clip);
        if (hasSelection()) {
          clearFocus();
        }
        return false;

      case android.R.id.shareText:
        // Shares the selected range as plain text through a system chooser.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
            getText().toString().substring(selectionMin, selectionMax));
        getContext().startActivity(Intent.createChooser(sharingIntent, "Share using"));
        return false;

      case android.R.id.paste:
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // For each clip item whose styled text has an AlignmentSpan touching position 0, the
        // primary clip is replaced by an HTML clip of a newline plus that item's text. TextView
        // then pastes from the replaced clip.
        ClipData cdata = clipboardManager.getPrimaryClip();
        if (cdata != null) {
          for (int i = 0; i < cdata.getItemCount(); i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              // coerceToStyledText needs API 16. Below that, the clip goes to TextView unchanged.
              final CharSequence text = cdata.getItemAt(i).coerceToStyledText(getContext());
              if ((text instanceof SpannableString)) {
                SpannableString span = (SpannableString) text;
                final AlignmentSpan[] paragraphAlignments = span.getSpans(0, 0, AlignmentSpan.class);
                if (paragraphAlignments.length > 0) {
                  // Clips starting with an aligned paragraph get a leading newline
                  SpannableStringBuilder pastedSpanBuilder = new SpannableStringBuilder(span);
                  pastedSpanBuilder.insert(0, "\n");
                  ClipData newData = ClipData.newHtmlText(cdata.getDescription().getLabel(), pastedSpanBuilder.toString(),
                      XhtmlConverter.toXhtml(pastedSpanBuilder));
                  clipboardManager.setPrimaryClip(newData);
                }
              }
            }
          }
        }
        // TextView performs the actual paste from the current primary clip.
        try {
          return super.onTextContextMenuItem(id);
        } catch (IndexOutOfBoundsException e) {
          // Paste can fail on an invalid selection range
          return false;
        }
      case android.R.id.cut:
        // Set while the selected text is removed.
        StaticData.isCut = true;
        // Cut copies the selected range as plain text.
        ClipboardManager clipboardd = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipboard2 = ClipData.newPlainText("Color Note",
            getText().toString().substring(selectionMin, selectionMax));
        clipboardd.setPrimaryClip(clipboard2);
        Log.e(TAG, "onTextContextMenuItem: ,----> " +  getText().toString());
        Log.e(TAG, "onTextContextMenuItem: ,----> " +  getText().toString().substring(selectionMin, selectionMax));
        // Deletes through the Editable instead of TextView's own cut, so the text and span
        // watchers see an ordinary replace.
        getText().replace(selectionMin, selectionMax, "");
        StaticData.isCut = false;
        Log.e(TAG, "onTextContextMenuItem: --->>>> After replace--> " + getEditableText().toString() );
        return false;
      case android.R.id.selectAll:
        selectAll();
        return false;
      // Every id other than paste returns false without reaching TextView's own handling.
      default:
        return false;
    }
  }

  @Override
  public void onSelectionChanged(int selStart, int selEnd) {
    // Forwards the new range only when a listener is set. setSelectionChangedListener keeps a
    // single listener, and a later call replaces it.
    super.onSelectionChanged(selStart, selEnd);
    if (selectionChangedListener != null) {
      selectionChangedListener.onSelectionChanged(selStart, selEnd);
    }
  }

  public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
    this.selectionChangedListener = selectionChangedListener;
  }

  /**
   * Receives selection bounds as TextView reports them; start may exceed end for a backward
   * selection.
   */
  public static interface SelectionChangedListener {
    public void onSelectionChanged(int selStart, int selEnd);
  }

  /**
   * Records a new text edit in the current edit sequence.
   */
  public void _addTextEditAtom(TextEditAtom mtEdit) {
    // When the open sequence already holds a text edit, it is first tried against the previous
    // step. On success it is emptied, so the new edit becomes its only edit and can be merged
    // again. On failure both edits stay together, and that sequence can no longer merge.
    if ((currentEditSequence != null) && (currentEditSequence.texts.size() > 0)) {
      _tryMergeCurrentSequence();
    }
    _startEditSequence();
    currentEditSequence.texts.add(mtEdit);
  }

  /**
   * Records a new span edit in the current edit sequence.
   */
  public void _addSpanEditAtom(SpanEditAtom mtEdit) {
    // Span edits never trigger a merge attempt here; they merge only when the posted closer runs.
    _startEditSequence();
    currentEditSequence.spans.add(mtEdit);
  }

  /**
   * This function starts a new edit sequence if none is already in progress.
   * An edit sequence is started on either an edit (add/remove), or a span change or add/remove.
   */
  private void _startEditSequence()
  {
    if (currentEditSequence == null)
    {
      // Posted to the view's message queue, so the closer runs after the current event and sees
      // all atoms that event recorded. It is posted before the new sequence is assigned but reads
      // currentEditSequence only when it runs.
      post(new Runnable()
      {
        @Override
        public void run()
        {
          // An empty sequence is dropped. A non-empty one is either folded into the previous step
          // or pushed, and in that case it becomes the new merge target.
          if (((currentEditSequence.texts.size() > 0) || (currentEditSequence.spans.size() > 0)) && (!_tryMergeCurrentSequence()))
          {
            history.addAndIncrement(currentEditSequence);
            mergeableEditSequence = currentEditSequence;
          }
          Editable ed = getText();
          for (Object span : getKnownSpans(ed)) {
            int start = ed.getSpanStart(span);
            int end = ed.getSpanEnd(span);

            // A known span collapsed by a deletion is removed. For example, bold over 3..5 sits at
            // 3..3 after 3..5 is deleted.
            if (start == end) {
              ed.removeSpan(span);
            }

            // Inclusive spans become exclusive at their start, so they stop growing there.
            if (ed.getSpanFlags(span) == Spanned.SPAN_INCLUSIVE_INCLUSIVE) {
              ed.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
          }
          // Cleared only now, so the removals above join the sequence just ended instead of
          // starting a step of their own.
          currentEditSequence = null;
          currentEditSpanOldRanges.clear();
        }
      });
      currentEditSequence = new EditSequence();
    }
  }
  /**
   * Kinds of adjacent steps that collapse into one undo step; NONE keeps them separate.
   */
  public static enum MergeType {
    NONE,
    TEXT_TYPING,
    TEXT_BACKSPACING,
    RELATIVE_SIZE_CHANGE
  }

  /**
   * Attempts to merge the current edit sequence into the mergeable edit sequence.
   * If possible, the current sequence will be cleared after merging.
   *
   * @return true if the current edit sequence was merged into the mergeable edit sequence,
   *         false otherwise.
   */
  private boolean _tryMergeCurrentSequence()
  {
    boolean didPerformMerge = false;
    try
    {
      EditSequence oldSequence = mergeableEditSequence;
      EditSequence newSequence = currentEditSequence;
      if ((oldSequence != null) && (newSequence != null))
      {
        MergeType mergeType = MergeType.NONE;
        int oldSpanCount = oldSequence.spans.size();
        int oldEditCount = oldSequence.texts.size();
        TextEditAtom oldTextEdit = null;
        TextEditAtom newTextEdit = null;
        // Merging by text needs exactly one text edit in each of the two sequences.
        if ((oldEditCount == 1) && (newSequence.texts.size() == 1))
        {
          oldTextEdit = oldSequence.texts.get(0);
          newTextEdit = newSequence.texts.get(0);
          if (newTextEdit.before.length() == 0)
          {
            // Typing: the new edit inserts one character right where the old insertion ended. If
            // the inserted character is a newline, the steps stay separate. Example: old insert
            // "ab" at 10, new insert "c" at 12 gives old "abc" at 10.
            if ((newTextEdit.after.length() == 1) && (newTextEdit.start == oldTextEdit.start + oldTextEdit.after.length()))
            {
              Editable ed = getText();
              if ((ed.length() <= newTextEdit.start) || (ed.charAt(newTextEdit.start) != '\n')) {
                mergeType = MergeType.TEXT_TYPING;
              }
            }
          }
          else if ((oldTextEdit.after.length() == 0) && (newTextEdit.before.length() == 1) && (newTextEdit.after.length() == 0) && (newTextEdit.start + 1 == oldTextEdit.start)) {
            mergeType = MergeType.TEXT_BACKSPACING;
          }
        }
        else if ((oldSequence.texts.size() == 0) && (newSequence.texts.size() == 0))
        {
          int i;
          // First cancels each adjacent add-then-remove pair of the same span in the new sequence.
          // i stays put after a removal, so [add A, remove A, add B] leaves [add B]. This pruning
          // stays even when no merge follows.
          for (i = 0; i < newSequence.spans.size() - 1;)
          {
            SpanEditAtom oldManipulateSpanEdit = newSequence.spans.get(i);
            SpanEditAtom newManipulateSpanEdit = newSequence.spans.get(i + 1);
            if ((oldManipulateSpanEdit.getSpan() == newManipulateSpanEdit.getSpan()) && (oldManipulateSpanEdit.action == SpanEditAtom.Action.ADD) && (newManipulateSpanEdit.action == SpanEditAtom.Action.REMOVE))
            {
              newSequence.spans.remove(i + 1);
              newSequence.spans.remove(i);
            }
            else
            {
              i++;
            }
          }
          // A size change: the old step ends by adding a RelativeSizeSpan, and if it has two atoms
          // its first is on a RelativeSizeSpan too. The new step removes that same span and adds
          // another RelativeSizeSpan.
          if (((oldSpanCount == 1) || (oldSpanCount == 2)) && (newSequence.spans.size() == 2))
          {
            SpanEditAtom oldManipulateSpanEdit = oldSequence.spans.get(0);
            SpanEditAtom oldManipulateSpanEdit1 = oldSequence.spans.get(oldSpanCount - 1);
            SpanEditAtom newManipulateSpanEdit = newSequence.spans.get(0);
            SpanEditAtom newManipulateSpanEdit1 = newSequence.spans.get(1);
            if (((oldSpanCount == 1) || ((oldManipulateSpanEdit.getSpan() instanceof RelativeSizeSpan))) && (oldManipulateSpanEdit1.getSpan() == newManipulateSpanEdit.getSpan()) && ((oldManipulateSpanEdit1.getSpan() instanceof RelativeSizeSpan)) && (oldManipulateSpanEdit1.action == SpanEditAtom.Action.ADD) && (newManipulateSpanEdit.action == SpanEditAtom.Action.REMOVE) && (newManipulateSpanEdit1.action == SpanEditAtom.Action.ADD) && ((newManipulateSpanEdit1.getSpan() instanceof RelativeSizeSpan))) {
              mergeType = MergeType.RELATIVE_SIZE_CHANGE;
            }
          }
        }
        if (mergeType != MergeType.NONE)
        {
          if ((mergeType == MergeType.TEXT_TYPING) || (mergeType == MergeType.TEXT_BACKSPACING))
          {
            if (mergeType == MergeType.TEXT_TYPING) {
              oldTextEdit.after += newTextEdit.after;
            } else {
              oldTextEdit.start = newTextEdit.start;
              oldTextEdit.before = (newTextEdit.before + oldTextEdit.before);
            }
            // The new step's span atoms move into the old step: an atom for a span the old step
            // already has only updates that atom's range, and the others are appended.
            for (SpanEditAtom span : newSequence.spans)
            {
              SpanEditAtom oldSpanEdit = oldSequence.getSpanFirstEditAtom(span.getSpan());
              if (oldSpanEdit != null) {
                oldSpanEdit.setRange(span.getStart(), span.getEnd());
              } else {
                oldSequence.spans.add(span);
              }
            }
            // Emptying the new sequence keeps it from being recorded a second time.
            newSequence.clear();
            didPerformMerge = true;
          }
          else
          {
            // Repeated size steps collapse: old [add 1.2] and new [remove 1.2, add 1.4] leave old
            // [add 1.4].
            oldSequence.spans.set(oldSpanCount - 1, newSequence.spans.get(1));
            newSequence.clear();
            didPerformMerge = true;
          }
        } else {
          didPerformMerge = false;
        }
      }
      else {
        didPerformMerge = false;
      }
    }
    catch (Throwable e)
    {
      // Any exception counts as no merge, so the closer pushes the sequence as its own step.
      didPerformMerge = false;
      e.printStackTrace();
    }
    return didPerformMerge;
  }

  /**
   * setText replaces the Editable, so the new one gets the span watcher too. TextView's own
   * constructor calls this before init, while history is still null.
   */
  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
    if (history != null) {
      _addContentSpanWatchers();
    }
  }

  /**
   * Inclusive at both ends from 0 to length, so the watcher span grows with text inserted at
   * either edge and keeps covering the whole text.
   */
  private void _addContentSpanWatchers() {
    Editable content = getEditableText();
    content.setSpan(new HistorySpanWatcher(this), 0, content.length(),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
  }
}
