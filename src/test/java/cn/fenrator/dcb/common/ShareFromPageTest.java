/*
 * Drives the share flows a page starts through the DCBApp bridge. A shareManager message opens a
 * share dialog whose QQ row hands parameters to ShareSDK and then reports the result back to the
 * page through jsbridge_shareResult. A shareImage message carries its image URL as the imageUrl
 * query of androidUrl and shares as an image; without one it is refused with a toast.
 * ShareSDK.getShared() is read as the list of shares made, so each test notes its size before
 * clicking and reads the entry at that index.
 */
package cn.fenrator.dcb.common;

import android.app.Dialog;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareFromPageTest {

    @Test
    public void pageSharedToQQIsReportedBackToThePage() throws Exception {
        X5WebViewActivity activity = WebContainerTest.open("https://h5.cityapp.example/guide");
        // shareUrl is percent-encoded in the message; the share parameters are expected to hold it
        // decoded.
        WebContainerTest.bridge(activity).postMessage("{\"model\":\"shareManager\",\"shareTitle\":\"办事指南\",\"shareText\":\"一次说清\","
                + "\"shareUrl\":\"https%3A%2F%2Fh5.cityapp.example%2Fguide\",\"shareImage\":\"https://img.cityapp.example/share.png\"}");
        // The dialog is shown asynchronously, so the test waits for it.
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();

        int before = ShareSDK.getShared().size();
        dialog.findViewById(R.id.rlQQ).performClick();
        // Index before is the first share made by this click.
        Platform.ShareParams shared = ShareSDK.getShared().get(before);
        assertEquals("QQ", shared.platform);
        assertEquals("https://h5.cityapp.example/guide", shared.url);
        assertEquals("https://img.cityapp.example/share.png", shared.imageUrl);
        // The result reaches the page as a loaded javascript: URL, which happens after the share.
        assertTrue(StandIn.await(() -> WebContainerTest.web(activity).getLastLoadedUrl().startsWith("javascript:jsbridge_shareResult(")));
    }

    @Test
    public void pageImageSharedToQQ() throws Exception {
        X5WebViewActivity activity = WebContainerTest.open("https://h5.cityapp.example/guide");
        // fromPage posts from a background thread as a page would and idles the main looper, so
        // the image dialog exists once it returns.
        WebContainerTest.fromPage(() -> WebContainerTest.bridge(activity).postMessage(
                "{\"model\":\"shareImage\",\"androidUrl\":\"dcb://router?imageUrl=https://img.cityapp.example/poster.png\"}"));
        int before = ShareSDK.getShared().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.qq).performClick();
        Platform.ShareParams shared = ShareSDK.getShared().get(before);
        assertEquals("QQ", shared.platform);
        assertEquals("https://img.cityapp.example/poster.png", shared.imageUrl);
    }

    @Test
    public void pageImageSharedToWeChatGoesOnceAsAnImage() throws Exception {
        X5WebViewActivity activity = WebContainerTest.open("https://h5.cityapp.example/guide");
        WebContainerTest.fromPage(() -> WebContainerTest.bridge(activity).postMessage(
                "{\"model\":\"shareImage\",\"androidUrl\":\"dcb://router?imageUrl=https://img.cityapp.example/poster.png\"}"));
        int before = ShareSDK.getShared().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechart).performClick();
        // Waits for a new entry of image type, then checks that exactly one entry was added, so an
        // extra or duplicate share fails.
        assertTrue(StandIn.await(() -> ShareSDK.getShared().size() > before
                && ShareSDK.getShared().get(ShareSDK.getShared().size() - 1).shareType == Platform.SHARE_IMAGE));
        assertEquals(before + 1, ShareSDK.getShared().size());
    }

    @Test
    public void imageShareWithoutImageIsRefused() throws Exception {
        X5WebViewActivity activity = WebContainerTest.open("https://h5.cityapp.example/guide");
        // The androidUrl has no imageUrl, and the refusal toast must be shown at once.
        WebContainerTest.bridge(activity).postMessage("{\"model\":\"shareImage\",\"androidUrl\":\"dcb://router?from=page\"}");
        assertEquals("参数为空", ShadowToast.getTextOfLatestToast());
    }
}
