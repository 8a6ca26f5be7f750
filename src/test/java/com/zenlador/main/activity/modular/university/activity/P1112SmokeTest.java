package com.zenlador.main.activity.modular.university.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class P1112SmokeTest extends ServerTest {

    private final List<String> fails = new ArrayList<>();

    private void run(Class<? extends Activity> c, Bundle extras) {
        try {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
            if (extras != null) i.putExtras(extras);
            Robolectric.buildActivity(c, i).setup();
            waitFor(() -> false, 1500);
            System.out.println("SMOKE OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName());
            t.printStackTrace(System.out);
            fails.add(c.getSimpleName());
        }
    }

    private static Bundle b(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Integer) b.putInt((String) kv[i], (Integer) v);
            else if (v instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) v);
            else b.putString((String) kv[i], (String) v);
        }
        return b;
    }

    @Test
    public void all() throws Exception {
        ExampleApplication.getInstance().initSDK();
        ExampleApplication.sharedPreferences.saveUserId("1001");
        ExampleApplication.sharedPreferences.SaveToken("t");
        run(UniversityActivity.class, null);
        run(CreatUniversityActivity.class, null);
        run(UniversityHelpActivity.class, b("1", "企业名称"));
        run(UniversityIndustryActivity.class, null);
        run(StartUniversityActivity.class, null);
        run(UniversityHomeActivity.class, b("CUID", 3001, "CorpName", "杭州示例科技有限公司"));
        run(QiyeManagementActivity.class, b("CUID", 3001));
        run(QiyeChangeActivity.class, b("CUID", 3001));
        run(QiyeNameChangeActivity.class, b("names", "x"));
        run(TeleChangeActivity.class, b("tele", "123"));
        run(MemberNameActivity.class, b("renname", "x"));
        run(QiyeMembermanageActivity.class, b("CUID", 3001));
        run(AddMemberActivity.class, b("CUID", 3001, "addmb", 1));
        run(AddPersonActivity.class, b("CUID", 3001));
        Bundle jj = b("CUID", 3001);
        ArrayList<com.zenlador.main.activity.modular.university.model.PhonePersonBean.PhoneAddressBookBean> l = new ArrayList<>();
        jj.putParcelableArrayList("jj", l);
        run(AddPerson2.class, jj);
        run(EditMenberInfoActivity.class, b("name", "李工", "phone", "13800000002", "jop", "工程师", "memberid", 3102, "cuid", 3001));
        run(NoJihouMenberActivity.class, b("CUID", 3001));
        run(QRcodeActivity.class, b("CUID", 3001, "logo", "", "qiyename", "x"));
        run(QRcodeAddMemberActivity.class, b("CUID", "3001"));
        run(TransferActivity.class, b("CUID", 3001));
        run(SerchPersonActivity.class, b("cuid", 3001));
        run(ShouDongAddActivity.class, b("CUID", 3001, "tags", 1));
        run(keChengManageActivity.class, b("CUID", 3001, "memuserid", "1001"));
        run(CreatchatActivity.class, b("CUID", 3001, "title", "x"));
        run(ChatRoomActivity.class, b("MEMBERID", "3101", "peopleCount", 2, "GROUPID", 3201));
        run(GroupInfoActivity.class, null);
        run(GroupInfoSetActivity.class, b("cuid", 3001, "sehzhi", "群公告", "notice", "n", "noticeDate", "1746806400000"));
        run(QunPersonnumActivity.class, b("cuid", 3001, "memberid", "3101", "num", 2, "ID", 3201));
        run(GroupAddperActivity.class, b("userID", "3101"));
        run(MyFileActivity.class, b("URL", "http://127.0.0.1:1/x.pdf"));
        run(QiyeAlbumDetailActivity.class, b("topId", "1", "cuid", 3001));
        run(QiyeVideoPlayerActivity.class, b("courseId", "1"));
        run(BuyQiyeCourseActivity.class, b("courseId", "1", "type", "1", "cuid", 3001));
        run(CourseOrderActivity.class, b("CUID", "3001", "memuserid", "1001"));
        run(FileDownLoadActivity.class, b("type", "image", "url", "http://127.0.0.1:1/x.png", "name", "x"));
        run(TransferManagerActivity.class, null);
        run(ChoiceDistributionPepoleActivity.class, b("Topid", 1, "CUID", 3001, "canUserNum", 2));
        run(com.zenlador.main.activity.live.LiveActivity.class, b("id", "1", "url", "rtmp://127.0.0.1/x"));
        run(com.zenlador.main.activity.live.LivesActivity.class, null);
        run(com.zenlador.main.activity.modular.live.activity.AllLiveActivity.class, null);
        System.out.println("SMOKE FAILS " + fails);
    }
}
