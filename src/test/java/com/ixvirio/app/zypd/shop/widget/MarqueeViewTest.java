/*
 * Builds a MarqueeView outside any real layout and feeds it a notice longer than one line. It
 * forces a measure and layout at a width of 120dp, then fires the global-layout callback by hand.
 * The marquee is expected to split the text into one child view per line.
 */
package com.ixvirio.app.zypd.shop.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixvirio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarqueeViewTest {

    @Test
    public void aNoticeLongerThanALineRollsLineByLine() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeView marquee = new MarqueeView(screen, Robolectric.buildAttributeSet().build());
        marquee.startWithText("本周积分商城上新，文具、绘本和积木都可以用积分兑换，快来看看吧");
        // 120dp is converted to pixels with the screen density, so the line width is the same at
        // any test density.
        int width = (int) (120 * screen.getResources().getDisplayMetrics().density);
        marquee.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        marquee.layout(0, 0, width, 100);
        // No window draws this view, so the global-layout callback that triggers the line split
        // has to be dispatched by hand.
        marquee.getViewTreeObserver().dispatchOnGlobalLayout();

        // 120dp at 12sp a character: lines of 10
        assertEquals(4, marquee.getChildCount());
        // The notice has 31 characters, which split into lines of 10, 10, 10 and 1. The first
        // child holds the first ten characters and the fourth holds the lone last one.
        assertEquals("本周积分商城上新，文", ((TextView) marquee.getChildAt(0).findViewById(R.id.marquee_view_text)).getText().toString());
        assertEquals("吧", ((TextView) marquee.getChildAt(3).findViewById(R.id.marquee_view_text)).getText().toString());
    }
}
