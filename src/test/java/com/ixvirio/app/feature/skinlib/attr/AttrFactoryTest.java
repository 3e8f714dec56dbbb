/*
 * Checks AttrFactory with the default skin in use: it turns an attribute name and a color resource
 * into a SkinAttr whose applySkin puts that color on a view, gives equal objects for equal
 * arguments, and gives null for a name it cannot skin. Expected colors are read from the app's own
 * resources with ContextCompat, since the default skin uses them.
 */
package com.ixvirio.app.feature.skinlib.attr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvirio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttrFactoryTest {

    @Test
    public void titleBarColorsComeFromTheSkinInUse() {
        // LoveTitleBarActivity: dynamicAddView(topBarLayout, "background", R.color.bg_title_bar);
        // with the default skin the app's own color is used
        Context context = RuntimeEnvironment.getApplication();
        View bar = new View(context);
        SkinAttr background = AttrFactory.get("background", R.color.bg_title_bar, "bg_title_bar", "color");
        background.applySkin(bar);
        // The cast expects applySkin to leave a ColorDrawable as the background; any other
        // drawable type would throw ClassCastException here.
        assertEquals(ContextCompat.getColor(context, R.color.bg_title_bar), ((ColorDrawable) bar.getBackground()).getColor());

        TextView title = new TextView(context);
        AttrFactory.get("textColor", R.color.web_progress_view_color, "web_progress_view_color", "color").applySkin(title);
        // getCurrentTextColor reads the color for the view's present state, which is the one
        // applySkin set.
        assertEquals(ContextCompat.getColor(context, R.color.web_progress_view_color), title.getCurrentTextColor());

        // SkinInflaterFactory keeps an attribute registered twice once (removeAll compares them)
        assertEquals(background, AttrFactory.get("background", R.color.bg_title_bar, "bg_title_bar", "color"));
        // attributes that cannot be skinned are not recorded
        assertFalse(AttrFactory.isSupportedAttr("padding"));
        // The arguments match a valid entry except for the name, so the null comes from the name
        // alone.
        assertNull(AttrFactory.get("padding", R.color.bg_title_bar, "bg_title_bar", "color"));
    }
}
