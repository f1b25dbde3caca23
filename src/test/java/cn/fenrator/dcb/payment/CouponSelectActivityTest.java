/*
 * Checks coupon choice for a bill payment. PayActivityTest's openBillPayment opens the pay screen
 * for a 20 bill, and tapping the coupon row starts CouponSelectActivity for a result; the test
 * builds that activity from the same intent. The chosen coupon comes back in the result intent,
 * which the test hands to the pay screen with receiveResult so the payable amount can be checked.
 * settle waits at every asynchronous step.
 */
package cn.fenrator.dcb.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.payment.activity.CouponSelectActivity;
import cn.fenrator.dcb.payment.activity.PayActivity;
import cn.fenrator.dcb.usercenter.vo.CouponSelectResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.fenrator.dcb.payment.PayActivityTest.openBillPayment;
import static cn.fenrator.dcb.payment.PayActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponSelectActivityTest {

    /**
     * performItemClick needs a row view, so one is bound with getView at the same position. The
     * position is also passed as the id, which runs the list's item click listener as a tap would.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aCouponLargerThanTheAmountIsRefusedAndASmallerOneLowersThePayment() throws Exception {
        PayActivity pay = openBillPayment("13800000011", "20");
        // Two usable coupons are expected for this user and bill.
        assertEquals("2张可用", ((TextView) pay.findViewById(R.id.tvCouponavailble)).getText().toString());
        pay.findViewById(R.id.rlCouponSelect).performClick();
        Intent open = shadowOf(pay).getNextStartedActivityForResult().intent;
        CouponSelectActivity select = Robolectric.buildActivity(CouponSelectActivity.class, open).setup().get();
        ListView able = select.findViewById(R.id.listAbleCouponNo);
        // The adapter is null until the list loads, so it is checked before getCount. Two coupons
        // are usable and one is not.
        assertTrue(settle(() -> able.getAdapter() != null && able.getAdapter().getCount() == 2));
        assertEquals(1, ((ListView) select.findViewById(R.id.listDisableCouponNo)).getAdapter().getCount());

        pick(able, 1); // 100 元 against 20 元
        // A coupon worth more than the bill gives a toast and leaves the screen open.
        assertTrue(settle(() -> "应缴金额应大于优惠价金额".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(select.isFinishing());

        pick(able, 0); // 5 元
        // A usable coupon finishes the screen with a result.
        assertTrue(settle(select::isFinishing));
        Intent result = shadowOf(select).getResultIntent();
        // The coupon comes back as a Serializable extra under couponPaper, and a delta of 0
        // requires exactly 5.0.
        assertEquals(5.0, ((CouponSelectResp.DataBean.AvailableCouponsBean) result.getSerializableExtra("couponPaper")).getAmount(), 0);
        // The result is passed to the pay screen by hand, together with the same intent that
        // started the select screen.
        shadowOf(pay).receiveResult(open, Activity.RESULT_OK, result);
        // The payable amount is 20 − 5 = 15, shown as "¥ 15.00".
        assertTrue(settle(() -> "¥ 15.00".equals(((TextView) pay.findViewById(R.id.realPayAmt)).getText().toString())));
    }

    @Test
    public void aNewCouponAndAnExpiringOneShowTheirTags() throws Exception {
        PayActivity pay = openBillPayment("13800000011", "20");
        pay.findViewById(R.id.rlCouponSelect).performClick();
        Intent open = shadowOf(pay).getNextStartedActivityForResult().intent;
        CouponSelectActivity select = Robolectric.buildActivity(CouponSelectActivity.class, open).setup().get();
        ListView able = select.findViewById(R.id.listAbleCouponNo);
        assertTrue(settle(() -> able.getAdapter() != null && able.getAdapter().getCount() == 2));

        View fresh = able.getAdapter().getView(0, null, able); // 5 元, new
        View expiring = able.getAdapter().getView(1, null, able); // 100 元, two days left
        // Each tag is checked on its own row: the new-coupon tag on row 0 and the expiry tag on
        // row 1.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.newCouponTag).getVisibility());
        assertEquals(View.VISIBLE, expiring.findViewById(R.id.overDataTag).getVisibility());
    }
}
