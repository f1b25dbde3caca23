package cn.fenrator.dcb;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Test helper: the camera hands over the JPEG frame a test holds up to it (Robolectric's gives empty data). */
@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {

    public static byte[] frame;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        jpeg.onPictureTaken(frame, null);
    }
}
