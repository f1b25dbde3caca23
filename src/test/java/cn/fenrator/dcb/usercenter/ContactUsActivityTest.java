/*
 * Checks that the contact screen shows the support line from the cached business config, offers it
 * in a call dialog, and dials it. The config goes into the in-memory cache before the screen
 * opens, and the screen reads it from there.
 */
package cn.fenrator.dcb.usercenter;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;

import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.usercenter.activity.ContactUsActivity;
import cn.fenrator.useraccount.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    @Test
    public void offersTheSupportLineOfTheBusinessConfigAndCallsIt() throws Exception {
        BusinessResp.DataBean config = new BusinessResp.DataBean();
        BusinessResp.DataBean.SupportBean support = new BusinessResp.DataBean.SupportBean();
        support.setTel("0374-1234567");
        support.setDesc("客服热线");
        config.setSupport(support);
        // Stored under the key bussinessConfig, and it must be in place before Screens.open.
        AppConfigCache.MemoryStore.put("bussinessConfig", config);

        ContactUsActivity screen = Screens.open(ContactUsActivity.class, "contactUs");
        assertEquals("0374-1234567", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());
        screen.findViewById(R.id.contactSupport).performClick();
        assertEquals("0374-1234567", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.phone)).getText().toString());

        // CALL_PHONE is granted only after the dialog shows and before the call click. That click
        // must start an ACTION_CALL intent with a tel: URI holding the support number.
        StandIn.allow(Manifest.permission.CALL_PHONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0374-1234567", call.getDataString());
    }
}
