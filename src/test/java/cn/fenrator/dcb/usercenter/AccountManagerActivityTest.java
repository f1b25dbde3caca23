/*
 * Tests the account list and its reminders through the screens a user would use. addAccount
 * queries a water account on the add-account screen, which is how an account gets onto the list.
 * accounts waits until the list holds and has laid out an exact number of rows, and reminder opens
 * a reminder route and waits for its date text. The tests save and reread a monthly reminder,
 * check the empty tip, and delete one of two accounts.
 */
package cn.fenrator.dcb.usercenter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountAddActivityV4;
import cn.fenrator.dcb.usercenter.activity.AccountManagerActivity;
import cn.fenrator.dcb.usercenter.activity.ReminderActivity;
import cn.fenrator.useraccount.R;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    /**
     * Passed URL-encoded as selectedOrg. Its inputLengths of 8 and 10 admit the eight-digit
     * account numbers the tests enter.
     */
    private static final String WATER_ORG = "{\"orgName\":\"许昌市自来水公司\",\"orgNo\":\"XCWATER\",\"orgCode\":\"XCWATER\",\"areaCode\":\"411002\","
            + "\"cityCode\":\"411000\",\"inputHint\":\"请输入水费户号\",\"inputType\":\"number\",\"inputLengths\":[8,10],\"tip\":\"\"}";

    /** Adds a water account as a user does: the add-account screen queries it, which keeps it among the user's accounts. */
    private static void addAccount(String consNo) throws Exception {
        AccountAddActivityV4 add = Screens.open(AccountAddActivityV4.class, "dcb://addAccount?rechargeType=03&selectedOrg=" + URLEncoder.encode(WATER_ORG, "UTF-8"));
        TextView group = add.findViewById(cn.fenrator.basicservice.R.id.txFamilyName);
        // The family-group name loads asynchronously, and the number is entered only once it
        // shows.
        Screens.waitUntil(() -> group.length() > 0);
        ((EditText) add.findViewById(cn.fenrator.basicservice.R.id.editTextAccount)).setText(consNo);
        add.findViewById(cn.fenrator.basicservice.R.id.btnGoQuery).performClick();
        // A started activity is the sign that the query finished.
        Screens.waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
    }

    private ListView accounts(AccountManagerActivity screen, int count) throws Exception {
        ListView list = screen.findViewById(R.id.listView);
        // getChildCount must match as well, because the tests read rows with getChildAt, which
        // sees only laid-out children.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    private ReminderActivity reminder(String route) throws Exception {
        ReminderActivity screen = Screens.open(ReminderActivity.class, route);
        TextView day = screen.findViewById(R.id.txDataCn);
        // An empty txDataCn means the reminder has not loaded. Any text, even the unset prompt,
        // counts as loaded.
        Screens.waitUntil(() -> day.length() > 0);
        return screen;
    }

    @Test
    public void aReminderIsSavedAndReadBack() throws Exception {
        StandIn.signIn("13200000001");
        addAccount("10000001");
        // Recording starts after addAccount, so routes.get(0) is the reminder route from the item
        // click and not a route from adding the account.
        List<String> routes = Screens.recordRoutes();
        ListView list = accounts(Screens.open(AccountManagerActivity.class, "dcb://accountManager"), 1);
        assertEquals("10000001", ((TextView) list.getChildAt(0).findViewById(R.id.tvAccountNo)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(routes.get(0).startsWith("dcb://reminder?accountData="));

        ReminderActivity screen = reminder(routes.get(0));
        assertEquals("设置时间", ((TextView) screen.findViewById(R.id.txDataCn)).getText().toString());
        screen.findViewById(R.id.txDataCn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks day 15, which the saved reminder must read back as a monthly reminder on that day.
        picker.updateDate(2026, 11, 15);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ((CompoundButton) screen.findViewById(R.id.switchButton)).setChecked(true);

        // Each poll opens a fresh reminder screen from the same route. The text therefore comes
        // from what was saved, not from the screen that was edited.
        Screens.waitUntil(() -> {
            TextView day = reminder(routes.get(0)).findViewById(R.id.txDataCn);
            return "每月15日".equals(day.getText().toString());
        });
        assertTrue(((CompoundButton) reminder(routes.get(0)).findViewById(R.id.switchButton)).isChecked());
    }

    @Test
    public void theEmptyTipShowsOnlyWithoutAccounts() throws Exception {
        StandIn.signIn("13200000003");
        TextView tip = Screens.open(AccountManagerActivity.class, "dcb://accountManager").findViewById(R.id.tvEmptyTip);
        Screens.waitUntil(tip::isShown);
        assertEquals("您还未进行任何缴费", tip.getText().toString());
        // The tip shows while the list is empty. After one account is added, a freshly opened list
        // must hide it.
        addAccount("10000001");
        AccountManagerActivity screen = Screens.open(AccountManagerActivity.class, "dcb://accountManager");
        accounts(screen, 1);
        assertFalse(screen.findViewById(R.id.tvEmptyTip).isShown());
        assertFalse(screen.findViewById(R.id.btnRetry).isShown()); // retry shows only when the list fails to load
    }

    @Test
    public void swipingDeletesAnAccount() throws Exception {
        StandIn.signIn("13200000002");
        addAccount("10000001");
        addAccount("10000002");
        AccountManagerActivity screen = Screens.open(AccountManagerActivity.class, "dcb://accountManager");
        // Takes the first laid-out row and clicks its second child's second child directly, with
        // no swipe gesture. The list must then drop to one row.
        ViewGroup row = (ViewGroup) accounts(screen, 2).getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
        accounts(screen, 1);
    }
}
