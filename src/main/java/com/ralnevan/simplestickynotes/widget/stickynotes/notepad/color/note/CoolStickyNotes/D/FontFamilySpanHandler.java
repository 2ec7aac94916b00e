/*
 * Converts between FontFamilySpan text spans and HTML span tags whose style names one of a fixed
 * set of custom fonts. When parsing, findContextForTag pulls the font name out of the style, and
 * buildSpanForTag receives that name as its context; when writing, the start and end tag methods
 * wrap the span's family in a span element.
 */
package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.D;

import android.text.style.TypefaceSpan;

import com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes.MyView.FontFamilySpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class FontFamilySpanHandler extends SpanHandler<TypefaceSpan> {

    /**
     * The trailing semicolon is required, and only listed names match: "font-family:Karate;"
     * yields "Karate".
     */
    static final Pattern CUSTOMFONTFAMILY_PATTERN = Pattern.compile(
            "font-family:(Amatic|Android|Arabella|Ballpark Weiner|Black Jar|Circo" +
                    "|Comic Neue|Dolce Vita|Double Feature|Freshman|Gabrielle|Gang of Three|Harry P" +
                    "|Heartland|Husky Stash|Jenna Sue|Karate|Nickelodeon|Old London|Optimus Princeps|QaskinBlack_PersonalUse|Seaside Resort|Steelfish Outline|Super Mario|Transformers|Walkway);");

    @Override
    public Class getSupportedCharacterStyle() {
        return FontFamilySpan.class;
    }

    // Returns the custom font family named in a span's style attribute, or null.
    @Override
    public String findContextForTag(String tag, Attributes attributes) {
        String fontfamily = null;
        if ("span".equals(tag)) {
            String styles = attributes.getValue("style");
            if (styles == null) {
                return null;
            }
            final Matcher m = CUSTOMFONTFAMILY_PATTERN.matcher(styles);
            // find() takes the first match anywhere in the style string, so other declarations may
            // precede it.
            if (m.find()) {
                fontfamily = m.group(1);
            }
        }
        return fontfamily;
    }

    @Override
    public TypefaceSpan buildSpanForTag(String tag, Attributes attributes, String context) {
        return new FontFamilySpan(context);
    }

    @Override
    public String getStartTagForSpan(TypefaceSpan span) {
        // For family "Karate" this gives <span style="font-family:Karate;">, which the pattern
        // above reads back.
        return String.format("<span style=\"font-family:%s;\">", span.getFamily());
    }

    @Override
    public String getEndTagForSpan(TypefaceSpan span) {
        return "</span>";
    }

}
