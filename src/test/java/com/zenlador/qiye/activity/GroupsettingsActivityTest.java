/*
 * Tests group settings for group G1017001, opened from its chat room over the enterprise home. The
 * owner sees two members and no leave entry, pins the group, renames it (which closes the room and
 * the settings), and edits the notice. A name of only a space is refused. A member gets the leave
 * entry but may not rename, sees a department's two people, and after user 1003 is added through
 * the API leaves the group, closing the room. Results are read back through the server's group
 * APIs.
 */
package com.zenlador.qiye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group settings and the group edits, departments' people and adding them to a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupsettingsActivityTest extends FreshServerTest {

    private static JSONObject group(String userId) {
        // Returns the first group in the user's list, so the checks read whichever group the
        // server lists first for that user.
        return call("/api/Enterprise/GroupbyUserID?UserID=" + userId, null).getJSONArray("data").getJSONObject(0);
    }

    private static Intent open(Class<?> screen) {
        // Every screen here works on group G1017001.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("GroupID", "G1017001");
    }

    /** The settings as the group's chat room opens them (its GroupID and IsTop extras). */
    private static Intent settings() {
        return open(GroupsettingsActivity.class).putExtra("IsTop", "0");
    }

    /** The group's chat room as the enterprise home opens it (with the home beneath). */
    private static ChatRoomActivity room() {
        Robolectric.buildActivity(QiYeModuleActivity.class).setup();
        return Robolectric.buildActivity(ChatRoomActivity.class, open(ChatRoomActivity.class).putExtra("Name", "示例科技全员群")
                .putExtra("IsTop", "0")).setup().get();
    }

    /** The screen an entry of this screen starts. */
    private static Intent next(android.app.Activity from, int entry) {
        // Clicks the entry, then returns the intent that the click queued, or null if it started
        // nothing.
        from.findViewById(entry).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void ownerSeesMembersPinsTheGroupAndEditsNameAndNotice() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        ChatRoomActivity room = room(); // the way here: home, chat room, settings
        // The settings are opened with the intent the room built, so they get the extras the room
        // passes.
        GroupsettingsActivity set = Robolectric.buildActivity(GroupsettingsActivity.class, next(room, R.id.tv_shezhi)).setup().get();
        assertTrue(shows(set, R.id.tv_num, "2人"));
        assertEquals("示例科技全员群", ((android.widget.TextView) set.findViewById(R.id.tv_qun_name)).getText().toString());
        // As owner, 1001 has no leave entry; member 1002 sees it below.
        assertEquals(View.GONE, set.findViewById(R.id.rl_tuichu).getVisibility());
        set.findViewById(R.id.tv_stick_chat).performClick();
        // The pin takes effect on the server as IsTop "1", polled because the request is
        // asynchronous.
        assertTrue(waitFor(() -> "1".equals(group("1001").getString("IsTop")), 5000));

        GroupNameEditActivtity name = Robolectric.buildActivity(GroupNameEditActivtity.class, next(set, R.id.rl_name)).setup().get();
        ((EditText) name.findViewById(R.id.et_group_bianji)).setText("示例学习群");
        name.findViewById(R.id.tv_qiye_baocun).performClick();
        assertTrue(waitFor(room::isFinishing, 5000)); // the renamed group's room and its settings close
        assertTrue(set.isFinishing());
        // The new name is on the server once the room has closed.
        assertEquals("示例学习群", group("1001").getString("Name"));

        GroupNoticeEditActivity notice = Robolectric.buildActivity(GroupNoticeEditActivity.class,
                open(GroupNoticeEditActivity.class).putExtra("id", "1001")).setup().get();
        assertTrue(shows(notice, R.id.et_content, "本周五下午集体学习"));
        notice.findViewById(R.id.rl_bianji).performClick();
        ((EditText) notice.findViewById(R.id.et_content)).setText("下周一全员培训");
        ShadowToast.reset(); // pinning and renaming showed the same "修改成功"
        notice.findViewById(R.id.tv_save).performClick();
        assertTrue(waitFor(() -> "下周一全员培训".equals(group("1001").getString("Notice")), 5000));
        assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Saving the notice leaves the earlier rename in place.
        assertEquals("示例学习群", group("1001").getString("Name"));
    }

    @Test
    public void anEmptyGroupNameIsRefused() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        GroupNameEditActivtity name = Robolectric.buildActivity(GroupNameEditActivtity.class,
                open(GroupNameEditActivtity.class).putExtra("Name", "示例科技全员群")).setup().get();
        ((EditText) name.findViewById(R.id.et_group_bianji)).setText(" ");
        name.findViewById(R.id.tv_qiye_baocun).performClick();
        assertTrue(waitFor(() -> "群名称不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The server still has the old name after the refusal.
        assertEquals("示例科技全员群", group("1001").getString("Name"));
    }

    @Test
    public void memberMayNotRenameAndCompanyPeopleAreAddedToTheGroupWhichHeLeaves() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1002");
        ChatRoomActivity room = room();
        GroupsettingsActivity set = Robolectric.buildActivity(GroupsettingsActivity.class, next(room, R.id.tv_shezhi)).setup().get();
        assertTrue(shows(set, R.id.tv_num, "2人"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.rl_tuichu).getVisibility());
        set.findViewById(R.id.rl_name).performClick();
        // For a member the name entry only shows this toast.
        assertEquals("仅群主与管理员可编辑！", ShadowToast.getTextOfLatestToast());

        QiyeJiagouPop department = Robolectric.buildActivity(QiyeJiagouPop.class, new Intent(RuntimeEnvironment.getApplication(),
                QiyeJiagouPop.class).putExtra("DeptID", "1102").putExtra("bumenname", "技术部")).setup().get();
        ListView people = department.findViewById(R.id.contact_list);
        // The adapter is set once the department reply arrives, so it is polled until it holds the
        // two people of department 1102.
        assertTrue(waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2, 5000));

        // Adds user 1003 straight through the API with a JSON body listing the member; code 0 is
        // expected.
        assertEquals(0, call("/api/Enterprise/AddUserToGroup?GroupID=G1017001&type=0&userid=1003",
                "{\"Members\":\"[\\\"1003\\\"]\"}").getIntValue("code"));
        GroupsettingsActivity after = Robolectric.buildActivity(GroupsettingsActivity.class, settings()).setup().get();
        // Freshly opened settings count 3: the two members plus 1003.
        assertTrue(shows(after, R.id.tv_num, "3人"));

        set.findViewById(R.id.rl_tuichu).performClick();
        // Leaving asks for confirmation in a dialog, and its confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(room::isFinishing, 5000)); // the room of the group he left closes
        // After 1002 leaves, the owner's view of the group lists 3 − 1 = 2 users.
        assertEquals(2, call("/api/Enterprise/GetGroupByID?GroupID=G1017001&UserID=1001", null)
                .getJSONObject("data").getJSONArray("UserList").size());
    }
}
