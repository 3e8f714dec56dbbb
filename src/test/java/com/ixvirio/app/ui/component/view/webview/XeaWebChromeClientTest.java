/*
 * Checks full-screen video in XeaWebChromeClient: onShowCustomView hides the page view, shows the
 * video layout holding the player, and reports true to the toggle listener; onHideCustomView
 * undoes each step, reports false and invokes the callback given at show time. With no video
 * layout the client stays inline and invokes the callback during onShowCustomView itself.
 */
package com.ixvirio.app.ui.component.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XeaWebChromeClientTest {

    @Test
    public void pageVideoGoesFullScreenAndBack() {
        // WebViewActivity: non_video_layout / video_layout; the back key is ignored while
        // isVideoFullscreen, and the window flags follow the toggle callback
        Context context = RuntimeEnvironment.getApplication();
        View page = new View(context);
        FrameLayout videoLayout = new FrameLayout(context);
        videoLayout.setVisibility(View.INVISIBLE);
        List<Boolean> toggles = new ArrayList<>();
        // An array element lets the lambdas below increment a counter captured from this method.
        final int[] hidden = {0};
        XeaWebChromeClient client = new XeaWebChromeClient(page, videoLayout, null, null);
        // toggles records each value passed to the listener, in call order.
        client.setOnToggledFullscreen(toggles::add);

        View player = new View(context);
        client.onShowCustomView(player, () -> hidden[0]++);
        assertTrue(client.isVideoFullscreen());
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(player, videoLayout.getChildAt(0));

        client.onHideCustomView();
        assertFalse(client.isVideoFullscreen());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.INVISIBLE, videoLayout.getVisibility());
        assertEquals(0, videoLayout.getChildCount());
        // Hiding the custom view invoked the callback passed at show time exactly once.
        assertEquals(1, hidden[0]);
        assertEquals(2, toggles.size());
        assertTrue(toggles.get(0));
        assertFalse(toggles.get(1));

        // without a video layout the page keeps playing inline
        XeaWebChromeClient inline = new XeaWebChromeClient(page, null, null, null);
        WebChromeClient.CustomViewCallback callback = () -> hidden[0]++;
        inline.onShowCustomView(player, callback);
        assertFalse(inline.isVideoFullscreen());
        // The inline client invoked callback inside onShowCustomView, taking the count from 1 to
        // 2.
        assertEquals(2, hidden[0]);
    }
}
