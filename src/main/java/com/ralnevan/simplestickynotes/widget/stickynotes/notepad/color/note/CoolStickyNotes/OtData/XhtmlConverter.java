/*
 * Converts between styled editor text and the stored XHTML string. toXhtml writes one paragraph
 * per line with its alignment, splitting each line into runs wherever a character style changes
 * and wrapping every run in all of its tags. fromXhtml runs a SAX parse whose Reader rebuilds the
 * text, joins same-style tags that meet end to start into one span, and applies spans and
 * alignments only when the document ends. Spans other than bold, italic, alignment and the
 * handlers' types are not written.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.OtData;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.D.FontFamilySpanHandler;
import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.D.SpanHandler;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The note format: one {@code <p>} per line (style "text-align:center;" or "text-align:left;" when
 * the line has an alignment span), with {@code <b>}, {@code <i>} and the registered span handlers'
 * tags inside.
 */
public class XhtmlConverter {
    /**
     * writeLine and Reader both loop over this list, so a handler added here takes part in both
     * directions.
     */
    private static final List<SpanHandler> HANDLERS = Collections.singletonList(new FontFamilySpanHandler());

    public static Object[] getSpans(Spanned text) {
        return getSpans(text, Object.class);
    }

    public static <T> T[] getSpans(Spanned text, Class<T> type) {
        return text.getSpans(0, text.length(), type);
    }

