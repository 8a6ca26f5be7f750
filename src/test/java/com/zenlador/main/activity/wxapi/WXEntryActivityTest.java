/*
 * Drives the WeChat login callback activity without the WeChat app. The setup stores the consent
 * flag and starts the SDKs, and each test builds a fresh WXEntryActivity. A test feeds it either
 * an SDK response object or, through reflection, a token reply. Failed authorisations must finish
 * the activity with a matching toast. Token replies are checked against the test server: a known
 * openid ends on MainActivity with its user id saved, and an unknown one goes to BanPhoneActivity
 * carrying the openid.
 */
package com.zenlador.main.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.modular.index.activity.BanPhoneActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends ServerTest {

    /** The state after the splash's consent: stored flag and SDKs started. */
    @Before
    public void consented() {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
    }

    @Test
    public void cancelledOrDeniedAuthorisationClosesWithItsMessage() {
        // codes and messages are paired by index, so both arrays must keep the same length and
        // order.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        String[] messages = {"取消登录", "参数异常,无法登陆."};
        for (int i = 0; i < codes.length; i++) {
            // A new activity is built for each code, since the response has already finished the
            // previous one.
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            activity.onResp(resp);
            // The activity must finish itself on a failed authorisation rather than stay open
            // behind the toast.
            assertTrue(activity.isFinishing());
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * An accepted authorisation first trades its code at WeChat's own server (not reachable here),
     * then hands WeChat's token reply to CheckUserExist: the test hands it that reply directly.
     */
    @Test
    public void tokenReplyRoutesBoundAccountToMainAndNewOneToBinding() throws Exception {
        // This openid is expected to belong to user 1001 on the test server, so the flow must
        // store 1001 as the signed-in id and start MainActivity.
        WXEntryActivity bound = tokenReply("wx-openid-1001");
        // The server check is asynchronous, so the test waits for the activity to finish before
        // reading what it started.
        assertTrue(waitFor(bound::isFinishing, 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", ExampleApplication.sharedPreferences.readUserId());

        // An openid with no account must be handed to BanPhoneActivity in the "openid" extra, so
        // that binding can attach it to a phone number.
        WXEntryActivity fresh = tokenReply("wx-openid-new-2");
        assertTrue(waitFor(fresh::isFinishing, 5000));
        Intent next = shadowOf(fresh).getNextStartedActivity();
        assertEquals(BanPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-openid-new-2", next.getStringExtra("openid"));
    }

    private WXEntryActivity tokenReply(String openid) throws Exception {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The method is looked up by exact name and a single String parameter. Renaming it or
        // changing its signature makes getDeclaredMethod throw NoSuchMethodException, which fails
        // the test.
        Method handle = WXEntryActivity.class.getDeclaredMethod("CheckUserExist", String.class);
        // setAccessible lets the test call the method whatever its declared access.
        handle.setAccessible(true);
        // The JSON has the fields of a token answer; only the openid differs between calls, so it
        // alone decides which route is taken.
        handle.invoke(activity, "{\"access_token\":\"t\",\"openid\":\"" + openid + "\",\"refresh_token\":\"r\",\"scope\":\"snsapi_userinfo\"}");
        return activity;
    }
}
