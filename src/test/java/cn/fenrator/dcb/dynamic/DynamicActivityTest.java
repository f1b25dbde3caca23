/*
 * Opens the dynamic-message feed the way the app does, through the router, for a signed-in phone
 * number, then checks what its list shows. openFeed signs in, routes from a bare activity, takes
 * the started intent and builds DynamicActivity from it, so each test sees that user's messages.
 * Rows arrive after the screen is set up, so the tests wait with StandIn.await, or sleep and idle
 * the main looper, before reading adapter rows.
 */
package cn.fenrator.dcb.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.dynamic.activity.DynamicActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.QueryBillResultActivityV4;

import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    /**
     * Sign-in comes before routing so the feed loads for that user. Robolectric records started
     * activities rather than launching them, so the intent is taken from the source activity's
     * shadow and built by hand.
     */
    private DynamicActivity openFeed(String phone) throws Exception {
        StandIn.signIn(phone);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.startActivity(from, "dcb://dynamicMessages");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
    }

    @Test
    public void feedShowsTheUsersMessagesByShowType() throws Exception {
        DynamicActivity feed = openFeed("13800000001");
        ListView list = feed.findViewById(R.id.dynamicContent);
        // Four rows are expected. Each row is then bound fresh with a null convertView, and
        // positions 3 down to 0 cover the four show types checked below.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 4));
        View bill = list.getAdapter().getView(3, null, list);
        assertEquals("您的水费账单已出", ((TextView) bill.findViewById(R.id.contentTitle)).getText().toString());
        View pending = list.getAdapter().getView(2, null, list);
        // Idling after binding the pending row lets any main-looper update of its countdown text
        // run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) pending.findViewById(R.id.contentStr)).getText().toString().startsWith("倒计时："));
        View image = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, image.findViewById(R.id.imgeMessageType).getVisibility());
        View button = list.getAdapter().getView(0, null, list);
        assertEquals("去看看", ((TextView) button.findViewById(R.id.sendMessageButton)).getText().toString());
    }

    @Test
    public void newUserHasAnEmptyFeed() throws Exception {
        DynamicActivity feed = openFeed("13800000009");
        ListView list = feed.findViewById(R.id.dynamicContent);
        // An empty feed gives no count to wait for, so a fixed 300 ms sleep leaves the load time
        // to finish before the looper is idled and the count is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        // The retry view stays hidden, which shows that an empty answer is not treated as a failed
        // load.
        assertEquals(View.GONE, feed.findViewById(R.id.netWorkRetry).getVisibility());
    }

    @Test
    public void aBillMessageQueriesTheBillAndOpensIt() throws Exception {
        DynamicActivity feed = openFeed("13800000001");
        ListView list = feed.findViewById(R.id.dynamicContent);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 4));
        // The click goes to the row's itemView child rather than the list, so the row's own click
        // handler runs.
        list.getAdapter().getView(3, null, list).findViewById(R.id.itemView).performClick();
        // The bill is queried before the next screen starts, so the test waits for a started
        // activity instead of reading it at once.
        assertTrue(StandIn.await(() -> shadowOf(feed).peekNextStartedActivity() != null));
        Intent bill = shadowOf(feed).getNextStartedActivity();
        assertEquals(QueryBillResultActivityV4.class.getName(), bill.getComponent().getClassName());
        // The userNo and billData extras carry the bill to the result screen. billData is only
        // checked for the amount text it contains.
        assertEquals("10000001", bill.getStringExtra("userNo"));
        assertTrue(bill.getStringExtra("billData").contains("63.80"));
    }
}