    /**
     * Empty text gives "", so callers can test the result for emptiness.
     */
    public static String toXhtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        // Each pass writes one line up to the next '\n' or the end. Text ending in '\n' gets a
        // last pass with start equal to the length, so "ab\n" gives <p>ab</p><p></p>, which reads
        // back as "ab\n".
        while (text.length() > 0 && start <= text.length()) {
            int end = TextUtils.indexOf(text, '\n', start);
            if (end < 0) {
                end = text.length();
            }
            Layout.Alignment alignment = alignment(text, start, end);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                out.append("<p style=\"text-align:center;\">");
            } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                out.append("<p style=\"text-align:left;\">");
            } else {
                out.append("<p>");
            }
            writeLine(out, text, start, end);
            out.append("</p>");
            start = end + 1;
        }
        return out.toString();
    }

    /**
     * The alignment of the last span that begins the line or runs through its start.
     */
    private static Layout.Alignment alignment(Spanned text, int start, int end) {
        Layout.Alignment result = null;
        for (AlignmentSpan span : text.getSpans(start, end, AlignmentSpan.class)) {
            int spanStart = text.getSpanStart(span);
            // Spans that begin later in the line are ignored for it.
            if (spanStart == start || (spanStart < start && text.getSpanEnd(span) > start)) {
                result = span.getAlignment();
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void writeLine(StringBuilder out, Spanned text, int start, int end) {
        for (int i = start, next; i < end; i = next) {
            // The run ends where any character style starts or ends, so each span found covers the
            // whole run.
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            List<String> endTags = new ArrayList<>();
            for (StyleSpan span : text.getSpans(i, next, StyleSpan.class)) {
                if ((span.getStyle() & Typeface.BOLD) != 0) {
                    out.append("<b>");
                    // Inserted at the front so tags close in reverse order, e.g. <b><i>x</i></b>
                    // for BOLD_ITALIC.
                    endTags.add(0, "</b>");
                }
                if ((span.getStyle() & Typeface.ITALIC) != 0) {
                    out.append("<i>");
                    endTags.add(0, "</i>");
                }
            }
            for (SpanHandler handler : HANDLERS) {
                for (Object span : text.getSpans(i, next, handler.getSupportedCharacterStyle())) {
                    out.append(handler.getStartTagForSpan(span));
                    endTags.add(0, handler.getEndTagForSpan(span));
                }
            }
            out.append(TextUtils.htmlEncode(text.subSequence(i, next).toString()));
            // Every run closes its tags, so a span over several runs becomes adjacent tags, which
            // Reader.continued joins again.
            for (String tag : endTags) {
                out.append(tag);
            }
        }
    }

    /**
     * Reads what toXhtml writes. Text that is not such XML comes back as it is.
     */
    public static Spanned fromXhtml(String xhtml) {
        Reader reader = new Reader();
        try {
            // The <body> wrapper gives the paragraphs the single root element XML requires.
            SAXParserFactory.newInstance().newSAXParser().parse(
                    new InputSource(new StringReader("<body>" + xhtml + "</body>")), reader);
        } catch (Exception e) {
            return new SpannableStringBuilder(xhtml);
        }
        return reader.out;
    }

    /**
     * key decides which elements may be joined; start and end are output offsets; span is null for
     * paragraphs and unclaimed tags.
     */
    private static class Element {
        final String key;
        final Object span;
        final int start;
        Layout.Alignment alignment;
        int end;

        Element(String key, Object span, int start) {
            this.key = key;
            this.span = span;
            this.start = start;
        }
    }

    private static class Reader extends DefaultHandler {
        /**
         * open mirrors the current tag nesting; closed holds finished elements with spans until
         * endDocument; lines holds every paragraph in order.
         */
        final SpannableStringBuilder out = new SpannableStringBuilder();
        final Deque<Element> open = new ArrayDeque<>();
        final List<Element> closed = new ArrayList<>();
        final List<Element> lines = new ArrayList<>();

        @Override
        public void startElement(String uri, String localName, String tag, Attributes attributes) {
            if ("p".equals(tag)) {
                // A newline before every paragraph but the first restores the breaks toXhtml
                // dropped.
                if (!lines.isEmpty()) {
                    out.append('\n');
                }
                Element line = new Element(tag, null, out.length());
                String style = attributes.getValue("style");
                if (style != null && style.contains("text-align:center")) {
                    line.alignment = Layout.Alignment.ALIGN_CENTER;
                } else if (style != null && style.contains("text-align:left")) {
                    line.alignment = Layout.Alignment.ALIGN_NORMAL;
                }
                lines.add(line);
                // With no span, a paragraph never enters closed, but endElement still sets its end
                // for the alignment pass.
                open.push(line);
            } else if ("b".equals(tag) || "i".equals(tag)) {
                open.push(continued(tag, new StyleSpan("b".equals(tag) ? Typeface.BOLD : Typeface.ITALIC)));
            } else {
                // Unclaimed tags, including the <body> wrapper, are still pushed so every
                // endElement pops its own element.
                Element element = new Element(tag, null, out.length());
                for (SpanHandler handler : HANDLERS) {
                    String context = handler.findContextForTag(tag, attributes);
                    if (context != null) {
                        // The context joins the key, so the same tag with another context starts a
                        // new span.
                        element = continued(tag + context, handler.buildSpanForTag(tag, attributes, context));
                        break;
                    }
                }
                open.push(element);
            }
        }

        /**
         * A style that ended just here, or just before a line break, goes on as the same span.
         */
        private Element continued(String key, Object span) {
            int at = out.length();
            for (Element element : closed) {
                // E.g. <p><b>ab</b></p><p><b>cd</b></p>: the first b ends at 2, the newline makes
                // the length 3, and the second b matches end 2 with '\n' at 2, giving one bold
                // span from 0 to 5.
                if (element.key.equals(key) && (element.end == at || (element.end == at - 1 && out.charAt(at - 1) == '\n'))) {
                    // Returns right after removing, so the loop never goes on over the changed
                    // list; the reused element keeps its start and span, and the new span is
                    // dropped.
                    closed.remove(element);
                    return element;
                }
            }
            return new Element(key, span, at);
        }

        @Override
        public void endElement(String uri, String localName, String tag) {
            // SAX reports well-formed nesting, so the top of the stack is the element this tag
            // opened.
            Element element = open.pop();
            element.end = out.length();
            if (element.span != null) {
                closed.add(element);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            out.append(new String(ch, start, length));
        }

        @Override
        public void endDocument() {
            for (Element element : closed) {
                // Text typed right after a span's end takes on its style; text typed before its
                // start does not.
                out.setSpan(element.span, element.start, element.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            for (Element line : lines) {
                if (line.alignment != null) {
                    // Takes in the line's trailing '\n' when one follows, as a paragraph span must
                    // end on a paragraph boundary; "ab\ncd" gives 0 to 3 for the first line.
                    int end = line.end < out.length() ? line.end + 1 : line.end;
                    out.setSpan(new AlignmentSpan.Standard(line.alignment), line.start, end, Spanned.SPAN_PARAGRAPH);
                }
            }
        }
    }
}
