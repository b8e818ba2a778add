/*
 * Drives CreateGroupActivity through its form: a manager picked in FriendActivity, a camera
 * picture chosen from the picture dialog, then a name, an intro and submit. It checks the toasts,
 * whether the screen closes, and rows in chatGroups, chatGroupMembers and uploadFiles through
 * SocialUi.find. Results from the screens it starts are handed back with receiveResult. The
 * activity controller is kept so one test can pause and resume the screen while a request is
 * pending.
 */
package teacher.longke.com.teacher.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.CreateGroupActivity;
import teacher.longke.com.teacher.activity.FriendActivity;
import teacher.longke.com.teacher.http.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M9 create a group with a manager picked among friends and a picture, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    private ActivityController<CreateGroupActivity> controller;
    private CreateGroupActivity create;

    @Before
    public void open() {
        TestSupport.signIn();
        // The controller is kept as well as the activity, because
        // m9_unreadableReplyAfterResumeClosesTheDialog drives pause and resume through it.
        controller = Robolectric.buildActivity(CreateGroupActivity.class).setup();
        create = controller.get();
    }

    /** Taps the manager row, picks the friend in the picker screen and hands its answer back. */
    private void pickManager(String name) throws Exception {
        ((View) create.findViewById(R.id.tv_manager).getParent()).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(FriendActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is started with Tag "1", and in that mode its rows carry the manager-choice
        // label checked below.
        assertEquals("1", pick.intent.getStringExtra("Tag"));
        FriendActivity picker = Robolectric.buildActivity(FriendActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        View row = SocialUi.row(list, name);
        assertTrue(TestSupport.texts(row).contains("选择管理员"));
        // Clicking at the row's own position makes the picker set its result and finish.
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(picker.isFinishing());
        // receiveResult matches the pending request by the started intent. It then delivers the
        // picker's result code and intent to onActivityResult, which fills tv_manager.
        shadowOf(create).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, ((TextView) create.findViewById(R.id.tv_manager)).getText().toString());
    }

    private void fill(String name, String intro) {
        ((EditText) create.findViewById(R.id.item_group_name)).setText(name);
        ((EditText) create.findViewById(R.id.et_introduce)).setText(intro);
    }

    // M9: manager, camera picture, name and intro; the group, its members and its picture are stored
    @Test
    public void m9_createGroupWithManagerAndPicture() throws Exception {
        pickManager("李老师");
        ((View) create.findViewById(R.id.iv_manager_pic).getParent()).performClick();
        // Tapping the picture row opens an AlertDialog, and its tv_camera entry starts image
        // capture for a result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The capture result is a 40×40 bitmap in the "data" extra, which is how
        // ACTION_IMAGE_CAPTURE returns a thumbnail.
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        fill("化学实验群", "实验课交流");
        create.findViewById(R.id.tv_edit).performClick();
        TestSupport.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(create.isFinishing());

        JsonObject group = SocialUi.find("chatGroups", "name", "化学实验群", "intro", "实验课交流", "createUserId", "1001");
        assertNotNull(group);
        String id = group.get("id").getAsString();
        // The picked friend 1002 is stored with role administrators, and the creator 1001 with
        // role common.
        assertNotNull(SocialUi.find("chatGroupMembers", "fkChatGroupId", id, "fkUserId", "1002", "roleInGroup", "administrators"));
        assertNotNull(SocialUi.find("chatGroupMembers", "fkChatGroupId", id, "fkUserId", "1001", "roleInGroup", "common"));
        assertNotNull(SocialUi.find("uploadFiles", "fkPurposeId", id, "filePurpose", "imageChatPhoto"));
    }

    // M9 checks: a name and a manager are required; without a picture the screen closes with no toast
    @Test
    public void m9_nameAndManagerRequired_noPictureClosesSilently() throws Exception {
        create.findViewById(R.id.tv_edit).performClick();
        // The first check rejects an empty name before the manager is looked at.
        assertEquals("请输入群组名称", ShadowToast.getTextOfLatestToast());
        fill("无头像群", "");
        create.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择一名教师", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit may store a group row.
        assertNull(SocialUi.find("chatGroups", "name", "无头像群"));

        pickManager("张小明");
        create.findViewById(R.id.tv_edit).performClick();
        TestSupport.waitFor(() -> create.isFinishing());
        // The latest toast is still the earlier warning, which shows that a successful create with
        // no picture adds no toast.
        assertEquals("请选择一名教师", ShadowToast.getTextOfLatestToast());
        JsonObject group = SocialUi.find("chatGroups", "name", "无头像群", "intro", "");
        assertNotNull(group);
        // The manager picked as 张小明 is stored as member 2001.
        assertNotNull(SocialUi.find("chatGroupMembers", "fkChatGroupId", group.get("id").getAsString(), "fkUserId", "2001"));
        // With no picture chosen, no uploadFiles row exists for the new group.
        assertNull(SocialUi.find("uploadFiles", "fkPurposeId", group.get("id").getAsString()));
    }

    // M9: an unreadable reply (here a page that is no JSON) after the screen was left and resumed
    // closes the dialog that was shown and reports a failed connection
    @Test
    public void m9_unreadableReplyAfterResumeClosesTheDialog() throws Exception {
        pickManager("张小明");
        fill("坏回复群", "");
        // The private createGroupUrl field is pointed at a path whose reply is not JSON.
        ReflectionHelpers.setField(create, "createGroupUrl", HttpUrl.BASE_URL + "/none");
        create.findViewById(R.id.tv_edit).performClick();
        final Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Pausing and resuming while the request is pending checks that the dialog shown before
        // still gets dismissed afterwards.
        controller.pause().resume();
        TestSupport.waitFor(() -> !shown.isShowing());
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // A failed create leaves the screen open.
        assertFalse(create.isFinishing());
    }
}
