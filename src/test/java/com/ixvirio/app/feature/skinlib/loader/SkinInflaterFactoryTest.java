/*
 * Registers two skinnable attributes on one TextView through SkinInflaterFactory, overwrites both
 * with black, and checks that applySkin writes the skin colors back onto that view.
 */
package com.ixvirio.app.feature.skinlib.loader;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixvirio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinInflaterFactoryTest {

    @Test
    public void eachAttributeAddedToAViewIsSkinnedAgain() {
        // buildActivity(...).get() returns the activity without running its lifecycle; the
        // AppCompat light theme is set before the views that use it as context are made.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).get();
        screen.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SkinInflaterFactory factory = new SkinInflaterFactory(screen);
        TextView title = new TextView(screen);
        factory.dynamicAddSkinEnableView(screen, title, "background", R.color.bg_title_bar);
        factory.dynamicAddSkinEnableView(screen, title, "textColor", R.color.web_progress_view_color);

        // Black differs from both skin colors, so the asserts below pass only if applySkin
        // rewrites both registered attributes.
        title.setBackgroundColor(Color.BLACK);
        title.setTextColor(Color.BLACK);
        factory.applySkin();
        assertEquals(ContextCompat.getColor(screen, R.color.bg_title_bar), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(screen, R.color.web_progress_view_color), title.getCurrentTextColor());
    }
}
