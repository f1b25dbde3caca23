/*
 * Robolectric tests for choosing a recharge organisation within a district. A district with an
 * organisation lists it, and tapping it routes to adding an account. The list must also fill in
 * when the business config arrives only after the screen opens. A district without an organisation
 * shows recommended services instead. Each test starts from Bills.appStart and then signs in.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.RechangeOrgSelectNewActivity;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RechangeOrgSelectNewActivityTest {

    @Before
    public void signIn() throws Exception {
        // App start runs before sign-in so the shared config is in place for the screens.
        Bills.appStart();
        StandIn.signIn("13800000104");
    }

    @Test
    public void listsTheDistrictsOrgsAndTapAddsAnAccount() throws Exception {
        // Water recharge in 魏都区 of 许昌市 has exactly one organisation.
        RechangeOrgSelectNewActivity screen = Bills.open(RechangeOrgSelectNewActivity.class,
                "dcb://selectRechargeOrg?rechargeType=03&resource=recharge/common&cityCode=411000&cityName=许昌市&distritCode=411002&districtName=魏都区");
        ListView orgs = screen.findViewById(R.id.listViewOrg);
        Bills.waitFor("orgs", () -> orgs.getAdapter() != null);
        assertEquals(1, orgs.getAdapter().getCount());
        // Tapping that one organisation routes to add an account, and the selected org in that
        // route names XCWATER.
        orgs.performItemClick(null, 0, 0);
        String next = Bills.next(screen);
        assertTrue(next, next.startsWith("dcb://addAccount?rechargeType=03&selectedOrg="));
        assertTrue(next, next.contains("XCWATER"));
    }

    @Test
    public void listsTheOrgsOnceTheBusinessConfigArrives() throws Exception {
        ConfigDataManager.getInstance().setBusinessResp(null); // opened before the config is cached
        RechangeOrgSelectNewActivity screen = Bills.open(RechangeOrgSelectNewActivity.class,
                "dcb://selectRechargeOrg?rechargeType=03&cityCode=411000&cityName=许昌市&distritCode=411002&districtName=魏都区");
        ListView orgs = screen.findViewById(R.id.listViewOrg);
        // The list only appears once the config is fetched, so the wait is on the adapter
        // existing.
        Bills.waitFor("orgs", () -> orgs.getAdapter() != null);
        assertEquals(1, orgs.getAdapter().getCount());
    }

    @Test
    public void districtWithoutOrgRecommendsOtherServices() throws Exception {
        // 禹州市 has no water organisation, so the screen fills the recommended-services grid with
        // two entries.
        RechangeOrgSelectNewActivity screen = Bills.open(RechangeOrgSelectNewActivity.class,
                "dcb://selectRechargeOrg?rechargeType=03&cityCode=411000&cityName=许昌市&distritCode=411081&districtName=禹州市");
        GridView services = screen.findViewById(R.id.tipService);
        Bills.waitFor("recommended services", () -> services.getAdapter() != null);
        assertEquals(2, services.getAdapter().getCount());
    }
}
