/*
 * Drives an unpaid bill order from the payment screen into its trade detail, then cancels and
 * deletes it there. The order number is read from the payment screen and put into the detail
 * route. The detail screen is built from the Intent that the router started. Each step then polls
 * the screen's text, the latest toast or the screen's state until the expected change appears.
 */
package cn.fenrator.dcb.payment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.payment.activity.PayActivity;
import cn.fenrator.dcb.payment.activity.TradeDetailActivity;

import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static cn.fenrator.dcb.payment.PayActivityTest.openBillPayment;
import static cn.fenrator.dcb.payment.PayActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailActivityTest {

    /** Clicks the order button with this name as the button list binds it. */
    private static boolean clickButton(TradeDetailActivity detail, String name) {
        RecyclerView buttons = detail.findViewById(R.id.btnRecycle);
        RecyclerView.Adapter adapter = buttons.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(buttons, 0);
            adapter.bindViewHolder(holder, i);
            TextView button = holder.itemView.findViewById(R.id.btnFirst);
            if (name.equals(button.getText().toString())) return button.performClick();
        }
        return false;
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetail() throws Exception {
        PayActivity pay = openBillPayment("13800000021", "42.50");
        PayActivityTest.leaveUnpaid(pay);
        // orderNo is private on PayActivity, so it is read through reflection after the order was
        // left unpaid.
        Field orderNo = PayActivity.class.getDeclaredField("orderNo");
        orderNo.setAccessible(true);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.startActivity(from, "dcb://tradeDetail?type=03&orderNo=" + orderNo.get(pay));
        // The detail screen gets the exact Intent the router started from a blank activity, so it
        // sees the route's type and orderNo as a tap would.
        ActivityController<TradeDetailActivity> screen = Robolectric.buildActivity(TradeDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        TradeDetailActivity detail = screen.get();
        TextView title = detail.findViewById(R.id.txTradeTitle);
        assertTrue(settle(() -> "待付款".equals(title.getText().toString())));
        assertTrue(((TextView) detail.findViewById(R.id.txReminderTime)).getText().toString().startsWith("订单将在"));

        assertTrue(clickButton(detail, "取消订单"));
        assertTrue(settle(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
        // Cancelling updates the title in place, and the screen stays open until the delete step.
        assertTrue(settle(() -> "已取消".equals(title.getText().toString())));
        // a finished order is deleted through the delete button, not a row button
        assertTrue(settle(() -> detail.findViewById(R.id.txDeleteBtn).getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.txDeleteBtn).performClick();
        assertTrue(settle(detail::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        screen.destroy(); // stops the countdown timer's thread
    }
}
