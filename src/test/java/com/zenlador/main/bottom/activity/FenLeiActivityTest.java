/*
 * Checks the category screen's navigation: each entry view, clicked in turn, must start its own
 * activity. The test extends no server base class, so it covers only clicks that start an activity
 * directly from the click.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenlador.fenlei.activity.ChanpinActivity;
import com.zenlador.fenlei.activity.ChuangYeActivity;
import com.zenlador.fenlei.activity.FamilyActivity;
import com.zenlador.fenlei.activity.GuoXueActivity;
import com.zenlador.fenlei.activity.InternetActivity;
import com.zenlador.fenlei.activity.LiZhiActivity;
import com.zenlador.fenlei.activity.MuziActivity;
import com.zenlador.fenlei.activity.XiangmuActivity;
import com.zenlador.fenlei.activity.YangShengActivity;
import com.zenlador.fenlei.activity.YingXiaoActivity;
import com.zenlador.fenlei.activity.ZiBenActivity;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.MingShiGengDuoActivity;
import com.zenlador.other.activity.SouSuoActivity;
import com.zenlador.other.activity.YinPinListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old category tab: every entry opens its own list (the management entry is in BottomMenuActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class FenLeiActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        FenLeiActivity categories = Robolectric.buildActivity(FenLeiActivity.class).setup().get();
        // Each row pairs a view id with the activity its click must start, so a new entry on the
        // screen needs a row here. The rows are Object[], so the id is unboxed from Integer and
        // the target is cast to Class when used.
        Object[][] entries = {{R.id.im_search_right, SouSuoActivity.class}, {R.id.fenlei_zhibo, ZhiBoActivity.class},
            {R.id.fenlei_mingshi, MingShiGengDuoActivity.class}, {R.id.fenlei_weiketang, YinPinListActivity.class},
            {R.id.fenlei_yingxiao, YingXiaoActivity.class}, {R.id.fenlei_lizhi, LiZhiActivity.class},
            {R.id.fenlei_hulianwang, InternetActivity.class}, {R.id.fenlei_jiating, FamilyActivity.class},
            {R.id.fenlei_chuangye, ChuangYeActivity.class}, {R.id.fenlei_ziben, ZiBenActivity.class},
            {R.id.fenlei_guoxue, GuoXueActivity.class}, {R.id.fenlei_yangsheng, YangShengActivity.class},
            {R.id.fenlei_kecheng, ZhongChouActivity.class}, {R.id.fenlei_chanpin, ChanpinActivity.class},
            {R.id.fenlei_xiangmu, XiangmuActivity.class}, {R.id.fenlei_muzi, MuziActivity.class}};
        for (Object[] entry : entries) {
            // getNextStartedActivity takes the intent off Robolectric's queue, so each iteration
            // sees only what its own click started. If a click starts nothing, the call returns
            // null and getComponent throws.
            categories.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
