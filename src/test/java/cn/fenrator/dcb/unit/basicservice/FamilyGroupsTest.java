/*
 * Tests the family groups: the manager's tabs and account lists, moving an account to another
 * group through the group picker, renaming, refusing a blank name and adding a group. Each test
 * starts the app's catalogue load, signs in a fresh user and sets up its accounts through
 * Bills.query. Screens opened through Bills are closed after each test, and the saved state is
 * checked by asking the family API through Bills.groups.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountAddActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupAddActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupEditActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupSelectActvity;
import cn.fenrator.dcb.unit.basicservice.activityv3.ServiceManagerActivity;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyGroupsTest {

    /**
     * Counts the tests run in this class so that each one signs in with a new number.
     */
    private static int users;

    @Before
    public void signIn() throws Exception {
        Bills.appStart();
        // The counter is appended as a digit: the first test signs in 13800000200, the second
        // 13800000201.
        StandIn.signIn("1380000020" + users++); // a user of its own for each test
    }

    @After
    public void closeScreens() {
        StandIn.close(Bills.opened);
    }

    /**
     * Opens the group manager and returns once at least one group tab is shown.
     */
    private ServiceManagerActivity manager() throws Exception {
        ServiceManagerActivity screen = Bills.open(ServiceManagerActivity.class, "dcb://serviceManager");
        LinearLayout tabs = screen.findViewById(R.id.groupTabs);
        Bills.waitFor("groups", () -> tabs.getChildCount() > 0);
        return screen;
    }

    /** The manager of a user with an account in 我家 and one in 父母家, showing 我家's. */
    private ServiceManagerActivity managerOfTwoGroups() throws Exception {
        Bills.query("03", "10000001", "我家");
        Bills.query("05", "30000001", "父母家");
        ServiceManagerActivity screen = manager();
        ListView accounts = screen.findViewById(R.id.serviceType);
        // Waits for the laid-out row as well as the adapter count, since callers read
        // accounts.getChildAt(0).
        Bills.waitFor("accounts", () -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1 && accounts.getChildCount() == 1);
        return screen;
    }

    @Test
    public void managerShowsEachGroupsAccounts() throws Exception {
        ServiceManagerActivity screen = managerOfTwoGroups();
        LinearLayout tabs = screen.findViewById(R.id.groupTabs);
        assertEquals(2, tabs.getChildCount());
        ListView accounts = screen.findViewById(R.id.serviceType);

        tabs.getChildAt(1).performClick();
        // Switching tabs installs a new adapter, so the wait ends when the list's adapter differs
        // from the one captured for 我家.
        Bills.waitFor("second group", () -> ((ListView) screen.findViewById(R.id.serviceType)).getAdapter() != null
                && ((ListView) screen.findViewById(R.id.serviceType)).getAdapter() != accounts.getAdapter());
    }

    @Test
    public void anAccountIsMovedToAnotherGroup() throws Exception {
        ServiceManagerActivity manager = managerOfTwoGroups();
        ListView accounts = manager.findViewById(R.id.serviceType);
        StandIn.tap(manager.findViewById(R.id.btnEdit));
        // The edit control appears on the first row only after edit mode is entered.
        Bills.waitFor("edit mode", () -> accounts.getChildAt(0).findViewById(R.id.txUpdate).isShown());
        StandIn.tap(accounts.getChildAt(0).findViewById(R.id.txUpdate));
        AccountAddActivityV4 edit = Bills.open(AccountAddActivityV4.class, Bills.next(manager));
        TextView group = edit.findViewById(R.id.txFamilyName);
        Bills.waitFor("group", () -> "我家".equals(group.getText().toString()));
        StandIn.tap(edit.findViewById(R.id.btnSelectGroup));
        // The picker was started for a result, so the test builds it from that Intent and later
        // hands its result back to the edit screen by hand.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        GroupSelectActvity select = Robolectric.buildActivity(GroupSelectActvity.class, pick).setup().get(); // from the Intent it was started with for a result
        ListView groups = select.findViewById(R.id.lvSelectGroup);
        Bills.waitFor("groups", () -> groups.getChildCount() > 2);
        // Position 1 of the picker is 父母家, as the label check below confirms.
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        assertTrue(select.isFinishing());
        // Delivers the picker's result code and Intent to the edit screen, as the framework would
        // when the picker finishes.
        shadowOf(edit).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("父母家", group.getText().toString());
        StandIn.tap(edit.findViewById(R.id.btnGoQuery));
        assertEquals("保存成功", Bills.toast());
        GroupInfoResp.DataBean data = Bills.groups().getData();
        // 我家 is left without accounts, and the moved water account is listed at index 1 of 父母家.
        assertTrue(data.getFamilys().get(0).getCons().isEmpty());
        assertEquals("10000001", data.getFamilys().get(1).getCons().get(1).getConsNo());
    }

    @Test
    public void renamedGroupShowsUnderItsNewName() throws Exception {
        Bills.query("03", "10000001", "我家");
        // The group's id comes from the family API, since the edit route needs familyId.
        String familyId = Bills.groups().getData().getFamilys().get(0).getId();
        GroupEditActivity edit = Bills.open(GroupEditActivity.class, "dcb://editGroup?groupName=我家&familyId=" + familyId);
        ((EditText) edit.findViewById(R.id.txGroupName)).setText("老家");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("保存成功", Bills.toast());
        LinearLayout tabs = manager().findViewById(R.id.groupTabs);
        assertEquals("老家", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void blankGroupNameIsRefused() throws Exception {
        GroupEditActivity edit = Bills.open(GroupEditActivity.class, "dcb://editGroup?groupName=我家&familyId=1");
        ((EditText) edit.findViewById(R.id.txGroupName)).setText(" ");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请设置组名", Bills.toast());
    }

    @Test
    public void newGroupIsAddedAndTheManagerOpens() throws Exception {
        GroupAddActivity add = Bills.open(GroupAddActivity.class, "dcb://addGroup");
        ((EditText) add.findViewById(R.id.txGroupName)).setText("父母家");
        ((EditText) add.findViewById(R.id.txAddress)).setText("幸福路1号");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("dcb://serviceManager", Bills.next(add));
        // Checks the name and the address together on the saved groups, not only on the screen.
        assertTrue(Bills.groups().getData().getFamilys().stream().anyMatch(g -> g.getName().equals("父母家") && g.getAddr().equals("幸福路1号")));
    }
}
