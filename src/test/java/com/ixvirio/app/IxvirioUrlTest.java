package com.ixvirio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IxvirioUrlTest {

    @Test
    public void relativeMediaPathsGetTheConfiguredAddress() {
        // avatars, shop pictures and task videos come from the server as paths; the addresses
        // are the imageBaseURL / shortVideoURL entries of res/raw/address.xml
        String image = Ixvirio.getImgFullUrl("avatar/7.jpg");
        assertTrue(image, image.startsWith("http://127.0.0.1:18080"));
        assertTrue(image, image.endsWith("avatar/7.jpg"));
        String video = Ixvirio.getShortVideoFullUrl("task/9.mp4");
        assertTrue(video, video.startsWith("http://127.0.0.1:18080"));
        assertTrue(video, video.endsWith("task/9.mp4"));

        // full URLs (http and https) are kept, null stays null
        assertEquals("https://cdn.example/a.png", Ixvirio.getImgFullUrl("https://cdn.example/a.png"));
        assertEquals("http://127.0.0.1:18080/v.mp4", Ixvirio.getShortVideoFullUrl("http://127.0.0.1:18080/v.mp4"));
        assertNull(Ixvirio.getImgFullUrl(null));
    }
}
