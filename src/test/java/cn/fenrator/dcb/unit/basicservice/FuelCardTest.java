/*
 * Tests the fuel-card flows. It picks the card type, adds a card, chooses an amount and pays, then
 * finds the card listed again. It also covers the notice bar and its web page, the second tab
 * before and after a paid order, and a refused card number. Each step follows the route that a tap
 * produces and opens the next screen from that URL, checking the query parameters on the way.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.WebContainerTest;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.fenrator.dcb.unit.basicservice.activity.RefuelCardAddActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.RefuelCardQueryActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.RefuelCardSelectActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.RefuelCardTypeActivityV4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FuelCardTest {

    /**
     * Holds the last route read, reused step by step within a test.
     */
    private String url;

    @Before
    public void signIn() throws Exception {
        StandIn.signIn("13512345678");
    }

    /**
     * Fills the add-card form for cardType=cnpc with a fixed name and phone, accepts the province
     * picker with its finish button, and submits. Callers check the route or toast that follows.
     */
    private static RefuelCardAddActivityV4 fill(String cardNo) {
        RefuelCardAddActivityV4 add = Screens.open(RefuelCardAddActivityV4.class, "dcb://refuelCardAccount?cardType=cnpc");
        ((EditText) add.findViewById(R.id.refuelCardNo)).setText(cardNo);
        ((EditText) add.findViewById(R.id.receiverName)).setText("孙七");
        ((EditText) add.findViewById(R.id.receiverPhone)).setText("13512345678");
        add.findViewById(R.id.selectProvice).performClick();
        // The picker is the latest dialog shown; finishing it unchanged yields province=北京 in the
        // routes below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFinish).performClick();
        add.findViewById(R.id.btnSubmit).performClick();
        return add;
    }

    @Test
    public void companyCardAmountAndPayment() throws Exception {
        RefuelCardSelectActivityV4 select = Screens.open(RefuelCardSelectActivityV4.class, "oliOnline");
        select.findViewById(R.id.txMyAccount).performClick();
        assertEquals("dcb://oilSelectType?cardType=cnpc", Screens.routed(select));
        RefuelCardTypeActivityV4 type = Screens.open(RefuelCardTypeActivityV4.class, "dcb://oilSelectType?cardType=cnpc");
        type.findViewById(R.id.rlCardShiYou).performClick();
        assertEquals("dcb://refuelCardAccount?cardType=cnpc", Screens.routed(type));

        RefuelCardAddActivityV4 add = fill("9000000000000001");
        assertFalse(add.findViewById(R.id.btnRetry).isShown());
        url = Screens.routed(add);
        // The route carries rechargeType 12, both org codes, and the number typed in fill as
        // consNo.
        assertTrue(url, url.startsWith("dcb://refuelCardQuery?rechargeType=12&unitOrgCode=1002001&orgCode=1002000&consNo=9000000000000001"));
        assertTrue(url, url.contains("&consName=孙七&cardType=cnpc&mobileNo=13512345678&province=北京&"));

        RefuelCardQueryActivityV4 query = Screens.open(RefuelCardQueryActivityV4.class, url);
        GridView amounts = query.findViewById(R.id.gripphonefree);
        Screens.await(() -> amounts.getVisibility() == View.VISIBLE && amounts.getAdapter() != null);
        // Picks the amount at position 1 without a view. The order route shows it as item CN200, a
        // quantity of 200 at amt 198.00 with no discount.
        amounts.performItemClick(null, 1, 1);
        url = Screens.routed(query);
        assertTrue(url, url.startsWith("dcb://payment/submitOrder?rechargeType=12&unitOrgCode=1002001&orgCode=1002000&consNo=9000000000000001"));
        assertTrue(url, url.contains("&itemId=CN200&province=北京&discount=0.00&discountedAmt=0.00&amt=198.00&quantity=200&"));

        // Pays the order for this user; after that, the select screen's first tab is expected to
        // list one card.
        Screens.paid("13512345678", url);
        RefuelCardSelectActivityV4 again = Screens.open(RefuelCardSelectActivityV4.class, "oliOnline");
        // The card list lives in the first fragment of the select screen.
        ListView cards = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.addressListView);
        Screens.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        cards.performItemClick(null, 0, 0);
        url = Screens.routed(again);
        // A saved card routes by gasolineCardId with empty org codes, unlike the freshly added
        // card.
        assertTrue(url, url.startsWith("dcb://refuelCardQuery?rechargeType=12&unitOrgCode=&orgCode=&gasolineCardId="));
        assertTrue(url, url.contains("&consNo=9000000000000001&"));
    }

    @Test
    public void theNoticeBarShowsTheFuelCardNoticeAndOpensItsPage() {
        RefuelCardSelectActivityV4 select = Screens.open(RefuelCardSelectActivityV4.class, "oliOnline");
        ViewGroup notices = select.findViewById(R.id.viewFlipper);
        // Waits for exactly one notice in the flipper.
        Screens.await(() -> notices.getChildCount() == 1);
        assertTrue(((TextView) notices.getChildAt(0)).getText().toString().startsWith("加油卡充值到账时间调整"));
        StandIn.tap(select.findViewById(R.id.tvNoticeDetail));
        url = Screens.routed(select);
        // The notice detail opens the web container with its page in targetUrl, and the page then
        // loaded must be the fuel-card notice.
        assertTrue(url, url.startsWith("dcb://webClient?targetUrl=") && url.contains("fuel-card"));
        X5WebViewActivity page = Screens.open(X5WebViewActivity.class, url);
        url = WebContainerTest.web(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.cityapp.example/notice/fuel-card?"));
    }

    @Test
    public void sinopecTabListsTheUsersSinopecCards() throws Exception {
        StandIn.signIn("13512340002");
        // Two passes over the second tab. The first pass sees the empty tip and then pays an order
        // with cardType=sinopec; the second pass must list that card.
        for (int cards = 0; cards < 2; cards++) {
            RefuelCardSelectActivityV4 select = Screens.open(RefuelCardSelectActivityV4.class, "oliOnline");
            StandIn.tap(((ViewGroup) select.findViewById(R.id.viewpagertab)).getChildAt(1));
            // Fragment 1 belongs to the second tab, tapped just above.
            View page = select.getSupportFragmentManager().getFragments().get(1).getView();
            ListView list = page.findViewById(R.id.addressListView);
            TextView tip = page.findViewById(R.id.tvEmptyTip);
            Screens.await(() -> list.getAdapter() != null);
            // The empty tip shows only on the first pass.
            assertEquals(cards == 0, tip.isShown());
            assertFalse(page.findViewById(R.id.btnRetry).isShown()); // retry shows only when the cards fail to load
            if (cards == 0) {
                assertEquals("暂无中石化卡号记录", tip.getText().toString());
                // The order has no org codes, only the card number, holder, card type, phone and
                // province.
                Screens.paid("13512340002", "dcb://payment/submitOrder?rechargeType=12&consNo=1000000000000000001&consName=孙七&cardType=sinopec&mobileNo=13512340002&province=北京");
            } else {
                Screens.await(() -> list.getChildCount() > 0);
                assertEquals("中国石化", ((TextView) list.getChildAt(0).findViewById(R.id.txCardType)).getText().toString());
            }
        }
    }

    @Test
    public void wrongCardNumberIsRefused() {
        RefuelCardAddActivityV4 add = fill("1000000000000001");
        // Read at once without waiting, because the refusal is expected to toast during the submit
        // click.
        assertEquals("请输入正确的加油卡号", ShadowToast.getTextOfLatestToast());
        // No route may follow a refused number.
        assertNull(Screens.routed(add));
    }
}
