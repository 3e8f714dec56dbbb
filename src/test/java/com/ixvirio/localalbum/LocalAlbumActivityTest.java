/*
 * Fills the test media store with three 40 × 30 photos dated 1000, 3000 and 2000, and makes the
 * album's AsyncTask run in place. openAlbum opens the picker with a limit of 2. pickAll taps every
 * photo's toggle after forcing the grid to bind. The tests check the album's result directly, or
 * after the preview page answers it.
 */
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
import androidx.viewpager.widget.ViewPager;

import com.dorrotro.common.event.ImagePreviewEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.eventbus.EventBus;
import com.ixvirio.localalbum.view.activity.ImagePreviewActivity;
import com.ixvirio.localalbum.view.activity.LocalAlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import stub.host.AppDriver;
import stub.server.StubServer;

/**
 * The album lists the media store's photos newest first, lets no more than the asked count be
 * picked, and hands the picked paths back to the caller, directly or after the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumActivityTest {

    private AppDriver phone;
    /**
     * Together with middle, holds the two files expected back, in the order the album returns
     * them.
     */
    private File newest;
    private File middle;

    @Before
    public void putPhotosInMediaStore() throws Exception {
        // Clears the stub server before the driver is built, so no state carries over from an
        // earlier test.
        StubServer.reset();
        phone = new AppDriver();
        Application app = phone.app;
        MediaStoreTestProvider.install();
        File root = app.getExternalFilesDir(null);
        newest = new File(root, "DCIM/Camera/b.png");
        middle = new File(root, "Pictures/Screenshots/s.png");
        // Inserted in an order different from their dates, so the expected newest-first order
        // (3000, 2000, then 1000) can only come from sorting by date.
        MediaStoreTestProvider.addPhoto(new File(root, "DCIM/Camera/a.png"), 40, 30, 1000);
        MediaStoreTestProvider.addPhoto(newest, 40, 30, 3000);
        MediaStoreTestProvider.addPhoto(middle, 40, 30, 2000);
        // The album reads the media store in an AsyncTask: run it in place, its result on idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        phone.closeAll();
        // Undoes the executor override so later tests get normal AsyncTask scheduling.
        ShadowPausedAsyncTask.reset();
        // Drops the sticky preview event so a later test does not receive these picks.
        EventBus.unregisterSticky(ImagePreviewEvent.class);
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePaths() {
        LocalAlbumActivity album = openAlbum();
        View[] select = pickAll(album);
        assertTrue(select[0].isSelected());
        assertTrue(select[1].isSelected());
        assertFalse("a third pick is over the limit of 2", select[2].isSelected());

        album.findViewById(R.id.btn_enter).performClick();

        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent result = shadowOf(album).getResultIntent();
        // The first two grid positions are the photos dated 3000 and 2000; the 1000 photo was the
        // third, refused pick.
        assertArrayEquals(new String[]{newest.getAbsolutePath(), middle.getAbsolutePath()},
                result.getStringArrayExtra("selected_img"));
        // One -1 per returned path.
        assertArrayEquals(new int[]{-1, -1}, result.getIntArrayExtra("original_images"));
    }

    @Test
    public void previewOfPickedPhotosConfirmsThemToTheCaller() {
        LocalAlbumActivity album = openAlbum();
        pickAll(album);
        album.findViewById(R.id.btn_preview).performClick();

        // The preview is started for a result; the test opens its intent on the driver itself.
        ShadowActivity.IntentForResult open = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), open.intent.getComponent().getClassName());
        Activity preview = phone.open(open.intent).activity;
        // Idling delivers the ImagePreviewEvent to the preview so its pager can be filled.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = preview.findViewById(R.id.vp_img_preview);
        assertEquals("the picked photos arrive through ImagePreviewEvent", 2, pager.getAdapter().getCount());

        preview.findViewById(R.id.btn_enter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The preview's answer is handed to the album by hand, using the intent the album started
        // it with.
        shadowOf(album).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());

        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertArrayEquals(new String[]{newest.getAbsolutePath(), middle.getAbsolutePath()},
                shadowOf(album).getResultIntent().getStringArrayExtra("selected_img"));
    }

    private LocalAlbumActivity openAlbum() {
        // setImageCount(2) sets the pick limit that the third tap runs into.
        Intent intent = Router.LocalAlbum.createPickPhotoStation().setImageCount(2).createIntent(phone.app);
        LocalAlbumActivity album = (LocalAlbumActivity) phone.open(intent).activity;
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    /**
     * Taps the pick toggle of every photo in the grid, newest first.
     */
    private View[] pickAll(LocalAlbumActivity album) {
        RecyclerView grid = album.findViewById(R.id.rv_img);
        // A RecyclerView binds no holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for unbound positions. 1080 × 1920 is
        // enough for all three.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount());
        View[] select = new View[3];
        for (int i = 0; i < 3; i++) {
            // Positions follow the adapter's order, so select[0] is the newest photo.
            select[i] = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_select);
            select[i].performClick();
        }
        return select;
    }
}
