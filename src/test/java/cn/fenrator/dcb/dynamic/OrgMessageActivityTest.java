/*
 * Checks the organisation message page, which lists one platform's stored messages for the
 * signed-in user. store writes rows into the shared DynamicListManager, each with a message id, an
 * owner phone and a JSON body naming a platformId. The tests then open OrgMessageActivity with or
 * without a routed platform description and count list rows, the first of which is a header.
 */
package cn.fenrator.dcb.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.dynamic.activity.OrgMessageActivity;
import cn.fenrator.thirdparty.db.DynamicList;
import cn.fenrator.thirdparty.db.DynamicListManager;

import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrgMessageActivityTest {

    /**
     * The message type is always "00". Only the id, owner phone and platformId vary, and the id is
     * also appended to contentTitle so the rows differ.
     */
    private static void store(String id, String phone, String platformId) {
        DynamicList row = new DynamicList();
        row.setMessageId(id);
        row.setMessageType("00");
        row.setPhoneNum(phone);
        row.setMessageList("{\"messageTitle\":\"水务公告\",\"contentTitle\":\"停水通知" + id + "\",\"showType\":\"01\",\"platformId\":\"" + platformId + "\",\"androidTargetUrl\":\"dcb://affairGuide\"}");
        DynamicListManager.getInstance().saveOrUpdate(row);
    }

    @Test
    public void showsThePlatformsStoredMessagesAndFollows() throws Exception {
        StandIn.signIn("13800000002");
        store("m1", "13800000002", "7");
        store("m2", "13800000002", "8");
        store("m3", "13800000003", "7");
        // Saving may complete later, so the test waits for at least three listed rows. The >=
        // check also accepts extra rows.
        assertTrue(StandIn.await(() -> DynamicListManager.getInstance().getList().size() >= 3));

        // The platform is id 7 with follow true. It is URL-encoded into the messageString query
        // parameter so its quotes and braces survive routing.
        String platform = "{\"id\":\"7\",\"platformName\":\"市水务集团\",\"info\":\"供水服务\",\"contact\":\"0000-1234567\",\"follow\":true}";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.startActivity(from, "dcb://dynamic/orgMessage?messageString=" + URLEncoder.encode(platform, "UTF-8"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        OrgMessageActivity page = Robolectric.buildActivity(OrgMessageActivity.class, intent).setup().get();

        ListView list = page.findViewById(R.id.orgMessage);
        // Of the three stored rows, only m1 matches both this phone and platform 7: m2 has
        // platform 8 and m3 another phone. That gives 1 header + 1 message = 2.
        assertEquals(2, list.getAdapter().getCount()); // header + the one message of platform 7 for this user
        assertEquals("市水务集团", ((TextView) page.findViewById(R.id.orgName)).getText().toString());

        page.findViewById(R.id.btnFocus).performClick(); // followed -> unfollow
        // The unfollow toast comes after work started by the click, so it is polled rather than
        // read at once.
        assertTrue(StandIn.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void opensWithoutAPlatformWhileMessagesAreStored() throws Exception {
        StandIn.signIn("13800000002");
        store("m1", "13800000002", "7");
        assertTrue(StandIn.await(() -> !DynamicListManager.getInstance().getList().isEmpty()));

        // Building the page without an intent means no messageString reaches it. The stored
        // platform-7 row must then stay out of the list.
        OrgMessageActivity page = Robolectric.buildActivity(OrgMessageActivity.class).setup().get();
        assertEquals(1, ((ListView) page.findViewById(R.id.orgMessage)).getAdapter().getCount()); // the header alone
    }
}
