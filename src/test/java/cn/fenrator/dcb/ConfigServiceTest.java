/*
 * Checks that launching the main screen queues ConfigService, and that running it fills the stored
 * settings and the ConfigDataManager catalogues from the server. Screens built afterwards are
 * checked against what was loaded. A second test shows the catalogues answering from
 * loadConfigAsync before any server reply.
 */
package cn.fenrator.dcb;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.fenrator.dcb.activity.MainActivity;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.service.ConfigService;
import cn.fenrator.dcb.unit.basicservice.activity.GroupItemListActivity;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;

import com.rallaria.router.Router;
import cn.fenrator.thirdparty.db.$SP;

import rxgalleryfinal.ui.widget.RecyclingImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

    @Test
    public void mainScreenStartsTheServiceWhichLoadsTheCataloguesForLookUp() throws Exception {
        StandIn.server();
        MainActivity main = LaunchScreenActivityTest.launch();
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(ConfigService.class.getName(), started.getComponent().getClassName());
        // Builds the queued service from its own intent and runs onStartCommand once, with flags 0
        // and start id 1.
        Robolectric.buildService(ConfigService.class, started).create().startCommand(0, 1);

        for (String key : new String[]{"FLOAT_VIEW", "areaConfig", "businessConfig", "serviceType", "CONFIG_SCAN_LOGIN"}) {
            // The work is asynchronous, so each key is polled until its stored value is non-empty;
            // the key is the failure message.
            assertTrue(key, StandIn.await(() -> $SP.$(key).getValue().length() > 0));
        }
        assertEquals("true", $SP.$("CONFIG_SCAN_LOGIN").getValue());
        ConfigDataManager catalogue = ConfigDataManager.getInstance();
        assertEquals("XCWATER", catalogue.findAreaByType("03").getOrgCode());
        assertEquals("电费", catalogue.findServiceByType("04").getName());
        // No catalogue node is registered for this recharge URI with type 05.
        assertTrue(catalogue.findNodesByUri("dcb://recharge/common?type=05").isEmpty());
        // the group of services opened by its route lists the group's nodes; a closed one says why
        Router.startActivity(main, "dcb://recharge/groups?parentUriName=便民服务");
        // Built from the intent the route queued on the main screen, so its extras reach the group
        // screen.
        GroupItemListActivity groups = Robolectric.buildActivity(GroupItemListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = groups.findViewById(R.id.paymentBasicTypeGridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicks position 1, the second of the two entries, with no row view.
        grid.performItemClick(null, 1, 1);
        assertEquals("有线电视缴费暂未开通", ShadowToast.getTextOfLatestToast());
        // The support phone comes from the business config that the service cached.
        assertEquals("12345", AppConfigCache.getBusinessConfig().getSupport().getTel());

        // the main screen shows the served float view from then on
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Decor view, its first child, then that child's second child: a path that depends on the
        // main layout's nesting.
        ViewGroup frame = (ViewGroup) ((ViewGroup) ((ViewGroup) again.getWindow().getDecorView()).getChildAt(0)).getChildAt(1);
        // The float view is added last, so it is the frame's final child.
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof RecyclingImageView);
        // The agreement URL is polled because it is filled asynchronously.
        assertTrue(StandIn.await(() -> AppConfigCache.getUserAgreementUrl().equals("https://h5.cityapp.example/agreement/user")));
    }

    @Test
    public void beforeTheServerAnswersTheBundledCataloguesServe() throws Exception {
        ConfigDataManager catalogue = ConfigDataManager.getInstance();
        catalogue.loadConfigAsync(); // as ConfigService does first, with nothing stored yet
        // Loading runs in the background, so the test polls until service type 04 resolves.
        assertTrue(StandIn.await(() -> catalogue.findServiceByType("04") != null));
        assertEquals("电费", catalogue.findServiceByType("04").getName());
        assertEquals("XCWATER", catalogue.findAreaByType("03").getOrgCode());
    }
}
