/*
 * Opens a task from the list as the child or the parent and drives the details dialog against the
 * server's TaskStore, UploadStore and the members' scores. The number passed to TaskPhone is the
 * parent's starting score: 100 less the 5 approved leaves 95. finished() seeds a task already
 * submitted and unseen by the admin, so the parent gets the approval action. The photo tests
 * return a gallery photo from the system picker and check the upload it becomes, and open the
 * preview of an upload seeded with its URL.
 */
package com.ixvirio.app.zypd.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorrotro.common.router.Router;
import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.localalbum.MediaStoreTestProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.StubServer;
import stub.server.TaskStore;
import stub.server.UploadStore;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** A task opened from the list: the child finishes it, the parent approves, edits or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsDialogTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** The task of the family, as the child finished it (no photo). */
    private TaskStore.Task finished(String desc, int score) {
        TaskStore.Task t = p.task(desc, score);
        // Leaves the task as a child's finish would, waiting for the parent.
        t.status = TaskStore.SUBMITTED;
        t.seenByAdmin = false;
        return t;
    }

    @Test
    public void childFinishesATaskForApproval() {
        p = new TaskPhone(0);
        TaskStore.Task t = p.task("整理书包", 5);
        p.logIn(TaskPhone.CHILD);

        p.tapRow(p.list(), "整理书包");
        // A waiting task offers the child this action.
        assertEquals("标记已完成并领取积分", p.text("tv_action"));
        p.tap("tv_action");
        p.tap("tv_confirm"); // 确定标记已完成吗？

        assertEquals(TaskStore.SUBMITTED, t.status);
        // The label changes only after the server replies, so the test polls for up to 5000 ms.
        assertTrue(p.phone.waitFor(() -> "等待家长审核".equals(p.text("tv_action")), 5000));
    }

    @Test
    public void parentApprovesAndTheChildGetsTheScore() {
        p = new TaskPhone(100);
        TaskStore.Task t = finished("整理书包", 5);
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        assertEquals("批准并派发积分", p.text("tv_action"));
        p.tap("tv_action");

        // The 5 points move from the parent to the child: 0 → 5 and 100 → 95.
        assertEquals(TaskStore.ENDED, t.status);
        assertEquals(5, p.child.score);
        assertEquals(95, p.parent.score);
        // the approval popup (publish it again / close), then the task under 已完成
        assertTrue(p.phone.shows("tv_publish"));
        p.tap("tv_confirm");
        p.tap("tv_finish");
        assertEquals("已完成(1)", p.text("tv_finish"));
        assertEquals("整理书包|执行人：小明|5|已派发", p.rows().get(0));
    }

    @Test
    public void approvalWithoutEnoughScoreOffersToBuyScore() {
        // 3 points cannot cover the task's 5, so the approval must fail.
        p = new TaskPhone(3);
        TaskStore.Task t = finished("整理书包", 5);
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        p.tap("tv_action");

        // Nothing moves: the task stays submitted and the child keeps 0.
        assertEquals(TaskStore.SUBMITTED, t.status);
        assertEquals(0, p.child.score);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("您的积分账户余额不足，请充值后再试"));
    }

    @Test
    public void parentDeletesATask() {
        p = new TaskPhone(0);
        p.task("整理书包", 5);
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        p.tap("iv_delete");
        p.tap("tv_confirm"); // 确定删除任务？

        assertTrue(p.server.tasks.tasks.isEmpty());
        assertTrue(p.rows().isEmpty());
        // The all tab's count drops to 0 with the list.
        assertEquals("全部(0)", p.text("tv_all"));
    }

    @Test
    public void parentEditsAWaitingTask() {
        p = new TaskPhone(0);
        TaskStore.Task t = p.task("整理书包", 5);
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        // For a waiting task this button opens the publish dialog in edit mode.
        p.tap("tv_submit");
        assertEquals("编辑任务", p.text("tv_task_title"));
        p.type("et_task_desc", "整理书包和文具盒");
        p.type("et_coin", "8");
        p.tap("tv_publish");

        assertEquals("整理书包和文具盒", t.desc);
        assertEquals(8, t.score);
        // The list row shows the new description and score.
        assertEquals("整理书包和文具盒|执行人：小明|8", p.rows().get(0));
    }

    @Test
    public void childFinishesWithAProofPhoto() throws Exception {
        p = new TaskPhone(0);
        TaskStore.Task t = p.task("整理书包", 5);
        // a photo in the phone's gallery, which the app may read
        shadowOf(p.phone.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaStoreTestProvider.install();
        MediaStoreTestProvider.addPhoto(new File(p.phone.app.getFilesDir(), "DCIM/proof.png"), 64, 48, 1000);
        p.logIn(TaskPhone.CHILD);

        p.tapRow(p.list(), "整理书包");
        p.tap("iv_add_photo");
        // the system's photo picker (another app) answers with the photo
        Intent pick = p.phone.external.get(p.phone.external.size() - 1);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        // The picker's answer is a content URI under the images collection, which the app reads
        // through the installed provider.
        shadowOf(p.phone.top().activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        p.phone.settle();
        p.tap("tv_action");
        p.tap("tv_confirm"); // 确定标记已完成吗？

        // The upload and the submit finish in the background, so the test polls for up to 10000
        // ms.
        assertTrue(p.phone.waitFor(() -> t.status == TaskStore.SUBMITTED, 10000));
        assertEquals(1, p.server.uploads.files.size());
        UploadStore.Stored photo = p.server.uploads.files.values().iterator().next();
        assertEquals("task", photo.type);
        assertEquals(p.child.uid, photo.uid);
        // The task's image ends with the file path plus the stored key, so it points at this
        // upload.
        assertTrue(t.image, t.image.endsWith(UploadStore.FILE_PATH + photo.key));
    }

    @Test
    public void proofPhotoOpensItsPreview() {
        p = new TaskPhone(0);
        TaskStore.Task t = finished("整理书包", 5);
        // Seeded straight into the server's store, with no upload from the app.
        UploadStore.Stored photo = new UploadStore.Stored();
        photo.key = "task/proof.png";
        photo.type = "task";
        photo.uid = p.child.uid;
        photo.contentType = "image/png";
        photo.bytes = png();
        p.server.uploads.files.put(photo.key, photo);
        // Built like the uploaded photo's URL, with the local server's port and the file path plus
        // the key.
        t.image = "http://127.0.0.1:" + StubServer.PORT + UploadStore.FILE_PATH + photo.key;
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        p.tap("iv_finish");
        assertEquals("com.ixvirio.app.zypd.activity.ImagePreviewActivity", p.phone.topName());
        // The preview screen reads its image URL from the intent that opened it.
        assertEquals(t.image, Router.Zypd.getImagePreviewStation(p.phone.top().intent).getImageUrl());
    }

    private static byte[] png() {
        // A small PNG with valid bytes, so the served file decodes as an image.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
