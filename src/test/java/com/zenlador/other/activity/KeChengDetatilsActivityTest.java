package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Course detail pages of the old version: on-demand, road show and live, as the lists open them. */
@RunWith(RobolectricTestRunner.class)
public class KeChengDetatilsActivityTest extends ServerTest {

    @Before
    public void signedIn() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
    }

    public static Intent course(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("RecordTime", "0");
    }

    public static boolean shows(android.app.Activity a, int id, String text) {
        TextView v = a.findViewById(id);
        return waitFor(() -> text.equals(v.getText().toString()), 5000);
    }

        @Test
    public void memberAndPaidCoursesStayLockedForOthers() {
        KeChengDetatilsActivity member = Robolectric.buildActivity(KeChengDetatilsActivity.class, course(KeChengDetatilsActivity.class, "2")).setup().get();
        assertTrue(shows(member, R.id.isstart, "您需要购买课程"));
        assertEquals(View.VISIBLE, member.findViewById(R.id.buy_huyuan).getVisibility());

        ZhiBoKeChengActicvity live = Robolectric.buildActivity(ZhiBoKeChengActicvity.class, course(ZhiBoKeChengActicvity.class, "4")).setup().get();
        assertTrue(shows(live, R.id.zhibo_title, "管理者沟通直播课"));
        assertTrue(shows(live, R.id.isstart, "您需要购买课程"));

        LuyanKeChengDetatilsActivity roadShow = Robolectric.buildActivity(LuyanKeChengDetatilsActivity.class,
                course(LuyanKeChengDetatilsActivity.class, "5")).setup().get();
        assertTrue(shows(roadShow, R.id.kecheng_title, "智能水杯产品路演"));

        KeChengDetatilsActivity gone = Robolectric.buildActivity(KeChengDetatilsActivity.class, course(KeChengDetatilsActivity.class, "99")).setup().get();
        assertTrue(waitFor(gone::isFinishing, 5000));
        assertTrue(ShadowToast.showedToast("该课程已下架"));
    }
}
