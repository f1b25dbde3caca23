package cn.fenrator.dcb;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** Test helper: the camera hands over the JPEG frame a test holds up to it (Robolectric's gives empty data), a second after the shot, as a slow device's does. */
@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {

    private static byte[] frame;

    /** The picture the camera takes next, as the JPEG a device's camera hands over. */
    public static void hold(Bitmap picture) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        frame = jpeg.toByteArray();
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        byte[] taken = frame;
        new Handler(Looper.getMainLooper()).postDelayed(() -> jpeg.onPictureTaken(taken, null), 1000);
    }
}
