/*
 * Tests buying crowdfunding shares and the sign-up page for product 7. Two shares are ordered
 * through the pay screen, and the server's order list then holds one order of amount 2 whose state
 * stays "0". Ordering more shares than are left is refused with a toast. The sign-up page
 * multiplies its quantity by the unit price and stops at 1 when lowered.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.zenlador.bean.KeChengBean;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying crowdfunding shares (left unpaid by the pay stand-in) and the crowdfunding sign-up page. */
@RunWith(RobolectricTestRunner.class)
public class ZhongChouPayActivityTest extends FreshServerTest {

    @Test
    public void sharesAreOrderedButThePaySdkLeavesThemUnpaid() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        ZhongchouDetatileActivity detail = Robolectric.buildActivity(ZhongchouDetatileActivity.class,
                KeChengDetatilsActivityTest.course(ZhongchouDetatileActivity.class, "7")).setup().get();
        assertTrue(shows(detail, R.id.zhong_name, "智慧农场众筹"));
        detail.findViewById(R.id.zhong_canjia).performClick();
        ZhongChouPayActivity pay = Robolectric.buildActivity(ZhongChouPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // One click on plus takes the quantity from 1 to 2, so the price becomes 2 × 50 = ￥100.00.
        pay.findViewById(R.id.im_zhouchoupay_jia).performClick();
        assertEquals("￥100.00", text(pay, R.id.zhongchou_pay_shifukuan));
        pay.findViewById(R.id.zhongchou_pay_lijizhifu).performClick();
        // The order is created asynchronously, so the list is polled until exactly one order
        // exists for 1001.
        assertTrue(waitFor(() -> call("/api/UserCenter/OrderList?userid=1001&starttime=&endtime=&keyword=&PageIndex=1", null)
                .getJSONArray("data").size() == 1, 5000));
        JSONObject order = call("/api/UserCenter/OrderList?userid=1001&starttime=&endtime=&keyword=&PageIndex=1", null)
                .getJSONArray("data").getJSONObject(0);
        // The order is read back as state "0", with the 2 shares from above as its amount.
        assertEquals("0", order.getString("State"));
        assertEquals("2", order.getJSONObject("HX_Order_View").getString("Amount"));
        ZhongchouDetatileActivity again = Robolectric.buildActivity(ZhongchouDetatileActivity.class,
                KeChengDetatilsActivityTest.course(ZhongchouDetatileActivity.class, "7")).setup().get();
        // The detail still reports 3 shares taken, so the unpaid order above did not raise the
        // count.
        assertTrue(shows(again, R.id.zhong_zhongchoufenshu, "3"));
        again.findViewById(R.id.zhong_canjia).performClick();
        ZhongChouPayActivity tooMany = Robolectric.buildActivity(ZhongChouPayActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // 197 clicks raise the quantity from 1 to 198, one more than the 197 shares still left.
        for (int i = 1; i < 198; i++) { // 3 of 200 shares taken
            tooMany.findViewById(R.id.im_zhouchoupay_jia).performClick();
        }
        tooMany.findViewById(R.id.zhongchou_pay_lijizhifu).performClick();
        // showedToast looks at every toast shown, not only the latest.
        assertTrue(waitFor(() -> ShadowToast.showedToast("剩余份数不足"), 5000));
    }

    @Test
    public void signUpPageTotalsTheQuantity() {
        // The product is fetched and parsed into a KeChengBean, then passed whole as the "product"
        // extra, as the sign-up page expects.
        KeChengBean product = JsonUtil.json2Bean(call("/api/Product/GetProductDetails?userid=1001&productid=7", null)
                .getJSONObject("data").getString("ProductInfo"), new TypeToken<KeChengBean>() {
                });
        ZhouChouBaoMingActivity a = Robolectric.buildActivity(ZhouChouBaoMingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ZhouChouBaoMingActivity.class).putExtra("product", product)).setup().get();
        assertEquals("智慧农场众筹", text(a, R.id.baoming_kecheng));
        a.findViewById(R.id.im_shangpindetails_jia).performClick();
        // One click takes the quantity to 2, and 2 × 100 gives a total of 200.
        assertEquals("200", text(a, R.id.heji));
        a.findViewById(R.id.im_shangpindetails_jian).performClick();
        // The second minus finds the quantity already at 1 and leaves it there, so the total is
        // back to 1 × 100.
        a.findViewById(R.id.im_shangpindetails_jian).performClick();
        assertEquals("1", text(a, R.id.tv_shangpindetails_num));
        assertEquals("100", text(a, R.id.heji));
    }
}
