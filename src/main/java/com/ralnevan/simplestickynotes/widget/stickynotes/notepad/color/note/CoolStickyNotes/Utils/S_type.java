package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.Utils;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

/**
 * The styles the editor applies. Each names its span class, tells whether a span is of that style
 * (a bold-italic span is both BOLD and ITALIC) and makes new spans of it. GENERIC_ALIGN matches any
 * alignment and is the only one not specific.
 */
public enum S_type {
    BOLD(StyleSpan.class),
    ITALIC(StyleSpan.class),
    ALIGN_LEFT(AlignmentSpan.class),
    ALIGN_CENTER(AlignmentSpan.class),
    GENERIC_ALIGN(AlignmentSpan.class);

    private final Class<?> spanType;

    S_type(Class<?> spanType) {
        this.spanType = spanType;
    }

    public Class<?> getSpanType() {
        return spanType;
    }

    public boolean matches(Object span) {
        switch (this) {
            case BOLD:
                return span instanceof StyleSpan && (((StyleSpan) span).getStyle() & Typeface.BOLD) != 0;
            case ITALIC:
                return span instanceof StyleSpan && (((StyleSpan) span).getStyle() & Typeface.ITALIC) != 0;
            case ALIGN_LEFT:
                return span instanceof AlignmentSpan && ((AlignmentSpan) span).getAlignment() == Layout.Alignment.ALIGN_NORMAL;
            case ALIGN_CENTER:
                return span instanceof AlignmentSpan && ((AlignmentSpan) span).getAlignment() == Layout.Alignment.ALIGN_CENTER;
            default:
                return span instanceof AlignmentSpan;
        }
    }

    public Object newInstance() {
        switch (this) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case ALIGN_CENTER:
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
            default:
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
        }
    }

    /**
     * A new span like the given one of this style.
     */
    public Object newInstance(Object span) {
        if (this == GENERIC_ALIGN) {
            return new AlignmentSpan.Standard(((AlignmentSpan) span).getAlignment());
        }
        return newInstance();
    }

    public static boolean isSpecific(S_type type) {
        return type != GENERIC_ALIGN;
    }

    public static boolean matchesAnySpecific(Object span) {
        for (S_type type : values()) {
            if (isSpecific(type) && type.matches(span)) {
                return true;
            }
        }
        return false;
    }
}
