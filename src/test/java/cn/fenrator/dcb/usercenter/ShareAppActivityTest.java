/*
 * Robolectric tests of the share-the-app screen. The screen is built directly rather than through
 * the router, with district code 411003 stored in $SP. Tapping a grid item either appends a
 * Platform.ShareParams to ShareSDK.getShared(), which is then checked by index, or only shows a
 * refusal toast.
 */
package cn.fenrator.dcb.usercenter;

import android.widget.GridView;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.activity.ShareAppActivity;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareAppActivityTest {

    private ShareAppActivity open() throws Exception {
        StandIn.server();
        $SP.$("districtCodeStr", "411003");
        ShareAppActivity activity = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        TextView desc = activity.findViewById(R.id.title_desc);
        // Waits until the description shows text, so taps happen only after the screen has filled
        // it.
        StandIn.await(() -> desc.getText().length() > 0);
        return activity;
    }

    private static void tap(ShareAppActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridViewShareContainer);
        // Clicks the grid item at position, with a null view and the position as its id.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void sharesTheServersShareTextToQQ() throws Exception {
        ShareAppActivity activity = open();
        assertEquals("许昌市民云\n建安生活缴费、政务服务一站办理", ((TextView) activity.findViewById(R.id.title_desc)).getText().toString());

        // Recording the size first makes get(before) the share that this tap added, whatever
        // earlier tests recorded.
        int before = ShareSDK.getShared().size();
        tap(activity, 3);
        Platform.ShareParams shared = ShareSDK.getShared().get(before);
        assertEquals("QQ", shared.platform);
        // The districtCode in the URL is the 411003 stored in open().
        assertEquals("https://h5.cityapp.example/download?districtCode=411003", shared.url);
        assertEquals(Platform.SHARE_WEBPAGE, shared.shareType);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unnamedChannelIsRefused() throws Exception {
        ShareAppActivity activity = open();
        int before = ShareSDK.getShared().size();
        tap(activity, 0);
        assertEquals(before, ShareSDK.getShared().size());
        // The brackets are empty where a channel name would appear, and no share is recorded.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("暂不支持[]分享"));
    }
}
