/*
 * Covers the ID-card photo flow. The pick-up screen stores photo settings in $SP and routes to a
 * guide before a first photo. The camera screen captures a frame and publishes the saved file's
 * path on RxBus. FrameCamera.hold sets the picture the shadowed camera returns. The test then
 * grants permissions, opens the camera screen, fires the SurfaceHolder callbacks by hand and
 * clicks the shutter.
 */
package cn.fenrator.dcb.usercenter;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.fenrator.dcb.FrameCamera;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.activity.ICCameraPreActivity;
import cn.fenrator.dcb.usercenter.activity.IdCardPickUpActivity;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rxgalleryfinal.rxbus.RxBus;
import rxgalleryfinal.rxbus.event.ImageTakeResultEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdCardPickUpActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    @Test
    public void keepsThePhotoRulesAndShowsTheGuideBeforeAFirstPhoto() throws Exception {
        StandIn.signIn("12400000001");
        List<String> routes = Screens.recordRoutes();
        IdCardPickUpActivity screen = Screens.open(IdCardPickUpActivity.class, "dcb://idCardPickUp");
        // The notice is read only after the wait on IDCARD_COMPRESS_SIZE, so both settings are
        // read from the same stored result.
        Screens.waitUntil(() -> "2".equals($SP.$("IDCARD_COMPRESS_SIZE").getValue()));
        assertEquals("请着深色上衣，露出双耳，背景为纯白色", $SP.$("IDCARD_NOTICE").getValue());

        // With no photo taken yet, enterPhoto is expected to lead to the guide route.
        screen.findViewById(R.id.enterPhoto).performClick();
        Screens.waitUntil(() -> routes.contains("dcb://icCardNotice"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = FrameCamera.class)
    public void theCameraPhotoIsStoredAndHandedOn() throws Exception {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // A solid blue 640x480 frame gives the capture plain, known content.
        picture.eraseColor(Color.BLUE);
        FrameCamera.hold(picture);
        List<String> taken = new ArrayList<>();
        // The subscription is made before the camera screen opens, so the event from the shutter
        // cannot be missed. Each event appends its file path.
        RxBus.getDefault().toObservable(ImageTakeResultEvent.class).subscribe(event -> taken.add(event.getPath()));

        // Both permissions are granted before the screen opens, so it may use the camera and write
        // the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ICCameraPreActivity camera = Screens.open(ICCameraPreActivity.class, "ICCameraPre");
        SurfaceView preview = camera.findViewById(R.id.cameraSurfaceView_phone);
        // Robolectric does not create the surface by itself, so each registered callback is
        // invoked here by hand.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder()); // the system's call once the preview shows
        }
        camera.findViewById(R.id.takePic).performClick();

        Screens.waitUntil(camera::isFinishing);
        // Exactly one event naming a non-empty file shows that one capture was stored and handed
        // on.
        assertEquals(1, taken.size());
        assertTrue(new File(taken.get(0)).length() > 0);
    }
}
