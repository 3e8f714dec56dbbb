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

import stub.host.AppDriver;

/** The parent opens a child from the family's members (the "me" tab) and changes or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class UserBabyDetailActivityTest {

    private TaskPhone p;

    @Before
    public void openChild() {
        p = new TaskPhone(0).logIn(TaskPhone.PARENT);
        p.child.score = 30;
        p.tap("cl_me");
        p.phone.tapText("家庭成员");
        p.tapRow(list(), TaskPhone.CHILD);
        assertEquals(UserBabyDetailActivity.class.getName(), p.phone.topName());
        assertEquals(Arrays.asList(TaskPhone.CHILD, "男孩", "四年级", "30"),
                Arrays.asList(p.text("tv_name"), p.text("tv_sex"), p.text("tv_class"), p.text("tv_score")));
    }

    @After
    public void tearDown() {
        p.tearDown();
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
        p.phone.click("ll_name");
        p.phone.type("et_name", "小刚");
        p.tap("tv_ensure");
        assertEquals("小刚", p.child.name);
        assertEquals("小刚", p.text("tv_name"));
        assertEquals(Collections.singletonList("小刚|男孩|四年级|积分 30"), rowsAfterBack());
    }

    @Test
    public void deletedChildLeavesTheFamily() {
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
        p.tap("iv_avatar");
        assertTrue("nothing was opened", !p.phone.external.isEmpty());
        Intent pick = p.phone.external.get(p.phone.external.size() - 1);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
    }
}
