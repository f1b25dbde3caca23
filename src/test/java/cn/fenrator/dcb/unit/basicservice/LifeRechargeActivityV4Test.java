/*
 * Robolectric tests for the life-recharge account list. They cover grouping queried accounts,
 * routing a tapped account to its bill, keeping a closed notice closed, the two top-menu entries,
 * and editing more than one group. Accounts are prepared with Bills.query before the screen opens,
 * the screen is opened by route with Bills.open, and each wait is labelled with the thing it waits
 * for. Bills.next returns the route a tap produced, and the test asserts on that route.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.LifeRechargeActivityV4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifeRechargeActivityV4Test {

    @Before
    public void signIn() throws Exception {
        // Every test starts as this user. The last test then switches to a user that has two
        // groups.
        StandIn.signIn("13800000101");
    }

    @Test
    public void listsAccountsByGroupAndTapQueriesTheBill() throws Exception {
        // Queries account 10000001 of type 03 under the group name 我家, so the list has exactly one
        // group with one child.
        Bills.query("03", "10000001", "我家");
        LifeRechargeActivityV4 screen = Bills.open(LifeRechargeActivityV4.class, "dcb://lifeRecharge");
        ExpandableListView groups = screen.findViewById(R.id.expandableListView);
        Bills.waitFor("groups", () -> groups.getExpandableListAdapter().getGroupCount() == 1);
        // The menu button becoming visible is awaited together with the groups, because the later
        // asserts use it.
        Bills.waitFor("menu button", () -> screen.findViewById(R.id.ibRight).getVisibility() == View.VISIBLE);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals(1, adapter.getChildrenCount(0));
        // Builds the child row straight from the adapter so its text views can be read.
        View row = adapter.getChildView(0, 0, true, null, groups);
        assertEquals("10000001", ((TextView) row.findViewById(R.id.dataServiceName)).getText().toString());
        // The arrears shown here match the 63.80 that the bill-result tests read for the same
        // water account.
        assertEquals("欠费63.80元", ((TextView) row.findViewById(R.id.cnsState)).getText().toString());

        // Tapping the row's rlZone routes to the bill result. That route must carry the account
        // number as userNo.
        row.findViewById(R.id.rlZone).performClick();
        String next = Bills.next(screen);
        assertTrue(next, next.startsWith("dcb://queryBillResult?billData="));
        assertTrue(next, next.contains("userNo=10000001"));
    }

    @Test
    public void aClosedNoticeStaysClosedWhenTheScreenOpensAgain() throws Exception {
        LifeRechargeActivityV4 screen = Bills.open(LifeRechargeActivityV4.class, "dcb://lifeRecharge");
        TextView notice = screen.findViewById(R.id.tvNotice);
        // The notice must be visible on the first opening.
        Bills.waitFor("notice", notice::isShown);
        assertTrue(notice.getText().toString().startsWith("水费缴费系统升级，期间暂停缴费"));
        StandIn.tap(screen.findViewById(R.id.close));
        assertFalse(notice.isShown());

        TextView again = Bills.open(LifeRechargeActivityV4.class, "dcb://lifeRecharge").findViewById(R.id.tvNotice);
        // Waiting for the notice text to load first means a hidden notice on reopening reflects
        // the earlier close, not a notice that has not loaded yet.
        Bills.waitFor("notice loaded", () -> again.length() > 0);
        assertFalse(again.isShown());
    }

    @Test
    public void theTopMenuOpensTradeRecordsAndAccountManagement() throws Exception {
        LifeRechargeActivityV4 screen = Bills.open(LifeRechargeActivityV4.class, "dcb://lifeRecharge");
        View menu = screen.findViewById(R.id.ibRight);
        Bills.waitFor("menu button", () -> menu.getVisibility() == View.VISIBLE);
        // Each pair gives an entry's label and the route prefix it must lead to, in menu order.
        String[][] entries = {{"交易记录", "dcb://tradeRecord"}, {"户号管理", "dcb://serviceManager"}};
        // The menu is reopened on every pass because tapping an entry routes away. Each pass waits
        // for both rows before reading row i.
        for (int i = 0; i < entries.length; i++) {
            StandIn.tap(menu);
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView items = dialog.findViewById(R.id.j_dialog_rv);
            Bills.waitFor("menu entries", () -> items.getChildCount() == entries.length);
            assertEquals(entries[i][0], ((TextView) items.getChildAt(i).findViewById(R.id.item_add)).getText().toString());
            StandIn.tap(items.getChildAt(i));
            assertTrue(Bills.next(screen).startsWith(entries[i][1]));
        }
    }

    @Test
    public void editingASecondGroupAfterTheFirstShowsItsEditControls() throws Exception {
        // This user gets two account groups from the two queries below.
        StandIn.signIn("13800000151");
        Bills.query("03", "10000001", "我家");
        Bills.query("05", "30000001", "父母家");
        LifeRechargeActivityV4 screen = Bills.open(LifeRechargeActivityV4.class, "dcb://lifeRecharge");
        ExpandableListView groups = screen.findViewById(R.id.expandableListView);
        Bills.waitFor("groups", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Edit mode is entered on the first group and then on the second. The second must still
        // switch its tip to "完成" and show its children's edit controls.
        adapter.getGroupView(0, true, null, groups).findViewById(R.id.txEditTip).performClick();
        TextView secondEdit = adapter.getGroupView(1, true, null, groups).findViewById(R.id.txEditTip);
        secondEdit.performClick();
        assertEquals("完成", secondEdit.getText().toString());
        assertTrue(adapter.getChildView(1, 0, true, null, groups).findViewById(R.id.rlEditShow).getVisibility() == View.VISIBLE);
    }
}
