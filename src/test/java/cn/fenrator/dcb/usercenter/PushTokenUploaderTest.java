/*
 * Checks that PushTokenUploader.uploadPushToken sends the token and type stored in $SP under
 * push_token and push_type, as read back through UserEndpoints. With only a type stored, nothing
 * is recorded for the number.
 */
package cn.fenrator.dcb.usercenter;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.push.PushTokenUploader;
import cn.fenrator.stub.server.UserEndpoints;
import cn.fenrator.thirdparty.db.$SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushTokenUploaderTest {

    @Test
    public void uploadsTheStoredPushToken() throws Exception {
        StandIn.signIn("13000000001");
        $SP.$("push_type", "2");
        $SP.$("push_token", "push-abc");
        PushTokenUploader.uploadPushToken();
        Screens.waitUntil(() -> UserEndpoints.pushToken("13000000001") != null);
        assertEquals("push-abc", UserEndpoints.pushToken("13000000001").getString("pushToken"));
        // The stored string "2" arrives as the integer 2 in pushType.
        assertEquals(2, UserEndpoints.pushToken("13000000001").getIntValue("pushType"));
    }

    @Test
    public void sendsNothingWithoutAPushToken() throws Exception {
        StandIn.signIn("13000000002");
        $SP.$("push_type", "2");
        PushTokenUploader.uploadPushToken();
        Screens.waitUntil(() -> true);
        assertNull(UserEndpoints.pushToken("13000000002"));
    }
}
