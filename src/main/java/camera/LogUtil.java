/*
 * Writes error-level messages to the Android log under the tag CameraDebug.
 */
package camera;

import android.util.Log;

public class LogUtil {

    public static void logError(String message) {
        Log.e("CameraDebug", message);
    }
}
