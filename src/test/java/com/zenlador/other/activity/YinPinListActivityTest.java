/*
 * Tests the audio list and an audio's page, then the crowdfunding screens built from product 7:
 * the list, the detail with target, shares and state, the pay screen's price, and the main page's
 * progress, enrol button and discussion tab. A last test loads the main page offline and checks
 * that enrol then starts nothing.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.bottom.activity.KeChengActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The audio list and an audio's page; crowdfunding list and detail. */
@RunWith(RobolectricTestRunner.class)
public class YinPinListActivityTest extends FreshServerTest {

    @Test
    public void audioListOpensTheAudioPage() {
        YinPinListActivity list = Robolectric.buildActivity(YinPinListActivity.class).setup().get();
        assertTrue(rows(list, R.id.pl_today, 2));
        // KeChengActivityTest.tap clicks row 1, the second row, and returns the intent it started;
        // that row's id is "2".
        Intent open = KeChengActivityTest.tap(list, R.id.pl_today, 1);
        assertEquals("2", open.getStringExtra("id"));
        YinPinMainActivity audio = Robolectric.buildActivity(YinPinMainActivity.class, open).setup().get();
        assertTrue(shows(audio, R.id.yinpin_zhuti, "开会的艺术"));
        // The time text includes its label, so the whole string is compared.
        assertTrue(shows(audio, R.id.yinpin_time, "时间:2024-06-12"));
    }

    @Test
    public void crowdfundingShowsTargetSharesAndState() {
        ZhongChouMoreActivity more = Robolectric.buildActivity(ZhongChouMoreActivity.class).setup().get();
        assertTrue(rows(more, R.id.pl_today, 1));
        ZhongchouDetatileActivity detail = Robolectric.buildActivity(ZhongchouDetatileActivity.class,
                KeChengDetatilsActivityTest.course(ZhongchouDetatileActivity.class, "7")).setup().get();
        assertTrue(shows(detail, R.id.zhong_name, "智慧农场众筹"));
        assertTrue(shows(detail, R.id.zhong_mubiaorenshu, "￥10000.00"));
        assertTrue(shows(detail, R.id.zhong_zhongchoufenshu, "3"));
        assertTrue(shows(detail, R.id.zhong_zhuangtai, "众筹中"));
        detail.findViewById(R.id.zhong_canjia).performClick();
        ZhongChouPayActivity pay = Robolectric.buildActivity(ZhongChouPayActivity.class,
                org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        // With one share preselected the price shown is one share's price; a second share gives
        // ￥100.00 in ZhongChouPayActivityTest.
        assertTrue(shows(pay, R.id.zhongchou_pay_shifukuan, "￥50.0"));
        ZhongChouMainActicvity main = Robolectric.buildActivity(ZhongChouMainActicvity.class,
                KeChengDetatilsActivityTest.course(ZhongChouMainActicvity.class, "7")).setup().get();
        assertTrue(shows(main, R.id.yida_zhongchou, "已达1.50%"));
        main.findViewById(R.id.lijibaoming).performClick();
        // The enrol intent carries zhongchouid "71", a value distinct from the product id "7" used
        // to open the page.
        assertEquals("71", org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("zhongchouid"));
        main.findViewById(R.id.re_myconsumptionvolume_ysy).performClick();
        // The discussion tab shows the comment list and input while hiding the progress text and
        // the enrol button.
        assertTrue(main.findViewById(R.id.lv_taolun).isShown() && main.findViewById(R.id.ed_pinglun).isShown());
        assertTrue(!main.findViewById(R.id.yida_zhongchou).isShown() && !main.findViewById(R.id.lijibaoming).isShown());
    }

    @Test
    public void enrolOnACrowdfundingThatDidNotLoadOpensNothing() {
        // Going offline before the page is built makes its load fail, so enrol has nothing to act
        // on.
        offline();
        ZhongChouMainActicvity main = Robolectric.buildActivity(ZhongChouMainActicvity.class,
                KeChengDetatilsActivityTest.course(ZhongChouMainActicvity.class, "7")).setup().get();
        main.findViewById(R.id.lijibaoming).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
