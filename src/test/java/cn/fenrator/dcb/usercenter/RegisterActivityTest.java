/*
 * Robolectric tests that drive the registration screen through its widgets, with the server
 * reached through StandIn.server() and screens opened by route through Screens. Each test first
 * calls StandIn.server() and logs out. It then types a phone, the code the server sent to it and a
 * password, and checks the result: the next route, the stored token, profile and key, the toasts
 * and what the server recorded. The closeScreens rule closes every screen opened through
 * Screens.open when a test ends.
 */
package cn.fenrator.dcb.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.utils.tools.DataEncryptor;
import cn.fenrator.dcb.usercenter.activity.RegisterActivity;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.stub.server.UserEndpoints;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    /**
     * Runs registration up to, but not including, submit. The phone must be typed before the code
     * is requested, because Screens.codeSentTo reads the code back from the last message the
     * server sent to that phone, taking its first run of 4 to 8 digits.
     */
    private RegisterActivity fill(String phone, String password) throws Exception {
        StandIn.server();
        AuthTokenManager.getInstance().logout();
        RegisterActivity screen = Screens.open(RegisterActivity.class, "dcb://register");
        ((EditText) screen.findViewById(R.id.edPhoneNum)).setText(phone);
        screen.findViewById(R.id.btnGetValidateCode).performClick();
        ((EditText) screen.findViewById(R.id.edValidateCode)).setText(Screens.codeSentTo(phone));
        ((EditText) screen.findViewById(R.id.edPassword)).setText(password);
        return screen;
    }

    @Test
    public void registersLogsInAndGoesToMain() throws Exception {
        RegisterActivity screen = fill("13700000001", "abc12345");
        screen.findViewById(R.id.btnSubmit).performClick();
        // Submit is answered asynchronously, so waitUntil steps the main looper until the screen
        // is finishing before the next-started intent is read.
        Screens.waitUntil(() -> screen.isFinishing());

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("dcb://main", next.getDataString());
        assertEquals("13700000001", AuthTokenManager.getInstance().getAuthToken().getPhoneNum());
        assertEquals("13700000001", ProfileManager.getInstance().getProfile().getPhone());
        assertEquals(StandIn.server().publicKey(), $SP.$("symmetricalKey").getValue());

        // Requests now go out under the user's own key, not the app's public key.
        String appKey = DataEncryptor.publicKey;
        DataEncryptor.publicKey = "";
        try {
            // blockingFirst waits on the test thread for the first response of the profile call.
            assertEquals("13700000001", $API.$(UserApi.class).getProfile().blockingFirst().getData().getPhone());
        } finally {
            // Restoring the static key in finally keeps the original value for later tests even if
            // the call above throws.
            DataEncryptor.publicKey = appKey;
        }
    }

    @Test
    public void refusesAPasswordShorterThanSix() throws Exception {
        RegisterActivity screen = fill("13700000002", "ab12");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入6-18位登录密码", ShadowToast.getTextOfLatestToast());
        // No profile for the phone shows the short password was refused before any registration
        // reached the server.
        assertNull(StandIn.server().profile("13700000002"));
    }

    @Test
    public void aVoiceCodeAskedDuringTheSmsCountdownStillCountsInSeconds() throws Exception {
        StandIn.server();
        AuthTokenManager.getInstance().logout();
        RegisterActivity screen = Screens.open(RegisterActivity.class, "dcb://register");
        ((EditText) screen.findViewById(R.id.edPhoneNum)).setText("13700000003");
        screen.findViewById(R.id.btnWhy).performClick();
        // Taken right after btnWhy is tapped, so it is the dialog that tap opened and not any
        // shown later.
        Dialog voiceCall = ShadowDialog.getLatestDialog();
        TextView getCode = screen.findViewById(R.id.btnGetValidateCode);
        getCode.performClick();
        // The label turning to the 倒计时 (countdown) text shows the SMS code went out and the
        // countdown is running before the voice code is asked for.
        Screens.waitUntil(() -> getCode.getText().toString().startsWith("倒计时"));

        // Counting toasts first lets the wait below notice a new toast even when its text equals
        // an earlier one.
        int toasts = ShadowToast.shownToastCount();
        voiceCall.findViewById(cn.fenrator.dcb.common.R.id.submit).performClick();
        Screens.waitUntil(() -> ShadowToast.shownToastCount() > toasts); // 发送成功: the countdown starts again
        // String.valueOf turns a missing message into "null", which fails the assertion instead of
        // throwing.
        assertTrue(String.valueOf(UserEndpoints.lastMessage("13700000003")).startsWith("语音来电"));
        long start = System.currentTimeMillis();
        int shown = seconds(getCode);
        // Waits for six ticks down from the value now shown, for example from 58 down to 52 or
        // less.
        Screens.waitUntil(() -> seconds(getCode) <= shown - 6);
        // Wall-clock time, not looper time: six ticks within less than four real seconds would
        // fail here.
        assertTrue(System.currentTimeMillis() - start >= 4000); // six ticks, one a second
    }

    /**
     * Keeps only the digits of the label, so a text such as 倒计时58s gives 58. A label with no
     * digits throws NumberFormatException.
     */
    private static int seconds(TextView countdown) {
        return Integer.parseInt(countdown.getText().toString().replaceAll("\\D", ""));
    }
}
