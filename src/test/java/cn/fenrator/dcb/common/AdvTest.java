/*
 * Checks the two advert views against the server. AdvBanner, inside an inflated pay-result layout,
 * fills its pager and reports a tap on ad 501. AdvFloat shows only for a page that has an advert
 * and reports a tap on ad 601. WebEndpoints.adClicks counts taps the server received per ad id, so
 * each test waits for that count rather than for anything on screen.
 */
package cn.fenrator.dcb.common;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.fenrator.dcb.common.adv.AdvBanner;
import cn.fenrator.dcb.common.adv.AdvFloat;
import cn.fenrator.stub.server.WebEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdvTest {

    /**
     * Depth-first search, first ViewPager in child order, or null when the subtree has none.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = pager(((ViewGroup) view).getChildAt(i));
            if (pager != null) return pager;
        }
        return null;
    }

    @Test
    public void bannerShowsTheAdsOfItsPlaceAndCountsATap() throws Exception {
        X5WebViewActivity activity = WebContainerTest.open("https://h5.cityapp.example/guide");
        // The layout is inflated with no parent and never attached, so the banner loads its ads on
        // its own.
        View page = activity.getLayoutInflater().inflate(cn.fenrator.dcb.R.layout.activity_pay_result_v4, null);
        AdvBanner banner = page.findViewById(R.id.adv);
        // A set adapter is the sign the banner's ads arrived.
        assertTrue(StandIn.await(() -> pager(banner).getAdapter() != null));
        assertEquals(View.VISIBLE, banner.getVisibility());

        ViewPager pager = pager(banner);
        // The pager is never attached to a window, so the test asks the adapter for page 0's view
        // itself.
        View first = (View) pager.getAdapter().instantiateItem(pager, 0); // the first ad's page, as the pager shows it
        first.findViewById(R.id.imageView).performClick();
        // The tap reaches the server asynchronously, so the count is awaited.
        assertTrue(StandIn.await(() -> WebEndpoints.adClicks("501") == 1));
    }

    @Test
    public void floatShowsOnlyOnItsPageAndCountsATap() throws Exception {
        X5WebViewActivity activity = WebContainerTest.open("https://h5.cityapp.example/guide");
        AdvFloat adv = activity.findViewById(R.id.adv);
        adv.loadPopupAds("https://h5.cityapp.example/guide");
        // await is used only as a delay here: its answer is ignored, and it also advances the main
        // looper while the 1.5 s of wall time passes.
        long asked = System.currentTimeMillis();
        StandIn.await(() -> System.currentTimeMillis() - asked > 1500);
        // After the wait the float must still be hidden for the guide page.
        assertEquals(View.GONE, adv.getVisibility());

        // The help page has a float advert, so the same view now becomes visible.
        adv.loadPopupAds("https://h5.cityapp.example/help");
        assertTrue(StandIn.await(() -> adv.getVisibility() == View.VISIBLE));
        adv.performClick();
        assertTrue(StandIn.await(() -> WebEndpoints.adClicks("601") == 1));
    }
}
