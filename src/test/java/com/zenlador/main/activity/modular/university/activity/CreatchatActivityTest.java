/*
 * Robolectric tests of the university module's group chat screens, run against a test server
 * through ServerTest. The long test walks a whole flow from company home to member selection, chat
 * room, group info, notice editing, the member list and adding a member, building each screen from
 * the intent the previous one started. The other tests build single screens from hand-made
 * intents: the notice page for a member and for the owner, a member with a short service number,
 * and a removal the server refuses. Static fields on ChatRoomActivity and GroupInfoActivity are
 * reset before use because statics outlive an activity in the same JVM.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.modular.university.model.PersonBean;

import com.alibaba.fastjson.JSONObject;
import com.hjm.bottomtabbar.BottomTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatchatActivityTest extends ServerTest {

    /**
     * Looks the person up by name among the adapter's items rather than in row views, so rows not
     * yet laid out are found too; it fails the test if the name is absent.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((PersonBean) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void createsAGroupThenTheOwnerSetsItsNoticeAndAddsAMember() {
        login("1001");
        Robolectric.buildActivity(UniversityHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UniversityHomeActivity.class)
                .putExtra("CUID", 3001).putExtra("CorpName", "杭州示例科技有限公司").putExtra("MEMBERID", "3101")).setup();
        ChatRoomActivityTest.imLogin("1001");

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), CreatchatActivity.class).putExtra("CUID", 3001).putExtra("title", "杭州示例科技有限公司");
        CreatchatActivity create = Robolectric.buildActivity(CreatchatActivity.class, pick).setup().get();
        create.findViewById(R.id.btn_addper).performClick();
        // Confirming with nobody picked only shows the toast 请选择人员.
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        ListView people = create.findViewById(R.id.lv_addperson_list);
        // The adapter is set only once the person list arrives, so the wait covers both a null
        // adapter and too few rows.
        assertTrue(waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() >= 2, 10000));
        // Clicking by the found index keeps the test free of list order; one pick makes the
        // counter read 已选择1人.
        people.performItemClick(null, indexOf(people, "李工"), 0);
        assertEquals("已选择1人", ((TextView) create.findViewById(R.id.tv_choose_num)).getText().toString());
        create.findViewById(R.id.btn_addper).performClick();
        Intent room = started(create, ChatRoomActivity.class);
        // The room intent must carry 3101, the MEMBERID given to the home screen above.
        assertEquals("3101", room.getStringExtra("MEMBERID"));

        ChatRoomActivity.GroupName = null; // a static an earlier run of the room may have left
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, room).setup().get();
        // The group name, the two members' names joined by 、, is published through the static
        // GroupName.
        assertTrue(waitFor(() -> "王经理、李工".equals(ChatRoomActivity.GroupName), 10000));
        ViewGroup title = chat.findViewById(R.id.chat_title);
        // The last child of the chat title bar is taken as the button that opens group info.
        title.getChildAt(title.getChildCount() - 1).performClick();

        // The controller is kept so the info screen can later be paused and resumed to reload.
        ActivityController<GroupInfoActivity> infoScreen = Robolectric.buildActivity(GroupInfoActivity.class, started(chat, GroupInfoActivity.class)).setup();
        GroupInfoActivity info = infoScreen.get();
        assertTrue(waitFor(() -> "2人".equals(((TextView) info.findViewById(R.id.tv_qun_num)).getText().toString()), 10000));
        info.findViewById(R.id.line_qungonggao).performClick();
        GroupInfoSetActivity notice = Robolectric.buildActivity(GroupInfoSetActivity.class, started(info, GroupInfoSetActivity.class)).setup().get();
        ((EditText) notice.findViewById(R.id.edi_qungonggao)).setText("下周一上午九点开会");
        notice.findViewById(R.id.tv_setqungonggao).performClick();
        // The notice editor finishing is taken as the sign that the save went through.
        assertTrue(waitFor(notice::isFinishing, 10000));

        // After a pause and resume, each poll clicks the notice row again until the started intent
        // carries the new notice and the owner's nickname, allowing for the reload to land late.
        infoScreen.pause().resume();
        assertTrue(waitFor(() -> {
            info.findViewById(R.id.line_qungonggao).performClick();
            Intent again = shadowOf(info).getNextStartedActivity();
            return again != null && "下周一上午九点开会".equals(again.getStringExtra("notice")) && "王经理".equals(again.getStringExtra("NickName"));
        }, 10000));

        info.findViewById(R.id.rv_chakanqun_num).performClick();
        ActivityController<QunPersonnumActivity> membersScreen = Robolectric.buildActivity(QunPersonnumActivity.class, started(info, QunPersonnumActivity.class)).setup();
        QunPersonnumActivity members = membersScreen.get();
        ListView memberList = members.findViewById(R.id.rv_qunperson);
        // A two-person group lists one row here, since the owner is shown separately in
        // tv_qunzhuname.
        assertTrue(waitFor(() -> "王经理".equals(((TextView) members.findViewById(R.id.tv_qunzhuname)).getText().toString())
                && memberList.getAdapter().getCount() == 1, 10000));
        members.findViewById(R.id.line_addperson).performClick();
        GroupAddperActivity add = Robolectric.buildActivity(GroupAddperActivity.class, started(members, GroupAddperActivity.class)).setup().get();
        ListView others = add.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> others.getAdapter().getCount() >= 1, 10000));
        // Adding with nobody chosen shows the toast again; after one name is picked, the add
        // screen finishes.
        add.findViewById(R.id.line_addperson).performClick();
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        others.performItemClick(null, indexOf(others, "赵新人"), 0);
        add.findViewById(R.id.line_addperson).performClick();
        assertTrue(waitFor(add::isFinishing, 10000));

        // Resuming the member screen reloads it, and the list must grow to 2 rows.
        membersScreen.pause().resume();
        assertTrue(waitFor(() -> memberList.getAdapter().getCount() == 2, 10000));
    }

    @Test
    public void aMemberReadsTheNoticeWithNoSaveAndNoOtherSetting() {
        // With istrue false the notice page opens read-only: the notice field is shown, but the
        // save button and both name fields are hidden.
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), GroupInfoSetActivity.class).putExtra("noticeDate", "")
                .putExtra("NickName", "王经理").putExtra("sehzhi", "群公告").putExtra("cuid", 3001).putExtra("istrue", false).putExtra("notice", "下周一上午九点开会");
        GroupInfoSetActivity page = Robolectric.buildActivity(GroupInfoSetActivity.class, notice).setup().get();
        assertTrue(page.findViewById(R.id.edi_qungonggao).isShown());
        assertFalse(page.findViewById(R.id.tv_setqungonggao).isShown());
        assertFalse(page.findViewById(R.id.edi_qun_amequn).isShown() || page.findViewById(R.id.edi_qun_amename).isShown());
    }

    @Test
    public void theOwnerIsToldWhenTheNoticeIsTooLongAndKeepsTheFormToEdit() {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), GroupInfoSetActivity.class).putExtra("noticeDate", "")
                .putExtra("NickName", "王经理").putExtra("sehzhi", "群公告").putExtra("cuid", 3001).putExtra("istrue", true).putExtra("notice", "");
        GroupInfoSetActivity page = Robolectric.buildActivity(GroupInfoSetActivity.class, notice).setup().get();
        ((EditText) page.findViewById(R.id.edi_qungonggao)).setText(new String(new char[121]).replace('\0', '会'));
        page.findViewById(R.id.tv_setqungonggao).performClick();
        assertEquals("群公告最多发表90字符", ShadowToast.getTextOfLatestToast());
        // The check passes if no dialog was ever shown or the latest one is closed, so the form
        // stays open for editing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMemberWithAShortServiceNumberIsListedWithItAsItIs() {
        login("1001");
        // The company is created straight on the server with one person whose phone is the
        // five-digit 95588; the result gives the CUID and the owner's MemberId.
        JSONObject company = call("/main_app_api/company/createCompany", "{\"userId\":\"1001\",\"corpName\":\"短号示例有限公司\",\"realName\":\"王经理\","
                + "\"peoples\":[{\"name\":\"客服热线\",\"phone\":\"95588\",\"job\":\"客服\"}]}").getJSONObject("body").getJSONObject("result");
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), CreatchatActivity.class).putExtra("CUID", company.getIntValue("CUID")).putExtra("title", "短号示例有限公司");
        CreatchatActivity create = Robolectric.buildActivity(CreatchatActivity.class, pick).setup().get();
        ListView people = create.findViewById(R.id.lv_addperson_list);
        // The number must appear as given in the pick list, then in the member list and the
        // contacts tab below.
        assertTrue(laidOut(() -> viewWithText(people, "95588") != null, 10000));

        // The company's first group is taken from getGroupOnCompany, and its ID is passed to the
        // member screen.
        JSONObject group = call("/main_app_api/company/getGroupOnCompany/" + company.getString("CUID") + "/1001", null).getJSONObject("body").getJSONArray("result").getJSONObject(0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QunPersonnumActivity.class).putExtra("IsSystem", true).putExtra("cuid", company.getIntValue("CUID"))
                .putExtra("memberid", company.getString("MemberId")).putExtra("num", 2).putExtra("istrue", true)
                .putExtra("CreatedBymemberid", company.getString("MemberId")).putExtra("ID", group.getIntValue("ID"));
        QunPersonnumActivity members = Robolectric.buildActivity(QunPersonnumActivity.class, open).setup().get();
        ListView memberList = members.findViewById(R.id.rv_qunperson);
        assertTrue(laidOut(() -> viewWithText(memberList, "95588") != null, 10000));

        UniversityHomeActivity home = Robolectric.buildActivity(UniversityHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UniversityHomeActivity.class)
                .putExtra("CUID", company.getIntValue("CUID")).putExtra("CorpName", "短号示例有限公司").putExtra("MEMBERID", company.getString("MemberId"))).setup().get();
        ((BottomTabBar) home.findViewById(R.id.bottom_tab_bar)).setCurrentTab(1);
        ListView contacts = home.findViewById(R.id.list_number);
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1, 10000));
        assertTrue(viewWithText(contacts.getAdapter().getView(0, null, contacts), "95588") != null);
    }
    @Test
    public void aMemberTheServerRefusesToRemoveStaysListed() {
        login("1001");
        JSONObject company = call("/main_app_api/company/createCompany", "{\"userId\":\"1001\",\"corpName\":\"移除示例有限公司\",\"realName\":\"王经理\","
                + "\"peoples\":[{\"name\":\"李工\",\"phone\":\"13900000021\",\"job\":\"工程师\"},{\"name\":\"赵新人\",\"phone\":\"13900000022\",\"job\":\"实习生\"}]}")
                .getJSONObject("body").getJSONObject("result");
        String owner = company.getString("MemberId");
        int groupId = call("/main_app_api/company/getGroupOnCompany/" + company.getString("CUID") + "/1001", null).getJSONObject("body").getJSONArray("result").getJSONObject(0).getIntValue("ID");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QunPersonnumActivity.class).putExtra("IsSystem", false).putExtra("cuid", company.getIntValue("CUID"))
                .putExtra("memberid", owner).putExtra("num", 3).putExtra("istrue", true).putExtra("CreatedBymemberid", owner).putExtra("ID", groupId);
        GroupInfoActivity.IsSystem = false; // a static an earlier group screen may have left
        QunPersonnumActivity members = Robolectric.buildActivity(QunPersonnumActivity.class, open).setup().get();
        ListView memberList = members.findViewById(R.id.rv_qunperson);
        // The list must show 李工 and hold two rows before the removal starts.
        assertTrue(laidOut(() -> viewWithText(memberList, "李工") != null && memberList.getAdapter().getCount() == 2, 10000));

        // Meanwhile the owner hands the group to 赵新人 on another device, so the server refuses this screen's removal.
        String zhao = call("/main_app_api/group/getGroupMember/" + groupId + "/0", null).getJSONObject("body").getJSONArray("result").getJSONObject(2).getString("ID");
        call("/main_app_api/group/updateTabGroup", "{\"id\":" + groupId + ",\"memberId\":" + owner + ",\"createdby\":" + zhao + "}");
        View row = (View) viewWithText(memberList, "李工").getParent();
        // Walks up from the name's text view to the first ancestor that holds the remove button,
        // which finds the row however deep the name sits.
        while (row.findViewById(R.id.item_tv_yichuciren) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_tv_yichuciren).performClick();
        // right_tv confirms the removal dialog; the server's refusal must produce 移除失败 and leave
        // both rows listed.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        assertTrue(waitFor(() -> "移除失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, memberList.getAdapter().getCount());
    }
}
