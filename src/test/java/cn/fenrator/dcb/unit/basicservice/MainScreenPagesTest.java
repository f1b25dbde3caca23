/*
 * Robolectric tests that open main-app pages the way a tap would: through the router, from a
 * throwaway host activity. route starts the URL from that host, takes the intent Robolectric
 * recorded, and builds the activity that intent names. Each test then reads the content view's
 * first child to check the page's grid, pager or list. The special page takes its content from the
 * static field SpecialActivity.data, so each test assigns it before routing.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.activity.SpecialActivity;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.GridListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenPagesTest {

    /** The page the route opens, as a tap from another screen would. */
    private static Activity route(String url) {
        // A bare activity is built and set up only to serve as the starting context for the
        // router.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.startActivity(from, url);
        // The router's started intent is recorded rather than launched, so it is read back and
        // built here.
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(android.content.Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void specialPageShowsTheBlockItWasHanded() {
        // The block holds two entries, so the grid is expected to hold two items.
        SpecialActivity.data = JSON.parseObject("{\"type\":13,\"typeTitle\":\"社保服务\",\"dataList\":["
                + "{\"title\":\"社保查询\",\"url\":\"dcb://guideToAffairs\"},{\"title\":\"医保查询\",\"url\":\"dcb://guideToAffairs\"}]}", ServiceBean.class);
        // The routed page's content view has the GridListView as its first child.
        GridListView grid = (GridListView) ((android.view.ViewGroup) route("SpecialActivity").findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, grid.serviceGrid.getAdapter().getCount());
    }

    @Test
    public void specialPageShowsAnEntryWithoutTitle() {
        // The first entry has a null title and only a subTitle, and the grid's first cell must
        // still render that subtitle in its desc view.
        SpecialActivity.data = JSON.parseObject("{\"type\":13,\"typeTitle\":\"社保服务\",\"dataList\":["
                + "{\"title\":null,\"subTitle\":\"即将开通\",\"url\":\"dcb://guideToAffairs\"},{\"title\":\"医保查询\",\"url\":\"dcb://guideToAffairs\"}]}", ServiceBean.class);
        GridListView grid = (GridListView) ((android.view.ViewGroup) route("SpecialActivity").findViewById(android.R.id.content)).getChildAt(0);
        android.view.View first = grid.serviceGrid.getAdapter().getView(0, null, grid.serviceGrid);
        assertEquals("即将开通", ((android.widget.TextView) first.findViewById(cn.fenrator.dcb.common.R.id.desc)).getText().toString());
    }

    @Test
    public void newUserGuideShowsItsFirstPage() {
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) route("userGuide").findViewById(android.R.id.content)).getChildAt(0);
        // At least one page view must be attached, so the guide has shown its first page.
        assertTrue(pager.getChildCount() > 0);
    }

    @Test
    public void messagesThatArrivedWhileAwayAreListed() throws Exception {
        // This user has two messages waiting, and the list must show both.
        StandIn.signIn("13800000111");
        ListView list = (ListView) ((android.view.ViewGroup) route("message").findViewById(android.R.id.content)).getChildAt(0);
        Bills.waitFor("messages", () -> list.getAdapter().getCount() == 2);
    }
}
