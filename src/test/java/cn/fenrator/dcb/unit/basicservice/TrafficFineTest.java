package cn.fenrator.dcb.unit.basicservice;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficInquiryActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficNewAccountActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficPenaltyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrafficFineTest {

    private String url;

    @Before
    public void signIn() throws Exception {
        StandIn.signIn("13912345678");
        Screens.routes("dcb://trafficAccount", TrafficNewAccountActivity.class, "dcb://trafficPenaltyDetail", TrafficPenaltyDetailActivity.class);
    }

    @Test
    public void menuFineQueryAndPayment() {
        TrafficInquiryActivityV4 menu = Screens.open(TrafficInquiryActivityV4.class, "dcb://traffic");
        ListView rows = menu.findViewById(R.id.lvPullZoomList);
        Screens.await(() -> rows.getAdapter() != null);
        ListView inner = rows.getAdapter().getView(0, null, rows).findViewById(R.id.lvTraffic);
        inner.getAdapter().getView(0, null, inner).findViewById(R.id.rlProfileItem).performClick();
        assertEquals("dcb://trafficAccount", Screens.routed(menu));

        TrafficNewAccountActivity query = Screens.open(TrafficNewAccountActivity.class, "dcb://trafficAccount");
        ((EditText) query.findViewById(R.id.editTextPenaltyNo)).setText("5201031234567890");
        query.findViewById(R.id.btnGo).performClick();
        Screens.await(() -> (url = Screens.routed(query)) != null);
        assertEquals("dcb://trafficPenaltyDetail?decisionNo=5201031234567890&areaCode=00", url);

        TrafficPenaltyDetailActivity detail = Screens.open(TrafficPenaltyDetailActivity.class, url);
        View pay = detail.findViewById(R.id.btnSubmit);
        Screens.await(() -> pay.getVisibility() == View.VISIBLE);
        pay.performClick();
        url = Screens.routed(detail);
        assertTrue(url, url.startsWith("dcb://payment/submitOrder?rechargeType=07&amt=200.00&consNo=5201031234567890"));
        assertTrue(url, url.contains("orgCode=0701000&areaCode=00"));
    }

    @Test
    public void shortOrUnknownDecisionNumberIsRefused() {
        TrafficNewAccountActivity query = Screens.open(TrafficNewAccountActivity.class, "dcb://trafficAccount");
        EditText number = query.findViewById(R.id.editTextPenaltyNo);
        number.setText("520103123456789");
        query.findViewById(R.id.btnGo).performClick();
        assertEquals("处罚决定书号不足16位", ShadowToast.getTextOfLatestToast());

        number.setText("5201030000000000");
        query.findViewById(R.id.btnGo).performClick();
        Screens.await(() -> "未查询到该处罚决定书".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.routed(query));
    }
}
