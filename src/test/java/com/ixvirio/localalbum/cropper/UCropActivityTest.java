/*
 * Opens the crop page on an 800 × 600 photo with a 200 × 200 output and checks that it starts the
 * cropper at once. A landscape turn must keep the page and start no second crop. After 确定 in the
 * cropper, the test passes its result back by hand and decodes the output file's bounds.
 */
package com.ixvirio.localalbum.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorrotro.common.router.Router;
import com.ixvirio.localalbum.MediaStoreTestProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import stub.host.AppDriver;
import stub.server.StubServer;

/**
 * The crop page opens the cropper on the station's picture, and the square it crops comes back
 * to the caller as a file of the asked output size.
 */
@RunWith(RobolectricTestRunner.class)
public class UCropActivityTest {

    /**
     * Built inside the test, so tearDown closes it only when it exists.
     */
    private AppDriver phone;

    @After
    public void tearDown() {
        if (phone != null) phone.closeAll();
    }

    @Test
    public void cropReturnsFileOfAskedSize() throws Exception {
        // Clears the stub server before the driver is built, so no earlier state is seen.
        StubServer.reset();
        phone = new AppDriver();
        Application app = phone.app;
        File photo = new File(app.getExternalFilesDir(null), "DCIM/Camera/wide.png");
        MediaStoreTestProvider.install();
        MediaStoreTestProvider.addPhoto(photo, 800, 600, 1000);

        Intent intent = Router.LocalAlbum.createCropStation().setImagePath(photo.getAbsolutePath())
                .setOutWidth(200).setOutHeight(200).setDarkMode(false).createIntent(app);
        AppDriver.Screen screen = phone.open(intent);
        Activity page = screen.activity;

        // The crop page has already started the cropper for a result by the time it is open.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("the cropper is opened", crop);
        // the phone turned while the cropper is open: the page stays, and no second crop starts
        Configuration turned = new Configuration(page.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.controller.configurationChange(turned);
        // The controller must still hold the same instance, so the turn did not recreate the page.
        assertSame(page, screen.controller.get());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // The cropper is opened by the test from the intent the crop page sent.
        Activity cropper = phone.open(crop.intent).activity;
        AppDriver.findByText(cropper.getWindow().getDecorView(), "确定").performClick();
        // Tapping 确定 sets RESULT_OK on the cropper.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // The cropper's answer is delivered to the page with the request intent it was started
        // with.
        shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page's result carries the cropped file as the intent's data URI.
        Uri output = shadowOf(page).getResultIntent().getData();
        File cropped = new File(output.getPath());
        assertTrue(cropped.length() > 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image's bounds are decoded, no pixels, which is enough to check the 200 × 200
        // size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getAbsolutePath(), bounds);
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
    }
}
