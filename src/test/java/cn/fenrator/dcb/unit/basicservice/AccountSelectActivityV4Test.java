/*
 * Tests the account list for water bills (type 03). Each test signs in a user, binds a water
 * account and a gas account through the bill query API, then opens the list and waits until its
 * group count settles. The tests read group and child views straight from the adapter, delete an
 * account through the long-press dialog, and check the empty state, a group with no water account
 * and the type's notice.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountSelectActivityV4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSelectActivityV4Test {

    /**
     * Set by waterAccounts so the tests can reach the activity after the list has loaded.
     */
    private AccountSelectActivityV4 screen;

    /** The water accounts of a user with a water account in 我家 and a gas account in the given group, once listed in that many groups. */
    private ExpandableListView waterAccounts(String phone, String gasGroup, int groupCount) throws Exception {
        StandIn.signIn(phone);
        Bills.query("03", "10000001", "我家");
        Bills.query("05", "30000001", gasGroup);
        screen = Bills.open(AccountSelectActivityV4.class, "dcb://recharge/common?type=03");
        ExpandableListView groups = screen.findViewById(R.id.expandableListView);
        // When gasGroup is 我家, both accounts sit in one group; with 父母家 the gas account's group
        // makes two, so groupCount is 2.
        Bills.waitFor("accounts", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == groupCount);
        return groups;
    }

    @Test
    public void listsTheTypesAccountsAndLongPressDeletesOne() throws Exception {
        ExpandableListView groups = waterAccounts("13800000105", "我家", 1);
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        // The row is built by the adapter rather than taken from the laid-out list, so the check
        // does not depend on the list having drawn.
        View row = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertEquals("10000001", ((TextView) row.findViewById(R.id.dataServiceName)).getText().toString());
        assertFalse(screen.findViewById(R.id.btnRetry).isShown()); // retry shows only when the list fails to load
        assertFalse(screen.findViewById(R.id.btnBind).isShown()); // 立即绑定 belongs to the empty state

        row.findViewById(R.id.rlZone).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the deletion in the dialog that the long press opened.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", Bills.toast());
        Bills.waitFor("empty list", () -> screen.findViewById(R.id.expandableListView).getVisibility() == View.GONE);
        StandIn.tap(screen.findViewById(R.id.btnBind));
        Bills.waitFor("add account", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(Screens.routed(screen).contains("rechargeType=03")); // the add-account screen, or its org picker first
    }

    @Test
    public void aGroupWithoutAccountsOfTheTypeShowsNoHeader() throws Exception {
        ExpandableListView groups = waterAccounts("13800000106", "父母家", 2);
        View header = groups.getExpandableListAdapter().getGroupView(1, true, null, groups);
        boolean editShown = true; // 父母家 has no water account: its row shows no 编辑
        // Walks from txEditTip up to, but not including, the header and ANDs each view's
        // visibility. For example, a VISIBLE tip inside a GONE parent gives false, so the
        // assertion holds if any view on that path is hidden.
        for (View v = header.findViewById(R.id.txEditTip); v != header; v = (View) v.getParent()) editShown &= v.getVisibility() == View.VISIBLE;
        assertFalse(editShown);
    }

    @Test
    public void showsTheNoticeOfItsType() throws Exception {
        StandIn.signIn("13800000106");
        // A local screen that hides the field; waterAccounts is not called, so no accounts are
        // bound for this test.
        AccountSelectActivityV4 screen = Bills.open(AccountSelectActivityV4.class, "dcb://recharge/common?type=03");
        TextView notice = screen.findViewById(R.id.tvNotice);
        Bills.waitFor("notice", notice::isShown);
        String text = notice.getText().toString();
        assertTrue(text, text.startsWith("水费缴费系统升级，期间暂停缴费") && text.endsWith("[查看详情]"));
    }
}
