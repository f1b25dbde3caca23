/*
 * Tests one-key login, which reads the SIM's line number. With a number set on the shadow
 * TelephonyManager, the screen signs that number in and closes. With no number, it routes to SMS
 * login instead. @Before logs out and grants READ_PHONE_STATE, so each test starts signed out and
 * the screen is allowed to read the number.
 */
package cn.fenrator.dcb.usercenter;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.usercenter.activity.LoginOneKeyActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginOneKeyActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    @Before
    public void loggedOutWithPhonePermission() throws Exception {
        StandIn.server();
        AuthTokenManager.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Sets the value that TelephonyManager.getLine1Number returns. A null value means no number is
     * available.
     */
    private void simNumber(String number) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(number);
    }

    @Test
    public void theSimNumberLogsIn() throws Exception {
        simNumber("13600000001");
        // The screen is opened with an empty url. The test waits on isFinishing because sign-in
        // runs asynchronously.
        LoginOneKeyActivity screen = Screens.open(LoginOneKeyActivity.class, "dcb://login?url=");
        Screens.waitUntil(() -> screen.isFinishing());
        assertEquals("13600000001", ProfileManager.getInstance().getProfile().getPhone());
        assertEquals("13600000001", AuthTokenManager.getInstance().getAuthToken().getPhoneNum());
    }

    @Test
    public void withoutASimItGoesOnToSmsLogin() throws Exception {
        simNumber(null);
        List<String> routes = Screens.recordRoutes();
        // The screen is opened with no url parameter at all, yet the route to SMS login is
        // expected to carry an empty url=.
        LoginOneKeyActivity screen = Screens.open(LoginOneKeyActivity.class, "dcb://login");
        Screens.waitUntil(() -> screen.isFinishing());
        // Even though the screen has finished, nobody is logged in.
        assertFalse(AuthTokenManager.getInstance().hasLogined());
        assertEquals("dcb://loginNormal?url=", routes.get(0));
    }
}
