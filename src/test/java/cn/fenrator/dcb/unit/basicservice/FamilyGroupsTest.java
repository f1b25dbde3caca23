package cn.fenrator.dcb.unit.basicservice;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupAddActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupEditActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.ServiceManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FamilyGroupsTest {

    private static int users;

    @Before
    public void signIn() throws Exception {
        Bills.appStart();
        StandIn.signIn("1380000020" + users++); // a user of its own for each test
    }

    @After
    public void closeScreens() {
        StandIn.close(Bills.opened);
    }

    private ServiceManagerActivity manager() throws Exception {
        ServiceManagerActivity screen = Bills.open(ServiceManagerActivity.class, "dcb://serviceManager");
        LinearLayout tabs = screen.findViewById(R.id.groupTabs);
        Bills.waitFor("groups", () -> tabs.getChildCount() > 0);
        return screen;
    }

    @Test
    public void managerShowsEachGroupsAccounts() throws Exception {
        Bills.query("03", "10000001", "我家");
        Bills.query("05", "30000001", "父母家");
        ServiceManagerActivity screen = manager();
        LinearLayout tabs = screen.findViewById(R.id.groupTabs);
        assertEquals(2, tabs.getChildCount());
        ListView accounts = screen.findViewById(R.id.serviceType);
        Bills.waitFor("accounts", () -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1);

        tabs.getChildAt(1).performClick();
        Bills.waitFor("second group", () -> ((ListView) screen.findViewById(R.id.serviceType)).getAdapter() != null
                && ((ListView) screen.findViewById(R.id.serviceType)).getAdapter() != accounts.getAdapter());
    }

    @Test
    public void renamedGroupShowsUnderItsNewName() throws Exception {
        Bills.query("03", "10000001", "我家");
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
        assertTrue(Bills.groups().getData().getFamilys().stream().anyMatch(g -> g.getName().equals("父母家") && g.getAddr().equals("幸福路1号")));
    }
}
