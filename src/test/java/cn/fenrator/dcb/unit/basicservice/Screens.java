package cn.fenrator.dcb.unit.basicservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.state.StateHolder;
import cn.fenrator.stub.server.OrderEndpoints;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the order screens: opens a screen by its route, waits for the stand-in server. */
final class Screens {

    /** The screen as a tap on the url opens it, through the router. */
    static <T extends Activity> T open(Class<T> type, String url) {
        StateHolder.getInstance().setStatus(0); // as the launch screen leaves it
        return Robolectric.buildActivity(type, Bills.intent(type, url)).setup().get();
    }

    /** Idles the main looper until the condition holds (network answers arrive on it). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Plays the payment step's part: the stand-in server takes the order the payment url carries. */
    static void paid(String phone, String paymentUrl) throws IOException {
        Map<String, String> order = new HashMap<>();
        Uri uri = Uri.parse(paymentUrl);
        for (String name : uri.getQueryParameterNames()) order.put(name, uri.getQueryParameter(name));
        OrderEndpoints.placeOrder(StandIn.server(), phone, order);
    }

    /** The url of the next screen the activity started, or null. */
    static String routed(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getData() == null ? null : next.getData().toString();
    }
}
