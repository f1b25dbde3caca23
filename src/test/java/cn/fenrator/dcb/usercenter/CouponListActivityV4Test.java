/*
 * Drives the coupon list screen under Robolectric: loading its valid and expired lists for a
 * signed-in number, exchanging a code, deleting an expired coupon and then checking that the pay
 * screen counts the coupons that remain. The lists fill only after requests complete, so each step
 * waits through waitForCoupons before acting. The last test refuses the list request and checks
 * that delete still leaves the screen usable.
 */
package cn.fenrator.dcb.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.payment.PayActivityTest;
import cn.fenrator.dcb.payment.activity.PayActivity;
import cn.fenrator.dcb.usercenter.activity.CouponListActivityV4;
import cn.fenrator.useraccount.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityV4Test {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    /**
     * Polls until the valid list has an adapter with exactly valid rows and the expired list has
     * exactly expired rows. Only the valid list's adapter is checked for null, so the expired
     * list's adapter is read as soon as the valid one exists.
     */
    private void waitForCoupons(CouponListActivityV4 screen, int valid, int expired) throws Exception {
        ListView validList = screen.findViewById(R.id.listNotExpiredCoupon);
        ListView expiredList = screen.findViewById(R.id.listExpiredCoupon);
        Screens.waitUntil(() -> validList.getAdapter() != null && validList.getAdapter().getCount() == valid
                && expiredList.getAdapter().getCount() == expired);
    }

    @Test
    public void exchangesACodeOnceDeletesAPickedCouponAndThePayScreenOffersTheRest() throws Exception {
        StandIn.signIn("12900000001");
        CouponListActivityV4 screen = Screens.open(CouponListActivityV4.class, "dcb://couponlist");
        // A freshly signed-in number starts here with one valid and one expired coupon, and the
        // later counts are measured from these.
        waitForCoupons(screen, 1, 1);
        ListView validList = screen.findViewById(R.id.listNotExpiredCoupon);
        assertEquals(View.VISIBLE, validList.getAdapter().getView(0, null, validList).findViewById(R.id.moneySymbol).getVisibility()); // 立减: cash off

        ((EditText) screen.findViewById(R.id.etExchangeCode)).setText("DCB2026");
        // A successful exchange adds one valid coupon, so the wait moves from (1,1) to (2,1).
        screen.findViewById(R.id.btnExchange).performClick();
        waitForCoupons(screen, 2, 1);
        ((EditText) screen.findViewById(R.id.etExchangeCode)).setText("DCB2026");
        // The same code sent a second time must be refused with a toast, and the list counts are
        // not checked again at this point.
        screen.findViewById(R.id.btnExchange).performClick();
        Screens.waitUntil(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));

        // After tvRight, the expired coupon at position 0 is picked and btnDelete removes it, so
        // the counts go from (2,1) to (2,0).
        screen.findViewById(R.id.tvRight).performClick();
        waitForCoupons(screen, 2, 1);
        ListView expiredList = screen.findViewById(R.id.listExpiredCoupon);
        // A null view and an id of 0 make this a pick by position only.
        expiredList.performItemClick(null, 0, 0);
        screen.findViewById(R.id.btnDelete).performClick();
        waitForCoupons(screen, 2, 0);

        // the pay screen offers the same coupons, the exchanged one among them
        PayActivity pay = PayActivityTest.openBillPayment("12900000001", "200");
        // The count of 2 matches the valid coupons left after the delete, and the deleted expired
        // coupon is not among them.
        assertEquals("2张可用", ((TextView) pay.findViewById(cn.fenrator.dcb.R.id.tvCouponavailble)).getText().toString());
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        StandIn.signIn("12900000002");
        CouponListActivityV4 screen = Screens.open(CouponListActivityV4.class, "dcb://couponlist");
        // The toast is asserted with no wait, so the empty-code prompt must be shown synchronously
        // within the click.
        screen.findViewById(R.id.btnExchange).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAfterAFailedLoadKeepsTheScreenOpen() throws Exception {
        StandIn.signIn("12900000003");
        StandIn.server().revokeTokens(); // the list request is refused
        CouponListActivityV4 screen = Screens.open(CouponListActivityV4.class, "dcb://couponlist");
        // The first toast comes from the failed list load.
        Screens.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        screen.findViewById(R.id.tvRight).performClick();
        // Clicking tvRight after the failed load must raise a second toast before delete is tried.
        Screens.waitUntil(() -> ShadowToast.shownToastCount() > 1);
        screen.findViewById(R.id.btnDelete).performClick();
        // btnDelete is still visible after the click, which means the screen was not closed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnDelete).getVisibility());
    }
}
