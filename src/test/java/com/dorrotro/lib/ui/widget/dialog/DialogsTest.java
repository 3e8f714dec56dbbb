/*
 * Drives two dialog builders in a bare Activity: TipDialog's timed dismiss with the main looper's
 * clock advanced by hand, and BottomSheet's rows clicked directly to see which index each listener
 * receives.
 */
package com.dorrotro.lib.ui.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    @Test
    public void showAutoDismissClosesTheTipAfterTheDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipDialog dialog = new TipDialog.Builder(activity)
                .setIconType(3)
                .setTipWord("网络错误")
                .create();

        dialog.showAutoDismiss(1500L);
        // 1000 ms then 600 ms crosses the 1500 ms duration only in the second step, so the tip is
        // still shown after the first and gone after the second.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomSheetCancelRowCallsTheCancelListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        BottomSheet sheet = new BottomSheet.BottomActionSheetBuilder(activity)
                .addAction("拍照", (d, which) -> clicks.add(which))
                .addAction("从相册选择", (d, which) -> clicks.add(which))
                .setCancelListener((d, which) -> clicks.add(which))
                .build();
        sheet.show();

        // The rows sit in the first child of the content view; its last child is the cancel row,
        // as the text check below confirms.
        ViewGroup content = (ViewGroup) sheet.findViewById(android.R.id.content);
        ViewGroup rows = (ViewGroup) content.getChildAt(0);
        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("取消", ((TextView) last).getText().toString());
        // Clicking the second action gives its listener which = 1, while the cancel row reports
        // BUTTON_NEGATIVE rather than a row index, so clicks must read [1, BUTTON_NEGATIVE].
        rows.getChildAt(1).performClick();
        last.performClick();

        assertEquals(2, clicks.size());
        assertEquals(1, (int) clicks.get(0));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(1));
    }
}
