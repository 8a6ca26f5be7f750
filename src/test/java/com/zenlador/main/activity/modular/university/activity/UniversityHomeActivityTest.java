/*
 * Opens a company's home screen as account 1001 and walks its four bottom tabs, checking that each
 * tab loads its server data and that tapping an entry starts the right screen with the ids it
 * needs. tab switches the bottom bar and then finds the shown fragment by type in the support
 * fragment manager, so every check works on the live fragment's views. The company id, name and
 * member id given in setup are the values the tabs pass on to the screens they open.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hjm.bottomtabbar.BottomTabBar;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.modular.university.fragment.KechengStoreFragment;
import com.zenlador.main.activity.modular.university.fragment.MemberFragment;
import com.zenlador.main.activity.modular.university.fragment.MyNewsFragment;
import com.zenlador.main.activity.modular.university.fragment.UncourseFragment;
import com.zenlador.main.activity.modular.university.model.QiYequnBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniversityHomeActivityTest extends ServerTest {

    private UniversityHomeActivity home;

    @Before
    public void openAsManager() {
        login("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversityHomeActivity.class)
                .putExtra("CUID", 3001).putExtra("CorpName", "杭州示例科技有限公司").putExtra("MEMBERID", "3101");
        home = Robolectric.buildActivity(UniversityHomeActivity.class, intent).setup().get();
    }

    private <T extends Fragment> T tab(int index, Class<T> type) {
        ((BottomTabBar) home.findViewById(R.id.bottom_tab_bar)).setCurrentTab(index);
        // A condition that is never true makes waitFor spend the full 50 ms, giving the tab's
        // fragment change time to run before the manager is searched.
        waitFor(() -> false, 50);
        // Returns the first fragment of the asked type; if none is found, the test fails with an
        // AssertionError naming the type.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void groupsMembersFilesAndStoreTabsLoadAndOpenTheirScreens() {
        MyNewsFragment news = tab(0, MyNewsFragment.class);
        ListView groups = ((PullToRefreshListView) news.getView().findViewById(R.id.pull_to_refresh_listview_fragment)).getRefreshableView();
        // The adapter here is the list's own, header and footer views included, so data has loaded
        // once its count exceeds those extra views.
        assertTrue(waitFor(() -> groups.getAdapter().getCount() > groups.getHeaderViewsCount() + groups.getFooterViewsCount(), 10000));
        // Data rows start after the header views; the loop walks forward to the group with id
        // 3201.
        int row = groups.getHeaderViewsCount();
        while (((QiYequnBean.ResultBean) groups.getAdapter().getItem(row)).getID() != 3201) {
            row++;
        }
        // performItemClick takes a list position, header views included, which matches the row
        // found above.
        groups.performItemClick(null, row, 0);
        Intent chat = started(home, ChatRoomActivity.class);
        // The chat screen gets the group's id and the member id handed to the home screen in
        // setup.
        assertEquals(3201, chat.getIntExtra("GROUPID", 0));
        assertEquals("3101", chat.getStringExtra("MEMBERID"));

        MemberFragment members = tab(1, MemberFragment.class);
        TextView manager = members.getView().findViewById(R.id.tv_lv_item_name);
        View manage = members.getView().findViewById(R.id.but_management);
        // Both the manager's name and the visible management button come from member data loaded
        // from the server, so the test waits for both together.
        assertTrue(waitFor(() -> "王经理".equals(manager.getText().toString()) && manage.getVisibility() == View.VISIBLE, 10000));
        manage.performClick();
        Intent management = started(home, QiyeManagementActivity.class);
        // The company id from setup is passed on to the management screen.
        assertEquals(3001, management.getIntExtra("CUID", 0));

        UncourseFragment study = tab(2, UncourseFragment.class);
        ListView files = study.getView().findViewById(R.id.mylistview_file);
        assertTrue(waitFor(() -> files.getAdapter().getCount() == 2, 10000));
        files.performItemClick(null, 0, 0);
        Intent file = started(home, MyFileActivity.class);
        // Only the end of the URL is checked, so whatever comes before the path does not matter.
        assertTrue(file.getStringExtra("URL").endsWith("/files/media/handbook.pdf"));

        tab(3, com.zenlador.main.activity.modular.university.fragment.StoreFragment.class);
        ViewPager pager = home.findViewById(R.id.vp_star_list);
        // The store tab's pager gets its adapter after a server reply, and two pages are expected.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10000));
        // A one-element array lets the lambda below hand the fragment out, since a lambda cannot
        // assign to a local variable.
        KechengStoreFragment[] store = new KechengStoreFragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Several store fragments may exist; only a resumed one made for page index 1 is
                // taken, and if several match, the last one found wins.
                if (f instanceof KechengStoreFragment && f.isResumed() && f.getArguments().getInt("tabIndex") == 1) {
                    store[0] = (KechengStoreFragment) f;
                }
            }
            return store[0] != null;
        }, 10000));
        ListView topics = ((PullToRefreshListView) store[0].getView().findViewById(R.id.lv_star_fragment)).getRefreshableView();
        assertTrue(waitFor(() -> topics.getAdapter().getCount() > topics.getHeaderViewsCount() + topics.getFooterViewsCount(), 10000));
        // Position 1 is a list position counting header views; the topic there opens its album
        // with topId 201 and the company id under the lowercase key cuid.
        topics.performItemClick(null, 1, 0);
        Intent album = started(home, QiyeAlbumDetailActivity.class);
        assertEquals("201", album.getStringExtra("topId"));
        assertEquals(3001, album.getIntExtra("cuid", 0));
    }
}
