/*
 * Tests the main screen on a fresh test server, with user 1001 logged in before each test. It
 * covers the tab bar, the start-up chain of image popups, the forced update, the coupon, gift and
 * push dialogs, and the double press of back to exit. Popups are found by scanning the dialogs
 * Robolectric has recorded as shown. newPopup returns a showing dialog that holds giftbag_img and
 * is not among those already seen, and waitForPopup polls it. This lets each step of a chain be
 * picked out while earlier dialogs stay in the list. shown finds any showing dialog that holds a
 * given view.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.bottommentvip.activity.BottomMenuVipActivity;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends FreshServerTest {

    @Before
    public void logIn() {
        login("1001");
    }

    @Test
    public void tabsSwitchKeepTheirStateAndVipOpensTheVipPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity adds the fragments in the order home, timetable, me, as the tab clicks
        // below confirm.
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment timetable = activity.getSupportFragmentManager().getFragments().get(1);
        Fragment me = activity.getSupportFragmentManager().getFragments().get(2);
        LinearLayout sections = home.getView().findViewById(R.id.list_ll);
        // The home tab loads two sections from the server.
        assertTrue(waitFor(() -> sections.getChildCount() == 2, 10000));

        activity.findViewById(R.id.main_4).performClick();
        // The result of the wait is not asserted; the hidden and selected checks after it decide
        // the test.
        waitFor(() -> timetable.isVisible(), 2000);
        assertTrue(home.isHidden());
        assertTrue(me.isHidden());
        // A selected tab gets the selected state, which moves away when another tab is picked.
        assertTrue(activity.findViewById(R.id.main_4).isSelected());
        activity.findViewById(R.id.main_5).performClick();
        waitFor(() -> me.isVisible(), 2000);
        assertTrue(timetable.isHidden());
        activity.findViewById(R.id.main_1).performClick();
        waitFor(() -> home.isVisible(), 2000);
        // The home tab was only hidden: the same view with the sections it had loaded.
        assertSame(sections, home.getView().findViewById(R.id.list_ll));
        assertEquals(2, sections.getChildCount());
        assertFalse(activity.findViewById(R.id.main_5).isSelected());

        // main_3 opens the VIP activity instead of switching fragments.
        activity.findViewById(R.id.main_3).performClick();
        started(activity, BottomMenuVipActivity.class);
    }

    @Test
    public void upToDateAppShowsThePopupsInTurnAndStoresTheShareLinks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog first = waitForPopup();
        // The share links are stored during start-up, before the first popup is taken.
        assertTrue(ExampleApplication.sharedPreferences.getShare().contains("Setup:Domain:Course"));

        // Taking the first popup (jump_type 1) opens its page and reports it; the next one follows.
        first.findViewById(R.id.giftbag_img).performClick();
        invitePageOfTheUserWithShare(started(activity, WebActivity.class));
        // The second popup must be a different dialog from the first.
        Dialog second = waitForPopup(first);
        second.findViewById(R.id.giftbag_img_close).performClick();
        // The wait only lets 300 ms pass, then no image popup may be showing.
        waitFor(() -> false, 300);
        assertNull(shown(R.id.giftbag_img));

        // The answered popup is not offered again; the closed one is.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new activity shows new Dialog objects, so the seen list excludes the old ones by
        // identity and the third popup is picked up.
        Dialog again = waitForPopup(first, second);
        again.findViewById(R.id.giftbag_img).performClick();
        // This is the WebActivity of the modular.others package, not the one in this package that
        // the first popup opened.
        Intent vip = started(restarted, com.zenlador.main.activity.modular.others.WebActivity.class);
        // The link carries the user id 1001 and PlatformType 2.
        assertTrue(vip.getStringExtra("url").endsWith("/Share/Vip/Open?UID=1001&PlatformType=2"));
    }

    @Test
    public void outdatedAppShowsAForcedUpdateInsteadOfThePopups() {
        // Changes the package info Robolectric reports for the app, so the version check reads
        // 0.9.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = "0.9";
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog[] update = new Dialog[1];
        // The one-element array lets the lambda hand back the dialog it found.
        assertTrue(waitFor(() -> (update[0] = shown(R.id.tv_one)) != null, 10000));
        assertEquals(View.VISIBLE, update[0].findViewById(R.id.tv_one).getVisibility());
        assertEquals(View.GONE, update[0].findViewById(R.id.ll_two).getVisibility());
        // A forced update offers no 取消.
        assertFalse(viewWithText(update[0].getWindow().getDecorView(), "取消").isShown());
        // Not cancelable: back or a touch outside cannot dismiss it.
        assertFalse(shadowOf(update[0]).isCancelable());
        waitFor(() -> false, 500);
        // The popup chain must not start behind the forced update.
        assertNull(shown(R.id.giftbag_img));
    }

    @Test
    public void couponGiftAndPushDialogsFollowOneAnother() {
        // User 1002 has not received the gift coupons yet.
        login("1002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog popup = waitForPopup();

        // Requests the coupon list directly; CouponListCallback, bound to the activity, shows the
        // coupon popup from the reply.
        OkUtil.getAsyn(InterfaceUrl.getCouponList("1002"), null, new CouponListCallback(activity));
        Dialog coupons = waitForPopup(popup);
        // Claiming the coupons leads to the gift bag, whose campaign the user then joins.
        coupons.findViewById(R.id.giftbag_img).performClick();
        Dialog gift = waitForPopup(popup, coupons);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The gift bag opens the campaign page the server gave for the user.
        String page = call("/main_app_api/userAction/getCelebration/1002/1", null).getJSONObject("body").getJSONObject("result").getString("CeleUrl");
        gift.findViewById(R.id.giftbag_img).performClick();
        assertEquals(page, started(activity, com.zenlador.main.activity.modular.others.WebActivity.class).getStringExtra("url"));

        // Once joined, the gift bag gives way to the push message (JumpType 2: a course).
        activity.GiftBag();
        Dialog push = waitForPopup(popup, coupons, gift);
        push.findViewById(R.id.giftbag_img).performClick();
        assertEquals("7", started(activity, CsVideoPlayerActivity.class).getStringExtra("courseId"));
        // After lastDialog(), the wait lets 500 ms pass and no new image popup may appear.
        activity.lastDialog();
        waitFor(() -> false, 500);
        assertNull(newPopup(popup, coupons, gift, push));
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One KeyEvent object serves all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The app ends its process on exit; the trap turns that into an exception here.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertTrue(activity.dispatchKeyEvent(back));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // A second press more than two seconds later only warns again.
            Thread.sleep(2100);
            // Clearing the toasts makes sure the assertion below reads a new toast.
            ShadowToast.reset();
            assertTrue(activity.dispatchKeyEvent(back));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // A press within two seconds of the last one must exit with status 0.
            activity.dispatchKeyEvent(back);
            fail("the second press should end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the trap in finally keeps it from affecting other tests, whatever the
            // outcome.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }

    /** The invitation popup's page: the page of user 1001, and its share button hands that user's link to ShareActivity. */
    private static void invitePageOfTheUserWithShare(Intent intent) {
        // Builds the page from the intent the popup started, as the system would.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/main_backstage/ShareCommission/Invite/1001", url);
        page.findViewById(R.id.titlebar_right).performClick();
        // The share button in the title bar passes the same URL to ShareActivity.
        assertEquals(url, started(page, ShareActivity.class).getStringExtra("url"));
    }

    /** Waits for a showing popup (the image dialog of the start-up chain) other than the given ones. */
    private static Dialog waitForPopup(Dialog... seen) {
        // Polls for up to 10 s, then looks again to return the dialog; the second look sees the
        // same state unless a dialog changed in between.
        assertTrue(waitFor(() -> newPopup(seen) != null, 10000));
        return newPopup(seen);
    }

    private static Dialog newPopup(Dialog... seen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Seen dialogs are excluded with contains, and a dialog without giftbag_img, such as a
            // loading dialog, is never returned.
            if (dialog.isShowing() && dialog.findViewById(R.id.giftbag_img) != null
                    && !Arrays.asList(seen).contains(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    /** The showing dialog that holds the given view, or null. */
    private static Dialog shown(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }
}
