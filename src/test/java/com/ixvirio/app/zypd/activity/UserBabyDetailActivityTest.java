package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.app.zypd.shop.ShopPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The parent opens a child from the family's members (the "me" tab) and changes or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class UserBabyDetailActivityTest {

    private TaskPhone p;

    @Before
    public void setUp() {
        p = new TaskPhone(0);
        p.phone.freshInstall(); // what earlier tests of this JVM left in the app
        p.logIn(TaskPhone.PARENT);
        p.child.score = 30;
    }

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** From the "me" tab: 家庭成员, then the child's row. */
    private void openChild() {
        p.tap("cl_me");
        p.phone.tapText("家庭成员");
        p.tapRow(list(), TaskPhone.CHILD);
        assertEquals(UserBabyDetailActivity.class.getName(), p.phone.topName());
    }

    private RecyclerView list() {
        return (RecyclerView) p.phone.view("rv_user_list");
    }

    private List<String> rowsAfterBack() {
        p.tap("iv_back");
        assertEquals(UserListActivity.class.getName(), p.phone.topName());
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
        assertEquals(null, p.server.calls.get("/zypd_user/v1/user/edit"));
        assertEquals(3, p.child.grade);
        assertEquals("大班", p.text("tv_class"));
    }

    @Test
    public void deletedChildLeavesTheFamily() {
        openChild();
        p.phone.click("tv_delete_baby");
        assertEquals("删除小明？", p.text("tv_title"));
        p.tap("tv_ensure");
        assertFalse(p.family.members.contains(p.child));
        assertEquals(UserListActivity.class.getName(), p.phone.topName());
        assertEquals(Collections.emptyList(), ShopPhone.rowTexts(list()));
    }

    @Test
    public void avatarOpensThePhotoPicker() {
        shadowOf(p.phone.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        openChild();
        p.tap("iv_avatar");
        assertTrue("nothing was opened", !p.phone.external.isEmpty());
        Intent pick = p.phone.external.get(p.phone.external.size() - 1);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
    }
}
