/*
 * Checks that the trade-record screen lists an unpaid order the user created and that
 * pull-to-refresh keeps one copy of it rather than adding another. Orders live as children of date
 * or similar groups in an expandable list, so orders() counts across groups. The unpaid order is
 * set up beforehand through PayActivityTest.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.payment.PayActivityTest;
import cn.fenrator.dcb.unit.basicservice.activityv3.OrderActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Sums the children of all groups. For example, groups holding 1 and 0 children give 1.
     */
    private static int orders(ExpandableListAdapter adapter) {
        int count = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) count += adapter.getChildrenCount(i);
        return count;
    }

    @Test
    public void listsTheOrderTheUserMadeAndRefreshReplacesIt() throws Exception {
        // Opens a bill payment of 42.50 for this user and leaves it unpaid, which creates the
        // single order.
        PayActivityTest.leaveUnpaid(PayActivityTest.openBillPayment("13800000107", "42.50"));
        OrderActivity screen = Bills.open(OrderActivity.class, "dcb://tradeRecord");
        ExpandableListView list = screen.findViewById(R.id.listContent);
        // The adapter is null-checked because it may not exist before the first load.
        Bills.waitFor("orders", () -> list.getExpandableListAdapter() != null && orders(list.getExpandableListAdapter()) == 1);

        RefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // After a refresh finishes, the count must still be 1, so reloaded orders replace the old
        // list rather than being appended to it.
        Bills.waitFor("refresh", () -> !refresh.isRefreshing());
        assertEquals(1, orders(list.getExpandableListAdapter()));
    }
}
