/*
 * Robolectric tests for the TV package screens. They cover the package list, recycled grid cells,
 * detail-page account checks and total price, and payment through PayActivityTest's helpers ending
 * in a paid order record. They also cover a refused load, a failed first load followed by retry, a
 * picked region kept across a stop and restart, and the account suggestion filter. The url field
 * carries each routed url from one step to the next and is assigned inside await conditions. Each
 * test signs in before opening screens, except the adapter-only filter test.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.payment.PayActivityTest;
import cn.fenrator.dcb.payment.activity.PayActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TvDiscountComboActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TvSetDetailAcitivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.OrderActivity;
import cn.fenrator.dcb.unit.basicservice.adapter.TvAccountSuggestAdapter;
import cn.fenrator.dcb.unit.basicservice.model.OrderInfo;
import cn.fenrator.dcb.unit.basicservice.model.TvAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvPackageTest {

    /**
     * A field so the lambdas passed to Screens.await can assign it.
     */
    private String url;

    @Test
    public void packageListDetailAndPreorder() throws Exception {
        StandIn.signIn("13800000011"); // holds a wallet
        TvDiscountComboActivity list = Screens.open(TvDiscountComboActivity.class, "dcb://tvDiscountCombo");
        ListView groups = list.findViewById(R.id.lv_tv_set);
        // Two package groups come from the server.
        Screens.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertFalse(list.findViewById(R.id.btnRetry).isShown()); // retry shows only when the packages fail to load
        GridView grid = groups.getAdapter().getView(0, null, groups).findViewById(R.id.level_gridView);
        // Builds cell 1 first and passes it as convertView for position 0, like a cell reused on
        // scroll. The text and route checked next must therefore be position 0's.
        View recycled = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid); // a cell scrolled onto another package
        assertEquals("数字电视基本包", ((TextView) recycled.findViewById(R.id.tvTvStandardHint)).getText().toString());
        recycled.performClick();
        assertTrue(Screens.routed(list).startsWith("dcb://tvSetDetail?id=11&"));
        // A fresh view for position 0 gives the full url compared next.
        grid.getAdapter().getView(0, null, grid).performClick();
        url = Screens.routed(list);
        assertTrue(url, url.startsWith("dcb://tvSetDetail?id=11&pruUnit=月&pruUnitPrice=25&pruName=数字电视基本包"));
        assertTrue(url, url.contains("areaId=5201"));

        TvSetDetailAcitivity detail = Screens.open(TvSetDetailAcitivity.class, url);
        EditText account = detail.findViewById(R.id.editTextAccount);
        // A 4-digit card number is refused with a toast, and nothing is routed.
        account.setText("1234");
        detail.findViewById(R.id.btnGoQuery).performClick();
        assertEquals("输入的卡号有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.routed(detail));

        ((EditText) detail.findViewById(R.id.evOrderDays)).setText("3");
        TextView total = detail.findViewById(R.id.tvAllResumer);
        // 3 months at a unit price of 25 gives 75.0.
        assertEquals("75.0", total.getText().toString());
        // A second detail screen with a decimal unit price: 3 × 12.3 must read 36.9.
        TvSetDetailAcitivity decimal = Screens.open(TvSetDetailAcitivity.class, url.replace("pruUnitPrice=25", "pruUnitPrice=12.3"));
        ((EditText) decimal.findViewById(R.id.evOrderDays)).setText("3");
        assertEquals("36.9", ((TextView) decimal.findViewById(R.id.tvAllResumer)).getText().toString());

        // Back on the first detail, where days are still 3, so amt=75.0 in the routed url.
        account.setText("88001234");
        detail.findViewById(R.id.btnGoQuery).performClick();
        Screens.await(() -> (url = Screens.routed(detail)) != null);
        assertTrue(url, url.startsWith("dcb://payment/submitOrder?rechargeType=10&orgCode=&amt=75.0&consNo=88001234&orgNo=5201"));

        // Opens payment with the same phone and the routed submitOrder url.
        PayActivity pay = PayActivityTest.openPayment("13800000011", url);
        // The 75.0 amount is shown with two decimals.
        assertEquals("¥ 75.00", ((TextView) pay.findViewById(R.id.realPayAmt)).getText().toString());
        assertEquals("88001234", ((TextView) pay.findViewById(R.id.txAccountNum)).getText().toString());
        PayActivityTest.payFromWallet(pay, "135790");
        // Payment is done once the pay screen starts its next screen.
        assertTrue(StandIn.await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        // The records screen is built without a route, and the first child of the first group is
        // read as the paid order.
        ExpandableListView records = Robolectric.buildActivity(OrderActivity.class).setup().get().findViewById(R.id.listContent);
        assertTrue(StandIn.await(() -> records.getExpandableListAdapter() != null && records.getExpandableListAdapter().getGroupCount() > 0));
        OrderInfo paid = (OrderInfo) records.getExpandableListAdapter().getChild(0, 0);
        assertEquals("实付：¥75.00", paid.getAmtDesc());
        assertEquals("已支付", paid.getStatusName());
    }

    @Test
    public void aRefusedListShowsNoPackages() throws Exception {
        StandIn.signIn("13800000012");
        // With tokens revoked, the package request is refused.
        StandIn.server().revokeTokens(); // the package request is refused, with no data
        TvDiscountComboActivity list = Screens.open(TvDiscountComboActivity.class, "dcb://tvDiscountCombo");
        // Waits until the loading dialog has closed, then checks that no adapter was ever set.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) list.findViewById(R.id.lv_tv_set)).getAdapter());
    }

    @Test
    public void retryLoadsTheListAfterAFailedFirstLoad() throws Exception {
        StandIn.signIn("13800000012");
        String live = UrlConfig.apiBaseUrl;
        // Port 1 on localhost makes the first load fail, which shows the retry button.
        UrlConfig.apiBaseUrl = "http://127.0.0.1:1/"; // nothing listens there
        TvDiscountComboActivity list = Screens.open(TvDiscountComboActivity.class, "dcb://tvDiscountCombo");
        Screens.await(() -> list.findViewById(R.id.btnRetry).isShown());
        // Restored before the retry so the second load reaches the server.
        UrlConfig.apiBaseUrl = live;
        StandIn.tap(list.findViewById(R.id.btnRetry));
        ListView groups = list.findViewById(R.id.lv_tv_set);
        Screens.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
    }

    @Test
    public void pickedRegionStaysWhenTheUserComesBack() throws Exception {
        StandIn.signIn("13800000012");
        // The controller is kept so the lifecycle can be driven after the region is picked.
        ActivityController<TvDiscountComboActivity> screen = Robolectric.buildActivity(TvDiscountComboActivity.class,
                Bills.intent(TvDiscountComboActivity.class, "dcb://tvDiscountCombo")).setup();
        ListView groups = screen.get().findViewById(R.id.lv_tv_set);
        Screens.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        StandIn.tap(screen.get().findViewById(R.id.relativeLayoutSelectOrg));
        ListView regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        // Picking this popup row narrows the list to one group.
        regions.performItemClick(null, 2, 2); // 5203
        Screens.await(() -> groups.getAdapter().getCount() == 1);

        // Goes through stop and restart without destroying; after the reload the count must still
        // be 1.
        screen.pause().stop().restart().start().resume();
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, groups.getAdapter().getCount());
    }

    @Test
    public void accountSuggestionsFollowTheTypedPrefix() {
        TvAccountSuggestAdapter suggest = new TvAccountSuggestAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new TvAccount(100, "张三", "88001234"), new TvAccount(101, "李四", "66005678")));
        suggest.getFilter().filter("88");
        // Filter results are published through the main looper, so the wait idles it until they
        // arrive.
        Screens.await(() -> suggest.getCount() == 1);
        // Only "88001234" starts with "88".
        assertEquals("88001234", ((TvAccount) suggest.getItem(0)).getAccount());
    }
}
