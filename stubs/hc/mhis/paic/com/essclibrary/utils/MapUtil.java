// Stand-in for the e-social-security-card SDK's map helper: shows the address in whatever map app
// handles a geo: link (the SDK opens AMap or Baidu Maps by their own schemes).
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MapUtil {
    public static void openGaoDeMap(String address, Activity activity) {
        openMap(address, activity);
    }

    public static void openBaiDuMap(String address, Activity activity) {
        openMap(address, activity);
    }

    private static void openMap(String address, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }
}
