// Stand-in for the e-social-security-card SDK's log helper: hands on to android.util.Log.
package essclib.pingan.ai.request.biap.net;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("ESSC", msg);
    }
}
