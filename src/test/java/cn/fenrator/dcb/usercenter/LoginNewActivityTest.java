/*
 * Tests SMS-code login. The phone screen requires the agreement box to be checked and an 11-digit
 * number before it routes to the code screen, and entering the code sent to that number signs the
 * user in. Each test starts logged out, with routes recorded in @Before. enter fills in the phone
 * and the agreement, then taps rlCommit through StandIn.tap. After code login, the test checks the
 * profile, the auth token, the stored symmetricalKey and the saved phone list.
 */
package cn.fenrator.dcb.usercenter;

import android.widget.CheckBox;
import android.widget.EditText;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.usercenter.activity.LoginCodeActivity;
import cn.fenrator.dcb.usercenter.activity.LoginNewActivity;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.PhoneManager;
import cn.fenrator.useraccount.R;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    private List<String> routes;

    @Before
    public void loggedOut() throws Exception {
        StandIn.server();
        AuthTokenManager.getInstance().logout();
        // Routes are recorded before any screen opens, and the list is kept in a field that the
        // tests share with enter.
        routes = Screens.recordRoutes();
    }

    private LoginNewActivity enter(String phone, boolean agreed) {
        // The url parameter is empty, and the code route is expected to carry the same empty url.
        LoginNewActivity screen = Screens.open(LoginNewActivity.class, "dcb://loginNormal?url=");
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) screen.findViewById(R.id.tvAgreementLabel)).setChecked(agreed);
        StandIn.tap(screen.findViewById(R.id.rlCommit));
        return screen;
    }

    @Test
    public void logsInWithTheTextedCode() throws Exception {
        enter("12700000001", true);
        Screens.waitUntil(() -> !routes.isEmpty());
        assertEquals("dcb://loginCode?url=", routes.get(0));

        // The recorded route is opened unchanged, so the code screen receives the same url query.
        LoginCodeActivity code = Screens.open(LoginCodeActivity.class, routes.get(0));
        ((EditText) code.findViewById(R.id.etPhone)).setText(Screens.codeSentTo("12700000001"));
        StandIn.tap(code.findViewById(R.id.rlCommit));
        Screens.waitUntil(() -> code.isFinishing());
        assertEquals("12700000001", ProfileManager.getInstance().getProfile().getPhone());
        assertEquals("12700000001", AuthTokenManager.getInstance().getAuthToken().getPhoneNum());
        // After login, the stored symmetricalKey must equal the server's public key.
        assertEquals(StandIn.server().publicKey(), $SP.$("symmetricalKey").getValue());
        // The phone list fills asynchronously, so it is polled instead of asserted once.
        Screens.waitUntil(() -> PhoneManager.getInstance().getList().stream().anyMatch(p -> "12700000001".equals(p.getPhoneNum())));
    }

    @Test
    public void needsTheAgreementAndElevenDigits() throws Exception {
        // An unchecked agreement is refused first. Then the 7-digit 1270000 fails the 11-digit
        // length check. Neither case records a route.
        enter("12700000002", false);
        assertEquals("请认真阅读并同意协议", ShadowToast.getTextOfLatestToast());
        enter("1270000", true);
        assertEquals("手机号码位数不足", ShadowToast.getTextOfLatestToast());
        assertTrue(routes.isEmpty());
    }

    @Test
    public void thePageAskedForGoesOnToPasswordLoginAsItCame() throws Exception {
        // URLEncoder.encode without a charset uses the platform default. The encoded page is
        // expected back unchanged in the password route, so the screen passes it on without
        // decoding it.
        String page = java.net.URLEncoder.encode("dcb://webClient?targetUrl=https://h5.cityapp.example/help&pageTitle=help");
        LoginNewActivity screen = Screens.open(LoginNewActivity.class, "dcb://loginNormal?url=" + page);
        screen.findViewById(R.id.txPassword).performClick();
        assertEquals("dcb://loginPassword?url=" + page, routes.get(0));
    }
}
