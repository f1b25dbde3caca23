/*
 * Tests password login. A user whose password was reset through UserApi logs in with it. A user
 * signed in on the server but entering an empty password is offered to set one. A number never
 * signed in on the server gets a dialog saying it is not registered. The first test calls the API
 * directly, blocking on the SMS request and on the reset, so the password is in place before the
 * screen opens. enter opens the screen with the agreement checked and fills in the phone and the
 * password.
 */
package cn.fenrator.dcb.usercenter;

import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.usercenter.activity.LoginPasswordActivity;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.useraccount.R;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    private List<String> routes;

    @Before
    public void loggedOut() throws Exception {
        StandIn.server();
        AuthTokenManager.getInstance().logout();
        routes = Screens.recordRoutes();
    }

    /**
     * Builds a JSON body from alternating key and value arguments, so json("phone","1","k","v")
     * gives {"phone":"1","k":"v"}. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException at the last key. A repeated key keeps its last value.
     */
    private static RequestBody json(String... pairs) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) body.put(pairs[i], pairs[i + 1]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
    }

    /**
     * Taps nothing. In the two tests with an empty password, the dialog appears with no tap after
     * the phone is entered.
     */
    private LoginPasswordActivity enter(String phone, String password) {
        LoginPasswordActivity screen = Screens.open(LoginPasswordActivity.class, "dcb://loginPassword?url=");
        ((CheckBox) screen.findViewById(R.id.tvAgreementLabel)).setChecked(true);
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        return screen;
    }

    @Test
    public void logsInWithThePasswordSetBefore() throws Exception {
        StandIn.server().signIn("12600000001");
        UserApi api = $API.$(UserApi.class);
        // blockingFirst waits for the first response, so the code exists before codeSentTo reads
        // it on the next line.
        api.sendFourDigitsSms(json("phone", "12600000001", "validateCodeType", "02")).blockingFirst();
        api.resetPassword(json("phone", "12600000001", "password", "abc12345", "verification", Screens.codeSentTo("12600000001"))).blockingFirst();

        LoginPasswordActivity screen = enter("12600000001", "abc12345");
        StandIn.tap(screen.findViewById(R.id.btnLogin));
        // The profile is filled asynchronously, so the test polls until it holds the number.
        Screens.waitUntil(() -> "12600000001".equals(ProfileManager.getInstance().getProfile().getPhone()));
        assertEquals("12600000001", AuthTokenManager.getInstance().getAuthToken().getPhoneNum());
    }

    @Test
    public void aUserWithoutPasswordIsOfferedToSetOne() throws Exception {
        StandIn.server().signIn("12600000002");
        enter("12600000002", "");
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> !routes.isEmpty());
        assertEquals("dcb://settingPassword?url=", routes.get(0));
    }

    @Test
    public void anUnknownNumberIsToldItIsNotRegistered() throws Exception {
        // Unlike the other tests, this number is never signed in on the server before entry.
        enter("12600000003", "");
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // android.R.id.message is the standard AlertDialog message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("未注册"));
        assertTrue(routes.isEmpty());
    }
}
