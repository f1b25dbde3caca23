/*
 * Covers the photo browser reached two ways: from a web page's bridge message, and from a direct
 * intent naming a local file. The first test posts a photosBrowser message through
 * WebContainerTest's helpers and follows the intent it starts. The second writes a real PNG to a
 * temp file, mounts external storage and grants write permission, then taps save and waits for the
 * confirmation toast.
 */
package cn.fenrator.dcb.news;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.WebContainerTest;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.fenrator.dcb.news.ui.activity.PhotoBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    @Test
    public void pageOpensItsPhotosAtTheChosenOne() throws Exception {
        X5WebViewActivity page = WebContainerTest.open("https://h5.cityapp.example/news");
        // imageUrls is one comma-separated string holding two images, and index 1 selects the
        // second.
        WebContainerTest.bridge(page).postMessage("{\"model\":\"photosBrowser\",\"imageUrls\":\"https://img.cityapp.example/1.png,https://img.cityapp.example/2.png\",\"index\":1}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), intent.getComponent().getClassName());

        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        // The counter is one-based: pager item 1 of 2 shows as "2/2".
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.photo_order_tv)).getText().toString());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.photo_browser_pager)).getCurrentItem());
        browser.findViewById(R.id.photo_cross_iv).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void shownLocalPhotoIsSavedToTheAlbum() throws Exception {
        // Writes a real 8×8 PNG so the browser has a decodable local image to show and save.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Mounted external storage and the write permission are both set before the activity is
        // built, since saving to the album depends on them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putExtra("curImageUrl", photo.getPath()).putExtra("localImagPath", photo.getPath());
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.photo_order_tv)).getText().toString());

        browser.findViewById(R.id.photo_save_tv).performClick();
        // The save runs after the click, so the toast is polled. String.valueOf turns a missing
        // toast into the text "null", which never matches.
        assertTrue(StandIn.await(() -> "已保存至相册".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }
}
