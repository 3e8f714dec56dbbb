package com.ixvirio.localalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.router.Router;
import com.ixvirio.localalbum.view.activity.LocalAlbumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * The album lists the media store's photos newest first, lets no more than the asked count be
 * picked, and hands the picked paths back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAlbumActivityTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePaths() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreTestProvider.install();
        File dcim = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        File newest = new File(dcim, "b.png");
        File middle = new File(app.getExternalFilesDir(null), "Pictures/Screenshots/s.png");
        File oldest = new File(dcim, "a.png");
        MediaStoreTestProvider.addPhoto(oldest, 40, 30, 1000);
        MediaStoreTestProvider.addPhoto(newest, 40, 30, 3000);
        MediaStoreTestProvider.addPhoto(middle, 40, 30, 2000);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Intent intent = Router.LocalAlbum.createPickPhotoStation().setNeedPreview(false)
                .setImageCount(2).createIntent(app);
        LocalAlbumActivity activity = Robolectric.buildActivity(LocalAlbumActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.rv_img);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount());

        View[] select = new View[3];
        for (int i = 0; i < 3; i++) {
            select[i] = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_select);
            select[i].performClick();
        }
        assertTrue(select[0].isSelected());
        assertTrue(select[1].isSelected());
        assertFalse("a third pick is over the limit of 2", select[2].isSelected());

        activity.findViewById(R.id.btn_enter).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertArrayEquals(new String[]{newest.getAbsolutePath(), middle.getAbsolutePath()},
                result.getStringArrayExtra("selected_img"));
        assertArrayEquals(new int[]{-1, -1}, result.getIntArrayExtra("original_images"));
    }
}
