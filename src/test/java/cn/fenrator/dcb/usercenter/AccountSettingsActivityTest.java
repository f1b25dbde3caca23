/*
 * Tests the account settings screen for a user who is signed in before each test. It covers the
 * avatar upload from a gallery pick, the auth badge's two destinations, the push switch, and
 * logout both by button and by route. The avatar test writes a real image, registers it with the
 * media provider and grants permissions, all before the screen opens.
 */
package cn.fenrator.dcb.usercenter;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.activity.LogoutActivity;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.usercenter.activity.AccountSettingsActivity;
import cn.fenrator.dcb.usercenter.activity.AuthProgramActivity;
import cn.fenrator.dcb.usercenter.activity.AuthSuccessActivity;
import cn.fenrator.useraccount.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    @Before
    public void signedIn() throws Exception {
        // The same number is used later to read the server's profile in the avatar test.
        StandIn.signIn("13300000001");
    }

    @Test
    public void uploadsThePickedAvatar() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 64×64 PNG so the picked path points at a decodable image.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StandIn.provide(MediaStore.AUTHORITY, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA}, 1L, picture.getPath()); // the gallery holds the picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountSettingsActivity screen = Screens.open(AccountSettingsActivity.class, "dcb://accountSetting");
        screen.findViewById(R.id.ivAvatar).performClick();
        // Done once the local profile holds an avatar, which must equal the one the server stored
        // for this user.
        Screens.waitUntil(() -> !ProfileManager.getInstance().getProfile().getAvatar().isEmpty());
        assertEquals(StandIn.server().profile("13300000001").getString("avatar"), ProfileManager.getInstance().getProfile().getAvatar());
    }

    @Test
    public void theAuthBadgeOpensTheReviewInProgressOrTheAuthResult() throws Exception {
        // Status 01 must start AuthProgramActivity. The same screen is reused after the status
        // changes, so the badge must read the status when it is clicked.
        ProfileManager.getInstance().getProfile().setAuthStatus("01");
        AccountSettingsActivity screen = Screens.open(AccountSettingsActivity.class, "dcb://accountSetting");
        screen.findViewById(R.id.iconAuthState).performClick();
        assertEquals(AuthProgramActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ProfileManager.getInstance().getProfile().setAuthStatus("02"); // real-named
        screen.findViewById(R.id.iconAuthState).performClick();
        assertEquals(AuthSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePushSwitchNamesPushMessagesAndIsOn() {
        AccountSettingsActivity screen = Screens.open(AccountSettingsActivity.class, "dcb://accountSetting");
        Switch push = screen.findViewById(R.id.push_switch);
        // The label and the default checked state are checked without any interaction.
        assertEquals("消息推送", push.getText().toString());
        assertTrue(push.isChecked());
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        AccountSettingsActivity screen = Screens.open(AccountSettingsActivity.class, "dcb://accountSetting");
        screen.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm click posted, before the sign-in state
        // and finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AuthTokenManager.getInstance().hasLogined());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLogoutRouteSignsOut() {
        // Opening the logout route alone must clear the sign-in and finish the screen.
        LogoutActivity screen = Screens.open(LogoutActivity.class, "dcb://logout");
        assertFalse(AuthTokenManager.getInstance().hasLogined());
        assertTrue(screen.isFinishing());
    }
}
