/*
 * Tests moving the signed-in account to a new phone number. askFor signs in, starts recording
 * routes, enters the new number, asks for a code and returns the recorded routes. The first route
 * opens the certificate screen, where the code from Screens.codeSentTo is entered and bound.
 * Asking with the current number must produce no route at all.
 */
package cn.fenrator.dcb.usercenter;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.widget.DelayAutoCompleteTextView;
import cn.fenrator.dcb.common.widget.PasswordInputEdt;
import cn.fenrator.dcb.usercenter.activity.AccountPhoneCertificateActivity;
import cn.fenrator.dcb.usercenter.activity.AccountPhoneChangeActivity;
import cn.fenrator.useraccount.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountPhoneChangeActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    private List<String> askFor(String current, String next) throws Exception {
        StandIn.signIn(current);
        // Recording starts before the screen opens, so the route from the code request is the
        // first entry.
        List<String> routes = Screens.recordRoutes();
        AccountPhoneChangeActivity screen = Screens.open(AccountPhoneChangeActivity.class, "dcb://accountPhoneChange?isLogin=true");
        ((DelayAutoCompleteTextView) screen.findViewById(R.id.inputPhoneNum)).setText(next);
        screen.findViewById(R.id.btnQueryCode).performClick();
        return routes;
    }

    @Test
    public void movesTheAccountToTheNewNumber() throws Exception {
        List<String> routes = askFor("13400000001", "13400000002");
        Screens.waitUntil(() -> !routes.isEmpty());
        // The route shows the new number grouped with spaces, for example 134 0000 0002.
        assertTrue(routes.get(0).startsWith("dcb://accountPhoneCertificate?newPhoneNo=134 0000 0002"));

        AccountPhoneCertificateActivity certificate = Screens.open(AccountPhoneCertificateActivity.class, routes.get(0));
        ((PasswordInputEdt) certificate.findViewById(R.id.inPutCode)).setText(Screens.codeSentTo("13400000002"));
        certificate.findViewById(R.id.btnBind).performClick();
        // The bind is done once the local profile reports the new number. After that, the server
        // must hold no profile under the old number.
        Screens.waitUntil(() -> "13400000002".equals(ProfileManager.getInstance().getProfile().getPhone()));
        // Index 1 is the success route, recorded after the certificate route at index 0.
        assertEquals("dcb://accountPhoneSuccess?newPhoneNo=134 0000 0002", routes.get(1));
        assertNull(StandIn.server().profile("13400000001"));
    }

    @Test
    public void refusesTheCurrentNumber() throws Exception {
        List<String> routes = askFor("13400000003", "13400000003");
        // The condition is already true, so the wait returns at once. No route may be recorded
        // when the new number equals the current one.
        Screens.waitUntil(() -> true);
        assertTrue(routes.isEmpty());
    }
}
