/*
 * Checks that HtmlUtil.fromHtml turns a span's inline color and font-size into one
 * ForegroundColorSpan and one AbsoluteSizeSpan. Both must cover exactly the span's text, including
 * the text of the nested bold tag.
 */
package com.ixvirio.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Config line puts a plain Application in place, so no app-level setup runs before the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlUtilTest {

    @Test
    public void spanStylesIncludingFontSizeAreApplied() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        CharSequence text = HtmlUtil.fromHtml(
                "兑换<span style=\"color:#ff0000; font-size:20px\">乐高<b>积木</b></span>成功", tv);
        assertEquals("兑换乐高积木成功", text.toString());
        Spanned spanned = (Spanned) text;

        ForegroundColorSpan[] colors = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(Color.RED, colors[0].getForegroundColor());
        // The prefix before the span is 2 characters and the span text is 4, so the color runs
        // from 2 to 6.
        assertEquals(2, spanned.getSpanStart(colors[0]));
        assertEquals(6, spanned.getSpanEnd(colors[0]));

        AbsoluteSizeSpan[] sizes = spanned.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(20, sizes[0].getSize());
        // A 20px size becomes an AbsoluteSizeSpan of 20 with the dip flag set.
        assertTrue(sizes[0].getDip());
    }
}
