/*
 * Walks the real-name checks end to end. It covers name and ID-number entry, scanning both card
 * sides, liveness checks, uploads for manual review, a recheck that hands a living token to the
 * asking page, the auth info screen and face login. The helpers drive the external activities by
 * hand. Each helper takes the intent the host started, builds the activity from it with
 * Robolectric and feeds preview frames through the shadow camera. It then tears the activity down
 * and delivers its result to the host with receiveResult. nextScreen reports what the host started
 * next as the short class name plus the data URI, which most tests match by prefix.
 */
package cn.fenrator.dcb.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.activity.LFMainActivity;
import cn.fenrator.dcb.common.event.DcbAliveEvent;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckEndActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckFailActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckIdCardActivity;
import cn.fenrator.dcb.usercenter.activity.AuthNewPersonIDActivity;
import cn.fenrator.dcb.usercenter.activity.AuthNewPersonIDNoActiveActivity;
import cn.fenrator.dcb.usercenter.activity.AuthSuccessActivity;
import cn.fenrator.dcb.usercenter.activity.LoginFaceActivity;
import cn.fenrator.useraccount.R;

import com.welvarex.idcard.IDCardActivity;
import com.welvarex.ui.activity.FaceScanner;
import com.welvarex.ui.activity.LivenessActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    @Before
    public void setUp() throws Exception {
        // Permissions are granted before any screen opens, so the scanner and liveness screens can
        // open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.server();
        // $API keeps the Retrofit of the first base URL; earlier tests in this JVM may have used the default one
        ReflectionHelpers.setStaticField($API.class, "retrofit", null);
    }

    static String nextScreen(Activity activity) throws Exception {
        Screens.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getDataString();
    }

    /** The liveness screens the host started for request 20001, passed by a face shaking its head; the result goes back to the host. */
    static void passLiveness(Activity host) throws Exception {
        // The for-result start also sits in the plain started-activity queue, so the next line
        // drains it there. Otherwise a later nextScreen would see it.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(20001, started.requestCode);
        shadowOf(host).getNextStartedActivity();
        // setup() runs the create, start and resume lifecycle, so LFMainActivity is live before
        // its own next start is awaited.
        ActivityController<LFMainActivity> mainController = Robolectric.buildActivity(LFMainActivity.class, started.intent).setup();
        LFMainActivity main = mainController.get();
        Screens.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<LivenessActivity> controller = Robolectric.buildActivity(LivenessActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LivenessActivity liveness = controller.get();
        // The scanner is read from the private field mFaceScanner, so renaming that field breaks
        // this lookup at run time.
        FaceScanner scanner = ReflectionHelpers.getField(liveness, "mFaceScanner");
        Camera camera = scanner.getCameraProxy().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One preview frame in 12-bit YUV, width*height*3/2 bytes, which is 460800 bytes for a
        // 640x480 preview. The buffer is filled with a repeating pattern instead of being left at
        // zero.
        byte[] face = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < face.length; i++) {
            face[i] = (byte) (i * 7);
        }
        // facing the screen, then (after the pause that follows a done action) shaking the head
        for (int step = 0; step < 2 && !main.isFinishing(); step++) {
            for (int i = 0; i < 10; i++) {
                // Each frame is a fresh clone, so whatever the scanner does to one array cannot
                // change the frames that follow.
                shadowOf(camera).invokePreviewCallback(face.clone());
                Thread.sleep(30);
            }
            Thread.sleep(1000);
        }
        Screens.waitUntil(main::isFinishing);
        // The inner liveness activity is torn down before its parent, and both are torn down
        // before the host receives the result.
        controller.pause().stop().destroy();
        mainController.pause().stop().destroy();
        // receiveResult finds the request code, here 20001, through the original intent. It passes
        // main's result code to the host with no data.
        shadowOf(host).receiveResult(started.intent, shadowOf(main).getResultCode(), null);
    }

    /**
     * Signs in the phone, opens the ID entry screen and fills in the name and number without
     * tapping confirm.
     */
    static ActiveCheckIdCardActivity idCardScreen(String phone, String name, String idCardNo) throws Exception {
        StandIn.signIn(phone);
        ActiveCheckIdCardActivity idCard = Screens.open(ActiveCheckIdCardActivity.class, "dcb://ActiveCheckIdCard?url=");
        ((TextView) idCard.findViewById(R.id.user_auth_name)).setText(name);
        ((TextView) idCard.findViewById(R.id.user_auth_idcard)).setText(idCardNo);
        return idCard;
    }

    @Test
    public void nameIdAndLivenessMakeTheUserRealNamed() throws Exception {
        ActiveCheckIdCardActivity idCard = idCardScreen("13800002001", "张三", "110101199003071234");
        idCard.findViewById(R.id.confirm).performClick();
        String end = nextScreen(idCard);
        // Valid input leads first to ActiveCheckEndActivity, which the test then opens itself with
        // the same name.
        assertTrue(end, end.startsWith(".usercenter.activity.ActiveCheckEndActivity"));

        ActiveCheckEndActivity confirm = Screens.open(ActiveCheckEndActivity.class, "dcb://ActiveCheckEnd?name=张三");
        confirm.findViewById(R.id.confirm).performClick();
        // passLiveness reads the for-result start from idCard, so the confirm click must make
        // idCard, not the confirm screen, start the liveness screens.
        passLiveness(idCard);

        assertTrue(nextScreen(idCard).startsWith(".usercenter.activity.ActiveCheckSuccessActivity"));
        assertEquals("02", StandIn.server().profile("13800002001").getString("authStatus"));
        assertEquals("张三", StandIn.server().profile("13800002001").getString("authName"));
    }

    @Test
    public void emptyNameAndWrongIdNumberAreRefused() throws Exception {
        ActiveCheckIdCardActivity idCard = idCardScreen("13800002002", "", "110101199003071234");
        idCard.findViewById(R.id.confirm).performClick();
        // The empty name is refused before the ID number is checked.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((TextView) idCard.findViewById(R.id.user_auth_name)).setText("张三");
        ((TextView) idCard.findViewById(R.id.user_auth_idcard)).setText("11010119900307");
        idCard.findViewById(R.id.confirm).performClick();
        // A 14-digit number is refused, against the 18 digits of the valid 110101199003071234, and
        // no screen was started.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(idCard).getNextStartedActivity());
    }

    @Test
    public void failedCheckLeadsToFailScreen() throws Exception {
        ActiveCheckIdCardActivity idCard = idCardScreen("13800002003", "王五", "110101199003071234");
        // startLiveness is called directly, skipping the confirm step. The failure comes back as
        // from=1 and the server keeps authStatus "00".
        idCard.startLiveness();
        passLiveness(idCard);

        String fail = nextScreen(idCard);
        assertTrue(fail, fail.startsWith(".usercenter.activity.ActiveCheckFailActivity dcb://activeCheckFail?from=1"));
        assertEquals("00", StandIn.server().profile("13800002003").getString("authStatus"));
    }

    /** Taps a side of the card, scans it with the vendor's scanner (a frame from the camera) and waits for its upload. */
    static void scanSide(AuthNewPersonIDActivity host, int sideView, int doneView) throws Exception {
        host.findViewById(sideView).performClick();
        // A click on sideView must start the scanner for a result. As in passLiveness, the plain
        // started-activity copy is drained next.
        Screens.waitUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        ActivityController<IDCardActivity> scannerController = Robolectric.buildActivity(IDCardActivity.class, started.intent).setup();
        IDCardActivity scanner = scannerController.get();
        // cameraProxy and getCamera are reached by reflection. The camera only exists some time
        // after setup, so the test polls until it is non-null.
        Screens.waitUntil(() -> ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(scanner, "cameraProxy"), "getCamera") != null);
        Camera camera = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(scanner, "cameraProxy"), "getCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A zero-filled frame of the preview size is fed in. The scanner must set result code 1
        // within this callback, and the same code is then passed to the host.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertEquals(1, shadowOf(scanner).getResultCode());
        scannerController.pause().stop().destroy();
        shadowOf(host).receiveResult(started.intent, 1, null);
        Screens.waitUntil(() -> host.findViewById(doneView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scannedCardAndLivenessPassTheIdCheck() throws Exception {
        StandIn.signIn("13800002004");
        AuthNewPersonIDActivity card = Screens.open(AuthNewPersonIDActivity.class, "dcb://authPersonIDPic?url=&purpose=01");
        card.findViewById(R.id.btnSubmit).performClick();
        // Submitting before any scan is refused, and the toast names the front side first.
        assertEquals("请上传身份证人像面", ShadowToast.getTextOfLatestToast());

        scanSide(card, R.id.llFontLL, R.id.user_auth_success_left);
        scanSide(card, R.id.llBackLL, R.id.user_auth_success_right);
        card.findViewById(R.id.btnSubmit).performClick();
        passLiveness(card);

        assertTrue(nextScreen(card).startsWith(".usercenter.activity.ActiveCheckSuccessActivity"));
        assertEquals("02", StandIn.server().profile("13800002004").getString("authStatus"));
    }

    @Test
    public void idCheckWithoutCardGoesToManualReview() throws Exception {
        StandIn.signIn("13800002005");
        AuthNewPersonIDActivity card = Screens.open(AuthNewPersonIDActivity.class, "dcb://authPersonIDPic?url=&purpose=01");
        // Liveness starts with no card scanned. The fail route carries from=2 and an mAuthToken
        // parameter.
        card.startLiveness();
        passLiveness(card);

        String fail = nextScreen(card);
        assertTrue(fail, fail.startsWith(".usercenter.activity.ActiveCheckFailActivity dcb://activeCheckFail?from=2&mAuthToken="));
        // The fail screen is opened on the data URI that follows the space in nextScreen's result.
        ActiveCheckFailActivity review = Screens.open(ActiveCheckFailActivity.class, fail.substring(fail.indexOf(' ') + 1));
        review.findViewById(R.id.btnRecheck).performClick();
        assertTrue(nextScreen(review).startsWith(".usercenter.activity.AuthProgramActivity"));
        assertEquals("01", StandIn.server().profile("13800002005").getString("authStatus"));
    }

    @Test
    public void wrongVendorSecretKeepsTheScannerShut() throws Exception {
        StandIn.signIn("13800002006");
        // The value under lf_app_secret in lf_sp_card is replaced and written synchronously with
        // commit. After that, tapping the front side shows an alert and starts no scanner.
        RuntimeEnvironment.getApplication().getSharedPreferences("lf_sp_card", 0).edit().putString("lf_app_secret", "wrong").commit();
        AuthNewPersonIDActivity card = Screens.open(AuthNewPersonIDActivity.class, "dcb://authPersonIDPic?url=");
        card.findViewById(R.id.llFontLL).performClick();
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(shadowOf(card).getNextStartedActivityForResult());
    }

    /**
     * Set by onAlive. The test reads it only after waiting until it is non-null.
     */
    private DcbAliveEvent aliveEvent;

    /**
     * EventBus calls this for each DcbAliveEvent posted while the test is registered, which
     * happens only in the recheck test.
     */
    @Subscribe
    public void onAlive(DcbAliveEvent event) {
        aliveEvent = event;
    }

    @Test
    public void recheckGivesLivingTokenToTheAskingPage() throws Exception {
        StandIn.signIn("13800002007");
        // authStatus is set on the server's profile before the screen opens.
        StandIn.server().profile("13800002007").put("authStatus", "02");
        EventBus.getDefault().register(this);
        ActiveCheckActivity check = Screens.open(ActiveCheckActivity.class, "dcb://activeCheck?purpose=03&url=dcb%3A%2F%2FActiveCheckEnd%3Fname%3Dx");
        passLiveness(check);

        Screens.waitUntil(() -> aliveEvent != null);
        EventBus.getDefault().unregister(this);
        String token = StandIn.server().profile("13800002007").getString("livingToken");
        // The event data, the OK result and the end of the next route must all carry the
        // livingToken stored on the server.
        assertEquals(token, ((BaseResponse<?>) aliveEvent.getData()).getData());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(nextScreen(check).endsWith("authToken=" + token));
    }

    @Test
    public void authInfoShowsNameAndMaskedNumber() throws Exception {
        StandIn.signIn("13800002008");
        StandIn.server().profile("13800002008").put("authName", "李四");
        StandIn.server().profile("13800002008").put("authIdCardNo", "410102198512120021");
        AuthSuccessActivity success = Screens.open(AuthSuccessActivity.class, "dcb://authSuccess");
        TextView idNum = success.findViewById(R.id.txIDNum);
        // Waits for the info request. The shown number keeps the first 3 and last 4 digits and
        // replaces the rest with stars.
        Screens.waitUntil(() -> idNum.getText().toString().startsWith("410"));
        assertEquals("李四", ((TextView) success.findViewById(R.id.txOperationName)).getText().toString());
        assertEquals("410***********0021", idNum.getText().toString());
    }

    /** The photo for one place as the gallery's crop hands it over; waits for its upload. */
    static void pick(AuthNewPersonIDNoActiveActivity upload, String position, File photo, String urlField) throws Exception {
        // The positions "fond", "back" and "take" each select a slot, and the call hands over the
        // photo in the same way the crop result would.
        upload.showPicByPosition(position, photo.getPath());
        // Waits until the private field named by urlField is no longer the empty string, which
        // marks that slot's upload as done.
        Screens.waitUntil(() -> !"".equals(ReflectionHelpers.getField(upload, urlField)));
    }

    @Test
    public void uploadedPhotosApplyForReview() throws Exception {
        StandIn.signIn("13800002009");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A single 40x30 PNG is written once and used for all three slots.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AuthNewPersonIDNoActiveActivity upload = Screens.open(AuthNewPersonIDNoActiveActivity.class, "dcb://NewAuthPersonIDNoActive?name=李四&IDCardNo=410102198512120021");
        pick(upload, "fond", photo, "frontUrl");
        pick(upload, "back", photo, "backUrl");
        upload.findViewById(R.id.btnSubmit).performClick();
        // With front and back uploaded but no hand-held photo, submit is refused with its toast.
        assertEquals("请上传手持身份证", ShadowToast.getTextOfLatestToast());
        pick(upload, "take", photo, "takeUrl");
        upload.findViewById(R.id.btnSubmit).performClick();

        // After all three uploads the user goes to AuthProgramActivity. The server then holds the
        // ID number from the route and authStatus "01".
        assertTrue(nextScreen(upload).startsWith(".usercenter.activity.AuthProgramActivity"));
        assertEquals("01", StandIn.server().profile("13800002009").getString("authStatus"));
        assertEquals("410102198512120021", StandIn.server().profile("13800002009").getString("authIdCardNo"));
    }

    @Test
    public void faceLoginSignsInARealNamedUser() throws Exception {
        StandIn.signIn("13800002010");
        StandIn.server().profile("13800002010").put("authStatus", "02");
        // Logs out after setting the profile, so face login starts with no session.
        AuthTokenManager.getInstance().logout();
        LoginFaceActivity login = Screens.open(LoginFaceActivity.class, "dcb://loginFace");
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800002010");
        login.findViewById(R.id.rlCommit).performClick();
        // Waits for the liveness start before passLiveness reads it.
        Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        passLiveness(login);

        Screens.waitUntil(login::isFinishing);
        assertEquals("13800002010", ProfileManager.getInstance().getProfile().getPhone());
    }

    @Test
    public void faceLoginRefusesAnUnverifiedPhone() throws Exception {
        StandIn.signIn("13800002011");
        LoginFaceActivity login = Screens.open(LoginFaceActivity.class, "dcb://loginFace");
        ((EditText) login.findViewById(R.id.etPhone)).setText("1380000201");
        login.findViewById(R.id.rlCommit).performClick();
        // A 10-digit number starts no liveness check. The toast for it is not asserted, but it is
        // what makes shownToastCount() > 1 below.
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        ((EditText) login.findViewById(R.id.etPhone)).setText("13800002011");
        login.findViewById(R.id.rlCommit).performClick();
        Screens.waitUntil(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("该手机号尚未实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }
}
