/*
 * Robolectric tests for the traffic fine flow: menu entries routing to the account query and to a
 * web page, a decision-number query leading to the penalty detail and a payment route, refusal of
 * short or unknown numbers, ticket scanning through the FrameCamera shadow, and the camera
 * permission. Screens opens each screen by its route. Screens.await idles the main looper until
 * the condition holds, and Screens.routed reads the url of the next started screen. The url field
 * carries each routed url from one step to the next, and it is often assigned inside the await
 * conditions. The @Before method signs in a fixed phone number for each test.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.FrameCamera;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.WebContainerTest;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficCameraActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficInquiryActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficNewAccountActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficPenaltyDetailActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrafficFineTest {

    /**
     * A field rather than a local, because lambdas passed to Screens.await assign it and lambdas
     * may capture only effectively final locals.
     */
    private String url;

    @Before
    public void signIn() throws Exception {
        StandIn.signIn("13912345678");
    }

    @Test
    public void menuFineQueryAndPayment() {
        TrafficInquiryActivityV4 menu = Screens.open(TrafficInquiryActivityV4.class, "dcb://traffic");
        ListView rows = menu.findViewById(R.id.lvPullZoomList);
        // The adapter appears only after the menu answer has been delivered on the main looper.
        Screens.await(() -> rows.getAdapter() != null);
        assertFalse(menu.findViewById(R.id.btnRetry).isShown()); // retry shows only when the menu fails to load
        // Each outer row holds an inner list. The first item of row 0 routes to trafficAccount,
        // and the first item of row 1 routes to the violation web page.
        ListView inner = rows.getAdapter().getView(0, null, rows).findViewById(R.id.lvTraffic);
        inner.getAdapter().getView(0, null, inner).findViewById(R.id.rlProfileItem).performClick();
        assertEquals("dcb://trafficAccount", Screens.routed(menu));
        inner = rows.getAdapter().getView(1, null, rows).findViewById(R.id.lvTraffic);
        inner.getAdapter().getView(0, null, inner).findViewById(R.id.rlProfileItem).performClick();
        // Opens the routed url in the web container so the url it loads can be read.
        X5WebViewActivity violations = Screens.open(X5WebViewActivity.class, Screens.routed(menu));
        url = WebContainerTest.web(violations).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.cityapp.example/violation?"));

        TrafficNewAccountActivity query = Screens.open(TrafficNewAccountActivity.class, "dcb://trafficAccount");
        ((EditText) query.findViewById(R.id.editTextPenaltyNo)).setText("5201031234567890");
        StandIn.tap(query.findViewById(R.id.btnGo));
        // Assigning inside the condition keeps the routed url as soon as it is non-null.
        Screens.await(() -> (url = Screens.routed(query)) != null);
        // The typed 16 digits are passed unchanged as decisionNo.
        assertEquals("dcb://trafficPenaltyDetail?decisionNo=5201031234567890&areaCode=00", url);

        TrafficPenaltyDetailActivity detail = Screens.open(TrafficPenaltyDetailActivity.class, url);
        View pay = detail.findViewById(R.id.btnSubmit);
        // The pay button only becomes visible once the detail has loaded.
        Screens.await(() -> pay.getVisibility() == View.VISIBLE);
        pay.performClick();
        url = Screens.routed(detail);
        // Prefix and contains checks are used because the url carries further parameters that are
        // not compared.
        assertTrue(url, url.startsWith("dcb://payment/submitOrder?rechargeType=07&amt=200.00&consNo=5201031234567890"));
        assertTrue(url, url.contains("orgCode=0701000&areaCode=00"));
    }

    @Test
    public void shortOrUnknownDecisionNumberIsRefused() {
        TrafficNewAccountActivity query = Screens.open(TrafficNewAccountActivity.class, "dcb://trafficAccount");
        EditText number = query.findViewById(R.id.editTextPenaltyNo);
        // 15 digits, one short of 16, are refused with a toast when the button is clicked.
        number.setText("520103123456789");
        query.findViewById(R.id.btnGo).performClick();
        assertEquals("处罚决定书号不足16位", ShadowToast.getTextOfLatestToast());

        // 16 digits, but the server knows no such decision, so the refusal comes after its answer.
        // That is why the toast is awaited, and nothing is routed.
        number.setText("5201030000000000");
        query.findViewById(R.id.btnGo).performClick();
        Screens.await(() -> "未查询到该处罚决定书".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.routed(query));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = FrameCamera.class)
    public void ticketScanFillsTheDecisionNumber() throws Exception {
        // A ticket whose barcode lies in the strip the camera screen crops from its upright picture.
        Bitmap upright = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // A white background leaves only the bar pixels dark.
        upright.eraseColor(Color.WHITE);
        // A 600x140 Code 128 drawn at (60, 280) covers x 60–659 and y 280–419, inside the 720-wide
        // picture.
        BitMatrix bars = new Code128Writer().encode("5201031234567890", BarcodeFormat.CODE_128, 600, 140);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                if (bars.get(x, y)) upright.setPixel(60 + x, 280 + y, Color.BLACK);
            }
        }
        Matrix sideways = new Matrix();
        // createBitmap applies this -90° rotation, so the 720x1280 upright picture becomes a
        // 1280x720 sideways one before it is handed to FrameCamera.hold.
        sideways.setRotate(-90);
        FrameCamera.hold(Bitmap.createBitmap(upright, 0, 0, 720, 1280, sideways, true));

        // Both permissions are granted up front, so opening the camera is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is reported as mounted, alongside the write permission granted above.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TrafficNewAccountActivity query = Screens.open(TrafficNewAccountActivity.class, "dcb://trafficAccount");
        StandIn.tap(query.findViewById(R.id.rlOpenTrafficCamera));
        // The scan screen is started for a result. Its intent is kept both to build the camera
        // screen and to hand the result back.
        Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;

        TrafficCameraActivity camera = Robolectric.buildActivity(TrafficCameraActivity.class, scan).setup().get();
        SurfaceView preview = camera.findViewById(R.id.CameraView);
        ((SurfaceHolder.Callback) preview).surfaceCreated(preview.getHolder()); // the system's call once the preview shows
        // Tapping the take button captures the held frame.
        StandIn.tap(camera.findViewById(R.id.btnTake));
        // The camera screen finishes after it sets its result.
        Screens.await(camera::isFinishing);
        // Robolectric does not pass results between separately built activities, so the camera's
        // result code and intent are delivered to the query screen by hand.
        shadowOf(query).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The 16 digits are shown in groups of four: "5201031234567890" becomes "5201 0312 3456
        // 7890".
        assertEquals("5201 0312 3456 7890", ((EditText) query.findViewById(R.id.editTextPenaltyNo)).getText().toString());
        assertTrue(((ImageView) query.findViewById(R.id.imgCamearResult)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void cameraScreenShowsOnceThePermissionIsGranted() {
        ActivityController<TrafficCameraActivity> camera = Robolectric.buildActivity(TrafficCameraActivity.class).setup();
        assertNull(camera.get().findViewById(R.id.CameraView)); // it asks for the camera first
        // The request the screen made is replayed into onRequestPermissionsResult with a granted
        // result.
        ShadowActivity.PermissionsRequest asked = shadowOf(camera.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs work posted on the main looper before the views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(camera.get().findViewById(R.id.CameraView));
        assertNotNull(camera.get().findViewById(R.id.btnTake));
    }
}
