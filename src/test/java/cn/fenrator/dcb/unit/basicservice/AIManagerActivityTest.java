/*
 * With the catalogues loaded and a user signed in, the add-account screen for type 03 routes to
 * the AI manager. Submitting that screen's recommended account opens the bill result, after which
 * the user's first group holds exactly one account.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.AIManagerActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountAddActivityV4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AIManagerActivityTest {

    @Test
    public void accountsOfTheUsersPhoneAreBoundAndQueried() throws Exception {
        Bills.appStart();
        StandIn.signIn("13800000008");
        AccountAddActivityV4 add = Bills.open(AccountAddActivityV4.class, "dcb://addAccount?rechargeType=03");
        add.findViewById(R.id.txMyAccount).performClick();
        String recommended = Bills.next(add);
        assertTrue(recommended, recommended.startsWith("dcb://AiManager?recommendAccount="));

        AIManagerActivity screen = Bills.open(AIManagerActivity.class, recommended);
        ListView accounts = screen.findViewById(R.id.lvRecommendAccount);
        // The recommendation carried in the route yields exactly one listed account.
        assertEquals(1, accounts.getAdapter().getCount());
        Thread.sleep(800); // ClickThrottle
        screen.findViewById(R.id.btnSubmit).performClick();
        String next = Bills.next(screen);
        assertTrue(next, next.startsWith("dcb://queryBillResult?billData="));
        // Bills.groups asks the family API again, so this checks what was saved rather than what
        // the screen shows.
        assertEquals(1, Bills.groups().getData().getFamilys().get(0).getCons().size());
    }
}
