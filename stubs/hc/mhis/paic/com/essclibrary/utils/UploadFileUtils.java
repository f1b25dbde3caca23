// Stand-in for the e-social-security-card SDK's upload helper: opens the system picker or camera
// for the SDK's web page, or tells the page's file callbacks that nothing was chosen.
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

public class UploadFileUtils {
    public static final int REQUEST_PICK = 0x101;
    public static final int REQUEST_CAPTURE = 0x102;

    public static void upLoadPic(Context context, Activity activity, ValueCallback<Uri> below, ValueCallback<Uri[]> aboveL) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public static void upLoadTakePhoto(Context context, Activity activity, ValueCallback<Uri> below, ValueCallback<Uri[]> aboveL) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    public static void upLoadCancle(ValueCallback<Uri> below, ValueCallback<Uri[]> aboveL) {
        if (below != null) below.onReceiveValue(null);
        if (aboveL != null) aboveL.onReceiveValue(null);
    }
}
