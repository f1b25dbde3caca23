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

@RunWith(RobolectricTestRunner.class)
public class AccountSelectActivityV4Test {

    @Test
    public void listsTheTypesAccountsAndLongPressDeletesOne() throws Exception {
        StandIn.signIn("13800000105");
        Bills.query("03", "10000001", "我家");
        Bills.query("05", "30000001", "我家");
        AccountSelectActivityV4 screen = Bills.open(AccountSelectActivityV4.class, "dcb://recharge/common?type=03");
        ExpandableListView groups = screen.findViewById(R.id.expandableListView);
        Bills.waitFor("accounts", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        View row = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertEquals("10000001", ((TextView) row.findViewById(R.id.dataServiceName)).getText().toString());

        row.findViewById(R.id.rlZone).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", Bills.toast());
        Bills.waitFor("empty list", () -> screen.findViewById(R.id.expandableListView).getVisibility() == View.GONE);
    }

    @Test
    public void anOrgWithoutANoticeShowsNoNoticeText() throws Exception {
        StandIn.signIn("13800000106");
        AccountSelectActivityV4 screen = Bills.open(AccountSelectActivityV4.class, "dcb://recharge/common?type=03");
        assertEquals("", ((TextView) screen.findViewById(R.id.tvNotice)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.tvNoticeTop)).getText().toString());
    }
}
