/*
 * Covers the avatar flow end to end. setUp makes a freshly installed TaskPhone, grants image
 * reading, installs the test media store with one 1000 × 800 photo and logs in as the parent.
 * pickAndCropAvatar walks from the "me" tab to the child's page, answers the system picker with
 * the photo's media-store URI and taps 确定 in the cropper. It then passes each screen's result back
 * down the stack by hand. The tests check the stub server's upload store, its call log and the
 * child's avatar field.
 */
package com.ixvirio.app.zypd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.app.zypd.activity.UserBabyDetailActivity;
import com.ixvirio.localalbum.MediaStoreTestProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stub.host.AppDriver;
import stub.server.UploadStore;

/**
 * A child's new avatar: picked from the gallery, cropped to the avatar size, uploaded with an
 * avatar token to the upload address, then saved on the child and shown from its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    private TaskPhone p;

    @Before
    public void setUp() throws Exception {
        p = new TaskPhone(0);
        p.phone.freshInstall();
        shadowOf(p.phone.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaStoreTestProvider.install();
        // This is the first row inserted into the test media store, so its id is 1, the id the
        // picker's answer points at below.
        MediaStoreTestProvider.addPhoto(new File(p.phone.app.getFilesDir(), "DCIM/me.png"), 1000, 800, 1000);
        p.logIn(TaskPhone.PARENT);
    }

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    @Test
    public void croppedAvatarIsStoredAndShownByItsUrl() {
        pickAndCropAvatar();

        // Waits up to 10000 ms for the avatar field to be filled, which only happens after the
        // upload has gone through.
        assertTrue(p.phone.waitFor(() -> !p.child.avatar.isEmpty(), 10000));
        assertEquals(1, p.server.uploads.files.size());
        UploadStore.Stored photo = p.server.uploads.files.values().iterator().next();
        assertEquals("avatar", photo.type);
        assertEquals(p.parent.uid, photo.uid);
        // size decodes the stored bytes to read the crop's real dimensions.
        assertEquals("the crop's 640 x 640 arrives", "640x640", size(photo.bytes));
        // The saved avatar is a URL ending in the upload store's file path plus the key the file
        // was stored under.
        assertTrue(p.child.avatar, p.child.avatar.endsWith(UploadStore.FILE_PATH + photo.key));
        // The server logging a call to that path shows the app then loaded the image from its URL.
        assertTrue("the avatar is loaded from its URL", p.phone.waitFor(
                () -> p.server.calls.containsKey(UploadStore.FILE_PATH + photo.key), 10000));
    }

    @Test
    public void uploadRefusedForABadTokenShowsTheError() {
        p.server.uploads.tokenTtl = -1; // the server hands out tokens already expired

        pickAndCropAvatar();

        assertTrue(p.phone.waitFor(() -> AppDriver.dialogTexts().contains("头像上传失败"), 10000));
        assertTrue(p.server.uploads.files.isEmpty());
        // On the refused upload, the child's avatar stays the empty string.
        assertEquals("", p.child.avatar);
    }

    /** The child's page from the "me" tab, its avatar tapped, the photo picked and cropped. */
    private void pickAndCropAvatar() {
        p.tap("cl_me");
        p.phone.tapText("家庭成员");
        // The family member list holds one row per account; the child's row is tapped by its name.
        p.tapRow((androidx.recyclerview.widget.RecyclerView) p.phone.view("rv_user_list"), TaskPhone.CHILD);
        AppDriver.Screen detail = p.phone.top();
        assertEquals(UserBabyDetailActivity.class, detail.activity.getClass());
        p.tap("iv_avatar");
        // the system's photo picker (another app) answers with the photo
        Intent pick = p.phone.external.get(p.phone.external.size() - 1);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        shadowOf(detail.activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        p.phone.settle();
        // the app's crop page opened the cropper: 确定 crops, each page answers the one below
        AppDriver.Screen cropper = p.phone.top();
        // The screen just under the cropper is the app's crop page that started it.
        AppDriver.Screen cropPage = p.phone.stack.get(p.phone.stack.size() - 2);
        assertEquals(com.yalantis.ucrop.UCropActivity.class, cropper.activity.getClass());
        p.phone.tapText("确定");
        // Results are passed down in order, from the cropper to the crop page and then from the
        // crop page to the child's page. Each hand-off needs the step that follows it.
        returnResult(cropper, cropPage);
        returnResult(cropPage, detail);
        p.phone.settle();
    }

    private void returnResult(AppDriver.Screen from, AppDriver.Screen to) {
        // The request intent is the one that opened the finishing screen, with the result code and
        // intent that screen set.
        shadowOf(to.activity).receiveResult(from.intent, shadowOf(from.activity).getResultCode(),
                shadowOf(from.activity).getResultIntent());
        // Runs the delivered result before the next hand-off.
        p.phone.step();
    }

    /**
     * Reads the width and height of encoded image bytes with desktop ImageIO, as "WxH". An
     * IOException is rethrown unchecked so tests need not declare it.
     */
    private static String size(byte[] image) {
        try {
            java.awt.image.BufferedImage b = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(image));
            return b.getWidth() + "x" + b.getHeight();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
