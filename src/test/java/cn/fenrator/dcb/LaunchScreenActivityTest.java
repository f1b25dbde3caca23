/*
 * Tests for the start sequence: the launch screen hands over to MainActivity with the home tab
 * shown, a served home tile opens its service, and a route switches the visible tab. Other test
 * classes reuse launch to reach the main screen.
 */
package cn.fenrator.dcb;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

import cn.fenrator.dcb.activity.LaunchScreenActivity;
import cn.fenrator.dcb.activity.MainActivity;
import cn.fenrator.dcb.common.state.StateHolder;
import cn.fenrator.dcb.fragment.AffairsFragment;
import cn.fenrator.dcb.fragment.HomeFragment;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountAddActivityV4;

import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenActivityTest {

    /**
     * Builds the launch screen, checks that it queued MainActivity and is finishing, then builds
     * MainActivity from that intent so its extras carry over.
     */
    static MainActivity launch() {
        LaunchScreenActivity launch = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static Fragment shownTab(MainActivity main) {
        // Idles the main looper so pending fragment transactions are run first.
        shadowOf(main.getMainLooper()).idle();
        // If every fragment is hidden, the one in main_content is returned; otherwise it is the
        // last non-hidden fragment the manager lists.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                tab = fragment;
            }
        }
        return tab;
    }

    @Test
    public void startReachesMainWithHomeTab() {
        MainActivity main = launch();
        // A fresh start leaves StateHolder at status 0.
        assertEquals(0, StateHolder.getInstance().getStatus());
        assertTrue(shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void homeTabShowsTheServedConfigurationAndATapOpensAService() throws Exception {
        StandIn.server();
        MainActivity main = launch();
        View root = main.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        assertTrue(StandIn.await(() -> {
            root.findViewsWithText(found, "魏都热门服务（stand-in）", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));

        found.clear();
        root.findViewsWithText(found, "水费", View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        // The label may lack a listener of its own, so the walk climbs to the nearest ancestor
        // that has one.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // Tapping the water-fee tile must queue AccountAddActivityV4.
        assertEquals(AccountAddActivityV4.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void affairsRouteSwitchesTab() {
        MainActivity main = launch();
        // The route is handled inside MainActivity by changing the shown fragment, not by queuing
        // a new activity.
        Router.startActivity(main, "dcb://affairs");
        assertTrue(shownTab(main) instanceof AffairsFragment);
    }
}
