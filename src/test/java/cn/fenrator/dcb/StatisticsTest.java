/*
 * Checks that Countly records events for app activity: one click event for a banner tap and an
 * exception event for a printed exception. Each test counts the shared event list before acting
 * and uses eventsAfter to read only what was added since, so events from launch or earlier tests
 * don't count.
 */
package cn.fenrator.dcb;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.utils.JsonFileReader;

import ly.count.android.sdk.Countly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * count must not exceed the list size; the result is a view over the live list, not a copy.
     */
    private static List<Countly.Event> eventsAfter(int count) {
        List<Countly.Event> events = Countly.sharedInstance().getEvents();
        return events.subList(count, events.size());
    }

    /**
     * Depth-first search in child order; a non-ViewGroup leaf skips the loop through its
     * condition, and null means no pager anywhere below.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    @Test
    public void aBannerClickRecordsOneClickEventWithPageAndView() throws Exception {
        StandIn.server();
        AppFlags.isProd = true;
        View root = LaunchScreenActivityTest.launch().getWindow().getDecorView();
        // Banner pages arrive after launch, so the test waits until the pager exists and has at
        // least one child page.
        assertTrue(StandIn.await(() -> findPager(root) != null && findPager(root).getChildCount() > 0));
        int before = Countly.sharedInstance().getEvents().size();
        findPager(root).getChildAt(0).performClick();

        List<Countly.Event> clicks = eventsAfter(before);
        // Exactly one event must follow the tap, so a click recorded twice fails here.
        assertEquals(1, clicks.size());
        // The expected key names the screen and the pager's id, and the district code must travel
        // in the segmentation.
        assertEquals("click->MainActivity->ad_image_viewpager0->NONE", clicks.get(0).key);
        assertEquals("411002", clicks.get(0).segmentation.get("service_district_code"));
    }

    @Test
    public void aPrintedExceptionRecordsAnExceptionEvent() {
        int before = Countly.sharedInstance().getEvents().size();
        // Reading an asset that doesn't exist makes the app print an exception, which must become
        // the first event after the count and mention the path.
        JsonFileReader.readAssetText(RuntimeEnvironment.getApplication(), "data/none.json");
        List<Countly.Event> events = eventsAfter(before);
        assertEquals("exception", events.get(0).key);
        assertTrue(events.get(0).segmentation.get("control_value").contains("data/none.json"));
    }
}
