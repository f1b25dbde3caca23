/*
 * Tests the certificate screens for a signed-in user. It covers the card list with a card not yet
 * linked, and a certificate's field list, both as loaded and as rebuilt from replies passed
 * straight to handleResponse.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovCardInfoActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovMyCardActivity;
import cn.fenrator.dcb.unit.basicservice.model.CerificateInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    @Before
    public void signIn() throws Exception {
        StandIn.signIn("13800000110");
    }

    @Test
    public void cardNotYetRelatedSaysItIsComing() throws Exception {
        GovMyCardActivity screen = Bills.open(GovMyCardActivity.class, "dcb://govMyCard");
        ViewGroup cards = screen.findViewById(R.id.card_layout);
        // Waits until both cards are laid out before clicking the second one.
        Bills.waitFor("cards", () -> cards.getChildCount() == 2);
        assertFalse(screen.findViewById(R.id.btnRetry).isShown()); // retry shows only when the cards fail to load
        // Two clicks on the second card; the assertion then reads the latest toast.
        cards.getChildAt(1).performClick();
        cards.getChildAt(1).performClick();
        assertEquals("数据建设中，敬请期待", Bills.toast());
    }

    @Test
    public void certificateShowsItsFieldsForTheUser() throws Exception {
        GovCardInfoActivity screen = Bills.open(GovCardInfoActivity.class, "dcb://certificateInfo?typeId=1");
        LinearLayout fields = screen.findViewById(R.id.container);
        Bills.waitFor("fields", () -> fields.getChildCount() == 3);
        assertEquals("电子身份证", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        // The second field shows the signed-in phone 13800000110 with its middle four digits
        // masked.
        assertEquals("138****0110", ((TextView) fields.getChildAt(1).findViewById(R.id.tvDetailValue)).getText().toString());

        // a reply without a field list, or without the certificate, shows the empty view
        BaseResponse<CerificateInfo> reply = new BaseResponse<>();
        reply.setStatus(200);
        reply.setData(new CerificateInfo());
        reply.getData().setCerificateType(new CerificateInfo.CerificateTypeBean());
        reply.getData().setFields(null);
        screen.handleResponse(reply);
        assertTrue(screen.findViewById(R.id.empty).isShown());
        // The fields loaded earlier are removed rather than left under the empty view.
        assertEquals(0, fields.getChildCount());
        reply.setData(null);
        screen.handleResponse(reply);
        assertTrue(screen.findViewById(R.id.empty).isShown());
    }
}
