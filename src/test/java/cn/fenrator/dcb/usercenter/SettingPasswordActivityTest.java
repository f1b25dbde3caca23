/*
 * Robolectric tests of the password-reset screen. An account is signed in on StandIn.server() and
 * then logged out locally. The screen is opened by route with the forgotten-password values preset
 * in $SP, a code is requested and the new password is typed twice. After commit, each test asks
 * the server directly through passLogin whether that password now logs in (200) or is refused
 * (400).
 */
package cn.fenrator.dcb.usercenter;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.usercenter.activity.SettingPasswordAvtivity;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingPasswordActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    private SettingPasswordAvtivity fill(String phone, String password) throws Exception {
        StandIn.server().signIn(phone);
        AuthTokenManager.getInstance().logout();
        // Both $SP values are written before Screens.open, so they are in place when the screen is
        // created.
        $SP.$("setPasswordNavName", "忘记密码");
        $SP.$("tempPhoNum", phone);
        SettingPasswordAvtivity screen = Screens.open(SettingPasswordAvtivity.class, "dcb://settingPassword");
        // Tapping the countdown label requests the code that codeSentTo then waits for and reads.
        screen.findViewById(R.id.txCountDown).performClick();
        ((EditText) screen.findViewById(R.id.etPhoneCode)).setText(Screens.codeSentTo(phone));
        ((EditText) screen.findViewById(R.id.etSetPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(password);
        // Advances the main looper two seconds, so work posted while the fields were filled has
        // run before a test taps commit.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return screen;
    }

    /**
     * Logs in by phone and password through UserApi on the test thread and returns only the
     * response status, which tells whether the server holds that password.
     */
    private int passLogin(String phone, String password) {
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        body.put("password", password);
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
        return $API.$(UserApi.class).passLogin(json).blockingFirst().getStatus();
    }

    @Test
    public void resetsThePasswordTheServerThenAccepts() throws Exception {
        SettingPasswordAvtivity screen = fill("13500000001", "abc12345");
        screen.findViewById(R.id.btnCommit).performClick();
        // Waits for the screen to show a dialog after commit before asking the server.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(200, passLogin("13500000001", "abc12345"));
    }

    @Test
    public void refusesAnAllDigitPassword() throws Exception {
        SettingPasswordAvtivity screen = fill("13500000002", "12345678");
        screen.findViewById(R.id.btnCommit).performClick();
        // Eight digits meet the 8~16 length the toast names, so the refusal comes from the
        // all-digit content. The 400 below shows no reset reached the server.
        assertEquals("请输入8~16位新密码", ShadowToast.getTextOfLatestToast());
        assertEquals(400, passLogin("13500000002", "12345678"));
    }
}
