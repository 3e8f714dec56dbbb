/*
 * Drives the child-detail screen through the app as a logged-in parent and checks the results on
 * the server's copy of the family. Each test starts from a fresh install with the child at 30
 * points. It opens the child's row from the member list, then checks that the server's name, grade
 * and membership agree with what the screen and the list show. The grade tests turn the wheel with
 * synthetic touches sized from the dialog's text metrics. The avatar tests read the permission
 * request Robolectric records and hand the system's answer back to the activity; intents given to
 * other apps are read from the driver's external list, newest last.
 */
package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.app.zypd.shop.ShopPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.host.AppDriver;

/** The parent opens a child from the family's members (the "me" tab) and changes or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class UserBabyDetailActivityTest {

    /**
     * Rebuilt before every test and released after it, so each test sees only its own family and
     * login.
     */
    private TaskPhone p;

    @Before
    public void setUp() {
        p = new TaskPhone(0);
        p.phone.freshInstall(); // what earlier tests of this JVM left in the app
        p.logIn(TaskPhone.PARENT);
        // Set before any screen opens, so the detail screen shows "30" and the list row shows "积分
        // 30".
        p.child.score = 30;
    }

    @After
    public void tearDown() {
        // If TaskPhone's constructor throws, p stays null in this test's fresh instance, so there
        // is nothing to release.
        if (p != null) p.tearDown();
    }

    /** From the "me" tab: 家庭成员, then the child's row. */
    private void openChild() {
        p.tap("cl_me");
        p.phone.tapText("家庭成员");
        // The assertion stops the test here, rather than on a later tap, if the row did not open
        // the detail screen.
        p.tapRow(list(), TaskPhone.CHILD);
        assertEquals(UserBabyDetailActivity.class.getName(), p.phone.topName());
    }

    private RecyclerView list() {
        return (RecyclerView) p.phone.view("rv_user_list");
    }

    private List<String> rowsAfterBack() {
        p.tap("iv_back");
        assertEquals(UserListActivity.class.getName(), p.phone.topName());
        // Each row's texts come back joined by "|", as in the rename test's "小刚|男孩|四年级|积分 30".
        return ShopPhone.rowTexts(list());
    }

    @Test
    public void renamedChildIsRenamedOnTheServerAndInTheList() {
        openChild();
        assertEquals(Arrays.asList(TaskPhone.CHILD, "男孩", "四年级", "30"),
                Arrays.asList(p.text("tv_name"), p.text("tv_sex"), p.text("tv_class"), p.text("tv_score")));
        p.phone.click("ll_name");
        p.phone.type("et_name", "小刚");
        p.tap("tv_ensure");
        assertEquals("小刚", p.child.name);
        // The name is checked on both sides: the server record above and the detail screen here.
        assertEquals("小刚", p.text("tv_name"));
        assertEquals(Collections.singletonList("小刚|男孩|四年级|积分 30"), rowsAfterBack());
    }

    @Test
    public void gradeWheelConfirmedUnturnedKeepsTheGrade() {
        p.child.grade = 3;
        openChild();
        assertEquals("大班", p.text("tv_class"));
        p.phone.click("ll_class");
        p.tap("tv_ok");
        // The call count is null only if the edit endpoint was never hit, so an unturned wheel
        // must send no request at all, not merely the same grade.
        assertEquals(null, p.server.calls.get("/zypd_user/v1/user/edit"));
        assertEquals(3, p.child.grade);
        assertEquals("大班", p.text("tv_class"));
    }

    /** Drags the open grade wheel up by rows rows (towards the lower grades) and lets go. */
    private void dragGradeWheel(float rows) {
        // Both the size and the centre come from the live view, so the wheel must already be open
        // and laid out.
        View wheel = p.phone.view("wv_grade");
        // a row: the text size GradeDialog gives (21sp) times its line spacing (2)
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21,
                wheel.getResources().getDisplayMetrics());
        // Starting at the centre keeps a drag of a few rows inside the view.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 100 ms apart, each a tenth of the way; with 42-pixel rows and rows = 3, each
        // step is 12.6 pixels higher and the last one is 126 pixels up at t + 1000.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - rows * row * i / 10, 0));
        }
        // The finger lifts 500 ms after the last move, at the same point, so the wheel settles
        // from where it was dragged rather than from a quick flick; settle() then lets that motion
        // finish.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - rows * row, 0));
        p.phone.settle();
    }

    @Test
    public void gradeWheelTurnedByADragSavesTheGradeThatManyRowsOn() {
        // Grade 9 is shown as 六年级; dragging up moves towards lower grades.
        p.child.grade = 9;
        openChild();
        assertEquals("六年级", p.text("tv_class"));
        p.phone.click("ll_class");
        dragGradeWheel(3);
        // Cancelling after a real drag keeps grade 9, so turning the wheel alone saves nothing.
        p.tap("tv_cancel");
        assertEquals(9, p.child.grade);
        assertEquals("六年级", p.text("tv_class"));

        p.phone.click("ll_class");
        dragGradeWheel(2.8f); // a finger lets go near a row: the wheel comes to rest on it
        p.tap("tv_ok");
        // A drag of 2.8 rows comes to rest on the third row, so 9 − 3 = 6, which is shown as 三年级.
        assertEquals(6, p.child.grade);
        assertEquals("三年级", p.text("tv_class"));
    }

    @Test
    public void deletedChildLeavesTheFamily() {
        openChild();
        p.phone.click("tv_delete_baby");
        assertEquals("删除小明？", p.text("tv_title"));
        // Confirming must remove the child from the server's family and return to the member list.
        p.tap("tv_ensure");
        assertFalse(p.family.members.contains(p.child));
        assertEquals(UserListActivity.class.getName(), p.phone.topName());
        // The list held only the child's row (the rename test sees one row), so it is empty
        // afterwards.
        assertEquals(Collections.emptyList(), ShopPhone.rowTexts(list()));
    }

    @Test
    public void avatarOpensThePhotoPicker() {
        // Photo access is granted up front, so the avatar tap skips the request and goes straight
        // to the picker.
        shadowOf(p.phone.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        openChild();
        p.tap("iv_avatar");
        assertTrue("nothing was opened", !p.phone.external.isEmpty());
        Intent pick = p.phone.external.get(p.phone.external.size() - 1);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
    }

    @Test
    public void photoAccessAskedForOnTheAvatarThenThePickerOpens() {
        ShadowActivity.PermissionsRequest asked = askForPhotos();
        answer(asked, PackageManager.PERMISSION_GRANTED);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, lastOpened().getAction());
    }

    @Test
    public void photoAccessDeniedPicksNothingAndTheNextTapPointsToSettings() {
        ShadowActivity.PermissionsRequest asked = askForPhotos();
        // Counted after the request intent, so the checks below show the denial opened nothing
        // new.
        int opened = p.phone.external.size();
        // a first refusal: the system would ask again (no "don't ask again")
        shadowOf(p.phone.app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true);
        answer(asked, PackageManager.PERMISSION_DENIED);
        assertEquals(opened, p.phone.external.size());
        // After the first refusal the app shows no dialog of its own.
        assertEquals(Collections.emptyList(), AppDriver.dialogTexts());

        p.tap("iv_avatar"); // asked once already: the app's own tip instead of the system's request
        assertEquals(opened, p.phone.external.size());
        assertEquals(Arrays.asList("无法访问相册中照片", "你已关闭章鱼派对照片访问权限，建议允许访问「所有照片」",
                "取消", "前往设置"), AppDriver.dialogTexts());
        // This is the tip's 前往设置 button; it must open this app's own details page, addressed by a
        // "package:" URI.
        p.tap("tv_confirm");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastOpened().getAction());
        assertEquals("package:" + p.phone.app.getPackageName(), lastOpened().getDataString());
    }

    /** The child's avatar tapped without photo access: the system is asked for it, nothing else opens. */
    private ShadowActivity.PermissionsRequest askForPhotos() {
        openChild();
        // The permission request is itself recorded as an external intent
        // (ACTION_REQUEST_PERMISSIONS), hence opened + 1 below.
        int opened = p.phone.external.size();
        p.tap("iv_avatar");
        Activity detail = p.phone.top().activity;
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        assertEquals(opened + 1, p.phone.external.size());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, lastOpened().getAction());
        // the banner saying why shows on the 华为/VIVO channels only; this build's is "Universal"
        assertNull(AppDriver.findByText(detail.getWindow().getDecorView(), "相册权限（存储权限）"));
        return asked;
    }

    /** The system's answer to the request, as it hands it to the activity. */
    private void answer(ShadowActivity.PermissionsRequest asked, int result) {
        // Robolectric does not change the grant state by itself, so it is granted before the
        // callback runs; any check the activity makes inside the callback then sees it. A denial
        // leaves the state as it was.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(p.phone.app).grantPermissions(asked.requestedPermissions);
        }
        // Reuses the recorded request code, as the system would, so the activity matches the
        // answer to its own request.
        p.phone.top().activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{result});
        p.phone.settle();
    }

    private Intent lastOpened() {
        return p.phone.external.get(p.phone.external.size() - 1);
    }
}
