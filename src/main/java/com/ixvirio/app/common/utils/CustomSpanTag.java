/*
 * Turns the style attribute of a span tag into Android text spans. start records where the span's
 * text begins in the output, parses the CSS-like declarations into a Mark and pushes it on a
 * stack. end pops the newest Mark and covers the text added since then with one span per property
 * it found. Because an end always pairs with the latest unclosed start, one instance holds state
 * for a whole parse and needs its calls in document order.
 */
package com.ixvirio.app.common.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import org.xml.sax.Attributes;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Handles {@code <span style="...">} for CustomHtmlTagHandler: color, background-color,
 * font-size (px is taken as dp, em/% relative) and font-weight bold. Spans may nest; each one
 * styles the text between its start and end tag.
 */
public class CustomSpanTag implements CustomHtmlTagHandler.Tag {

    /**
     * Pending style of one open span: the output offset where it began and each property read.
     * Null or false means the property was absent or unreadable.
     */
    private static class Mark {
        int start;
        Integer color;
        Integer backgroundColor;
        Integer sizeDp;
        Float relativeSize;
        boolean bold;
    }

    /**
     * Open spans with the innermost on top; an end with nothing open does nothing.
     */
    private final Deque<Mark> mMarks = new ArrayDeque<>();

    @Override
    public void start(Editable output, Attributes attributes, Html.ImageGetter imageGetter) {
        Mark mark = new Mark();
        // The span's text is appended after this offset, so the current length is where its
        // styling starts.
        mark.start = output.length();
        String style = attributes == null ? null : attributes.getValue("style");
        if (style != null) {
            for (String declaration : style.split(";")) {
                int colon = declaration.indexOf(':');
                // Skips pieces with no colon or nothing before it, such as ":red" or the empty
                // piece after a trailing ";".
                if (colon <= 0) {
                    continue;
                }
                // Names are compared in lower case, so "Color: red" matches; a repeated property
                // overwrites the earlier value.
                String name = declaration.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = declaration.substring(colon + 1).trim();
                switch (name) {
                    case "color":
                        mark.color = parseColor(value);
                        break;
                    case "background-color":
                    case "background":
                        mark.backgroundColor = parseColor(value);
                        break;
                    case "font-size":
                        parseSize(value, mark);
                        break;
                    case "font-weight":
                        // Numeric weights count as bold from 600: "700" is bold, "500" is not, and
                        // an unreadable number such as "normal" falls back to 400, which is not
                        // bold.
                        mark.bold = "bold".equalsIgnoreCase(value) || "bolder".equalsIgnoreCase(value)
                                || parseInt(value, 400) >= 600;
                        break;
                    default:
                        break;
                }
            }
        }
        // Pushed even with no style, so every start leaves one Mark for its matching end.
        mMarks.push(mark);
    }

    @Override
    public void end(Editable output) {
        if (mMarks.isEmpty()) {
            return;
        }
        Mark mark = mMarks.pop();
        int end = output.length();
        // A span with no text between its tags adds nothing, so setSpan never gets an empty range.
        if (end <= mark.start) {
            return;
        }
        if (mark.color != null) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after this range from taking on its
            // style.
            output.setSpan(new ForegroundColorSpan(mark.color), mark.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (mark.backgroundColor != null) {
            output.setSpan(new BackgroundColorSpan(mark.backgroundColor), mark.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // An absolute size wins over a relative one; both are set only when font-size appears
        // twice with different units.
        if (mark.sizeDp != null) {
            output.setSpan(new AbsoluteSizeSpan(mark.sizeDp, true), mark.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (mark.relativeSize != null) {
            output.setSpan(new RelativeSizeSpan(mark.relativeSize), mark.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (mark.bold) {
            output.setSpan(new StyleSpan(Typeface.BOLD), mark.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * "#f00", "#ff0000", "#80ff0000", color names and "rgb(255, 0, 0)"; null when unreadable.
     */
    static Integer parseColor(String value) {
        // Lower-casing first lets "RGB(...)" and "#FFF" pass the checks below.
        String v = value.trim().toLowerCase(Locale.ROOT);
        try {
            if (v.startsWith("rgb(") && v.endsWith(")")) {
                // "rgb(255, 0, 128)" splits into "255", " 0" and " 128"; any other number of parts
                // gives null.
                String[] parts = v.substring(4, v.length() - 1).split(",");
                if (parts.length == 3) {
                    return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                            Integer.parseInt(parts[2].trim()));
                }
                return null;
            }
            // For example "#f0a" becomes "#ff00aa".
            if (v.length() == 4 && v.charAt(0) == '#') {
                // #rgb stands for #rrggbb.
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            }
            // Color.parseColor takes #rrggbb, #aarrggbb and the color names it knows, and throws
            // IllegalArgumentException for anything else.
            return Color.parseColor(v);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    private static void parseSize(String value, Mark mark) {
        String v = value.trim().toLowerCase(Locale.ROOT);
        try {
            // "13.6px" rounds to 14, and end passes it as dp. "1.2em" gives 1.2, "150%" gives 1.5,
            // and a bare "16" gives 16 dp. "1.2rem" ends in "em" but leaves "1.2r", which fails to
            // parse and is ignored.
            if (v.endsWith("px")) {
                mark.sizeDp = Math.round(Float.parseFloat(v.substring(0, v.length() - 2).trim()));
            } else if (v.endsWith("em")) {
                mark.relativeSize = Float.parseFloat(v.substring(0, v.length() - 2).trim());
            } else if (v.endsWith("%")) {
                mark.relativeSize = Float.parseFloat(v.substring(0, v.length() - 1).trim()) / 100f;
            } else {
                mark.sizeDp = Math.round(Float.parseFloat(v));
            }
        } catch (NumberFormatException ignored) {
            // An unreadable size leaves the text at its size.
        }
    }

    /**
     * Used for numeric font-weight: surrounding spaces are dropped, and a value that is not an
     * integer, such as "600.5", gives the fallback.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
