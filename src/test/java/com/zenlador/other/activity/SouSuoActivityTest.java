/*
 * Tests the search screen: a click with an empty field is refused with a toast, while a keyword
 * fills the result list and is added to the local search history. A result list whose refresh
 * failed offline must also be pullable again. Both tests search "管理", which matches two titles on
 * the server.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenlador.db.DBOhelpe;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SouSuoActivityTest extends ServerTest {

    @Test
    public void searchFindsByTitleAndIsKeptInHistory() {
        SouSuoActivity a = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
        a.findViewById(R.id.tv_sousuo).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_sousuo)).setText("管理");
        a.findViewById(R.id.tv_sousuo).performClick();
        assertTrue(rows(a, R.id.pl_today, 2));
        // selectallsearch reads the history from the local database, so this also checks the
        // keyword was stored there, not only shown.
        assertTrue(DBOhelpe.selectallsearch(a).contains("管理"));
    }

    @Test
    public void aSearchRefreshThatFailedOfflineCanBePulledAgain() {
        SouSuoActivity a = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sousuo)).setText("管理");
        a.findViewById(R.id.tv_sousuo).performClick();
        assertTrue(pullsAgainAfterAFailedRefresh(a, R.id.pl_today, 2, true));
    }
}
