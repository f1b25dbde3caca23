/*
 * Checks that WXPayEntryActivity, given a WeChat pay response, posts one WeChatPayEvent on the
 * default EventBus, shows the matching toast and finishes; the test itself subscribes through
 * onPay.
 */
package cn.fenrator.dcb.wxapi;

import cn.fenrator.dcb.common.event.WeChatPayEvent;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final List<WeChatPayEvent> events = new ArrayList<>();

    @Subscribe
    public void onPay(WeChatPayEvent event) {
        events.add(event);
    }

    @Test
    public void payResultIsPostedAndTheScreenCloses() {
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            // -2 is the WeChat SDK's user-cancel code, hence the cancelled-payment toast.
            resp.errCode = -2;
            // onResp is called directly. Under EventBus's default posting thread mode, the event
            // reaches onPay before the call returns, so the count can be checked at once.
            entry.onResp(resp);
            assertEquals(1, events.size());
            assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        } finally {
            // Unregistering in finally keeps this instance off the shared default bus after the
            // test.
            EventBus.getDefault().unregister(this);
        }
    }
}
