/*
 * Fills the dialog's texts and listener, shows it through XPopup with dismissal by back and by
 * outside touch turned off, and inspects its views through the activity's decor view. The main
 * looper is idled after show so that any work show queued on it runs before the views are looked
 * up. A full back press must neither close the popup nor finish the activity. A click on confirm
 * must call onConfirm exactly once, close the popup and remove its views.
 */
package com.dorrotro.common.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotro.common.lib.R;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy dialog as AgreementUtils shows it: an XPopup centre popup over the activity that
 * back cannot close and "同意" closes after telling the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPrivacyNewDialogTest {

    @Test
    public void showsOverActivityIgnoresBackAndClosesOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserPrivacyNewDialog dialog = new UserPrivacyNewDialog(activity);
        dialog.setTitle("用户协议与隐私政策");
        dialog.setMessage("请阅读<a href=\"https://app.example/agreement/terms.html\">《用户协议》</a>");
        dialog.setCancelText("不同意并退出");
        dialog.setConfirmText("同意");
        // A one-element array serves as a counter the anonymous listener can change, since a
        // captured local must be effectively final.
        final int[] confirmed = {0};
        dialog.setClickListener(new UserPrivacyNewDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        });

        // These two settings are what the back-key check below depends on; with the defaults, back
        // would dismiss the popup.
        new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(dialog).show();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(dialog.isShow());
        TextView title = decor.findViewById(R.id.tv_title);
        assertEquals("用户协议与隐私政策", title.getText().toString());
        assertEquals("同意", ((TextView) decor.findViewById(R.id.tv_confirm)).getText().toString());

        // Both key down and key up are sent, as in a real press, because back handling may act on
        // either one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShow());
        // The activity is not finishing either, so the back press was not passed on to close the
        // screen.
        assertFalse(activity.isFinishing());

        decor.findViewById(R.id.tv_confirm).performClick();
        // Exactly 1 confirms the listener was told once per click.
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShow());
        // tv_title no longer being found means the popup's views were removed from the window, not
        // just hidden.
        assertNull(decor.findViewById(R.id.tv_title));
    }
}
