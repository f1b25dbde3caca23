package cn.fenrator.dcb.common;

import cn.fenrator.dcb.common.activity.X5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialSecurityCardTest {

    // The card SDK's address and keys are blank in the app, so issuing stops at the sign-in step
    // with the SDK's (blank) notice and opens nothing.
    @Test
    public void issuingStopsWhereTheBlankSdkSettingsEnd() throws Exception {
        X5WebViewActivity page = WebContainerTest.open("https://h5.cityapp.example/essc");
        int toasts = ShadowToast.shownToastCount();
        WebContainerTest.fromPage(() -> {
            WebContainerTest.bridge(page).issueEleSocialSecurityCard("{\"userId\":\"u1\",\"realName\":\"张三\",\"usercCardNo\":\"110101199003071234\","
                    + "\"phoneNo\":\"13800000013\",\"elecCardUrl\":\"https://h5.cityapp.example/essc/back\"}");
            return null;
        });
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
