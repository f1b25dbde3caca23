package cn.fenrator.dcb.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.fenrator.dcb.common.WebContainerTest;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.fenrator.dcb.news.ui.activity.PhotoBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    @Test
    public void pageOpensItsPhotosAtTheChosenOne() throws Exception {
        X5WebViewActivity page = WebContainerTest.open("https://h5.cityapp.example/news");
        WebContainerTest.bridge(page).postMessage("{\"model\":\"photosBrowser\",\"imageUrls\":\"https://img.cityapp.example/1.png,https://img.cityapp.example/2.png\",\"index\":1}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), intent.getComponent().getClassName());

        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.photo_order_tv)).getText().toString());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.photo_browser_pager)).getCurrentItem());
        browser.findViewById(R.id.photo_cross_iv).performClick();
        assertTrue(browser.isFinishing());
    }
}
