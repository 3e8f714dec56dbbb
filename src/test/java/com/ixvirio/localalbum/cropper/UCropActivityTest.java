package com.ixvirio.localalbum.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotro.common.router.Router;
import com.ixvirio.localalbum.MediaStoreTestProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The crop page opens the cropper on the station's picture, and the square it crops comes back
 * to the caller as a file of the asked output size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UCropActivityTest {

    @Test
    public void cropReturnsFileOfAskedSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getExternalFilesDir(null), "DCIM/Camera/wide.png");
        MediaStoreTestProvider.install();
        MediaStoreTestProvider.addPhoto(photo, 800, 600, 1000);

        Intent intent = Router.LocalAlbum.createCropStation().setImagePath(photo.getAbsolutePath())
                .setOutWidth(200).setOutHeight(200).setDarkMode(false).createIntent(app);
        UCropActivity page = Robolectric.buildActivity(UCropActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("the cropper is opened", crop);
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop.intent)
                .setup().get();
        findText(cropper.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Uri output = shadowOf(page).getResultIntent().getData();
        File cropped = new File(output.getPath());
        assertTrue(cropped.length() > 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getAbsolutePath(), bounds);
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
