/*
 * Robolectric tests for the bill-query result screen. They cover the amount owed, the late-fee
 * row, the detail page, amount validation and the repeat-payment dialog. A result screen is
 * reached either by opening its route with the account parameters directly or through the
 * add-account screen as a user would. Either way, the shared bill(url) step waits for the amount
 * to load and passes the click throttle before returning. One test clears a shared config
 * singleton and restores it afterwards, because it would otherwise affect later tests.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.utils.RepeatPayDialog;
import cn.fenrator.dcb.payment.PayActivityTest;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountAddActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.NewBillDetailActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.QueryBillResultActivityV4;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueryBillResultActivityV4Test {

    @Before
    public void signIn() throws Exception {
        // All tests run as this user, whose pending order the last test creates.
        StandIn.signIn("13800000103");
    }

    private QueryBillResultActivityV4 bill(String type, String orgCode, String areaCode, String consNo) throws Exception {
        // Builds the result route from type, org, area and account number, then opens it through
        // bill(url).
        return bill("dcb://queryBillResult?type=" + type + "&orgCode=" + orgCode + "&areaCode=" + areaCode + "&userNo=" + consNo);
    }

    /** The bill as a user reaches it: the account's number typed on the account screen and queried. */
    private QueryBillResultActivityV4 fromAccountScreen(String type, String orgCode, String consNo) throws Exception {
        // The selected org is passed as URL-encoded JSON holding the org code, area 411002 and an
        // allowed input length of 8.
        AccountAddActivityV4 add = Bills.open(AccountAddActivityV4.class, "dcb://addAccount?rechargeType=" + type + "&selectedOrg="
                + URLEncoder.encode("{\"orgCode\":\"" + orgCode + "\",\"areaCode\":\"411002\",\"inputLengths\":[8]}", "UTF-8"));
        // The group name field filling in shows that the screen has loaded before the number is
        // typed.
        Bills.waitFor("group", () -> !((TextView) add.findViewById(R.id.txFamilyName)).getText().toString().isEmpty());
        ((EditText) add.findViewById(R.id.editTextAccount)).setText(consNo);
        StandIn.tap(add.findViewById(R.id.btnGoQuery));
        // The query tap's route is opened as the result screen, so both helpers return through the
        // same loading wait.
        return bill(Bills.next(add));
    }

    private QueryBillResultActivityV4 bill(String url) throws Exception {
        QueryBillResultActivityV4 screen = Bills.open(QueryBillResultActivityV4.class, url);
        TextView payAmt = screen.findViewById(R.id.txPayAmt);
        // The amount text ending in " 元" marks that the bill has loaded.
        Bills.waitFor("bill", () -> payAmt.getText().toString().endsWith(" 元"));
        Thread.sleep(800); // ClickThrottle drops a submit within 800 ms of the last one
        return screen;
    }

    @Test
    public void billWithArrearsStartsPayment() throws Exception {
        QueryBillResultActivityV4 screen = bill("03", "XCWATER", "411002", "10000001");
        // The water bill is paid in full, so submitting routes with the whole 63.80 as amt.
        assertEquals("63.80 元", ((TextView) screen.findViewById(R.id.txPayAmt)).getText().toString());
        // the water bill is paid in full: no amount to type, no balance beside the arrears
        assertFalse(screen.findViewById(R.id.editMoney).isShown());
        assertFalse(screen.findViewById(R.id.balanceAmt).isShown());
        screen.findViewById(R.id.btnSubmit).performClick();
        String next = Bills.next(screen);
        assertTrue(next, next.startsWith("dcb://payment/submitOrder?rechargeType=03&consNo=10000001&amt=63.80"));
    }

    @Test
    public void lateFeeRowFollowsTheDetails() throws Exception {
        QueryBillResultActivityV4 screen = fromAccountScreen("03", "XCWATER", "10000001");
        LinearLayout details = screen.findViewById(R.id.linearLayoutInfoContainer);
        assertEquals(4, details.getChildCount()); // 户号, 户名, 缴费单位, then the late fee
        // The fourth detail row must be the late-fee zone, after the three account rows.
        assertEquals(R.id.PenaltyAmtZone, details.getChildAt(3).getId());
        assertTrue(details.getChildAt(3).isShown());
        assertEquals("1.74 元", ((TextView) details.getChildAt(3).findViewById(R.id.PenaltyAmtMoney)).getText().toString());
    }

    @Test
    public void billDetailShowsItsRecordsBeforeTheServiceTypesAreRead() throws Exception {
        QueryBillResultActivityV4 screen = bill("03", "XCWATER", "411002", "10000001");
        // The cached service types are saved, cleared for the test, and restored in finally, so
        // later tests see the original config even if this one fails.
        ServiceTypesResp read = ConfigDataManagerV3.getInstance().getServiceTypesResp();
        ConfigDataManagerV3.getInstance().setServiceTypesResp(null);
        try {
            StandIn.tap(screen.findViewById(R.id.relativeLayoutMoreBillIntroduce));
            NewBillDetailActivity detail = Bills.open(NewBillDetailActivity.class, Bills.next(screen));
            // The detail page must still list records with no service types cached.
            assertTrue(((LinearLayout) detail.findViewById(R.id.lvBillDetailContainer)).getChildCount() > 0);
        } finally {
            ConfigDataManagerV3.getInstance().setServiceTypesResp(read);
        }
    }

    @Test
    public void amountBelowWhatIsOwedShowsTheNote() throws Exception {
        QueryBillResultActivityV4 screen = fromAccountScreen("05", "XCGAS", "30000001");
        View note = screen.findViewById(R.id.txAttention);
        // The note starts hidden. Typing 30 for the gas account, less than what is owed, disables
        // submit and shows the note.
        assertFalse(note.isShown());
        ((EditText) screen.findViewById(R.id.editMoney)).setText("30");
        assertFalse(screen.findViewById(R.id.btnSubmit).isEnabled());
        assertTrue(note.isShown());
        assertEquals("缴费金额不能少于欠费金额", ((TextView) note).getText().toString());
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        // An emptied amount on the power bill is refused with a toast when submitted.
        QueryBillResultActivityV4 screen = bill("01", "XCPOWER", "411000", "4000000001");
        ((EditText) screen.findViewById(R.id.editMoney)).setText("");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入充值金额", Bills.toast());
    }

    @Test
    public void amountBelowMinimumIsRefused() throws Exception {
        // An amount of 5 is below the 10-yuan minimum for gas and is refused.
        QueryBillResultActivityV4 screen = bill("05", "XCGAS", "411002", "30000001");
        ((EditText) screen.findViewById(R.id.editMoney)).setText("5");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("缴费金额不能少于10元", Bills.toast());
    }

    @Test
    public void pendingOrderForTheAccountIsShownFirst() throws Exception {
        // The first pass submits 52 and leaves the payment unpaid, which creates a pending order
        // for this account.
        QueryBillResultActivityV4 screen = bill("05", "XCGAS", "411002", "30000001");
        ((EditText) screen.findViewById(R.id.editMoney)).setText("52");
        screen.findViewById(R.id.btnSubmit).performClick();
        PayActivityTest.leaveUnpaid(PayActivityTest.openPayment("13800000103", Bills.next(screen)));

        // The same account queried and submitted again must show the repeat-payment dialog, not
        // route on to payment.
        screen = bill("05", "XCGAS", "411002", "30000001");
        ((EditText) screen.findViewById(R.id.editMoney)).setText("52");
        screen.findViewById(R.id.btnSubmit).performClick();
        Bills.waitFor("repeat-payment dialog", () -> ShadowDialog.getLatestDialog() instanceof RepeatPayDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
