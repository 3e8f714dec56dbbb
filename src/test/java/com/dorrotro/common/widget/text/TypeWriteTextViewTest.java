/*
 * Checks how the typewriter title moves through its array of titles as Robolectric's main-looper
 * clock is advanced by hand. A new titles array given mid-cycle must carry on from the new array's
 * first entry, and with animations switched off a title must appear whole at once.
 */
package com.dorrotro.common.widget.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TypeWriteTextViewTest {

    /** The typing title shown in a screen, as LoginActivity shows it (its posts need a window). */
    private static TypeWriteTextView titleOnScreen() {
        // The view is placed in a real activity so that its posted steps have a window and
        // actually run when the looper is idled.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TypeWriteTextView title = new TypeWriteTextView(
                new ContextThemeWrapper(screen, androidx.appcompat.R.style.Theme_AppCompat_Light));
        screen.setContentView(title);
        return title;
    }

    @Test
    public void fewerTitlesAfterTheLastOnesCycledGoOnTyping() {
        TypeWriteTextView title = titleOnScreen();
        title.setResource(new String[]{"一", "二", "三"});
        // typed, shown, erased: the third title is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertEquals("三", title.getText().toString());

        // The two-entry array arrives after the third old title, so the old position lies past the
        // new array's end. The view is expected to start over at 甲.
        title.setResource(new String[]{"甲", "乙"});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("甲", title.getText().toString());
    }

    @Test
    public void aTitleTypedWithAnimationsOffShowsWhole() {
        TypeWriteTextView title = titleOnScreen();
        // A duration scale of 0 makes animators finish at once, so the whole title must be there
        // after only 100 ms.
        ValueAnimator.setDurationScale(0f);
        try {
            title.setResource(new String[]{"培养好习惯"});
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("培养好习惯", title.getText().toString());
        } finally {
            // The scale is global to ValueAnimator, so it is restored in finally; otherwise later
            // tests would run with animations off.
            ValueAnimator.setDurationScale(1f);
        }
    }
}
