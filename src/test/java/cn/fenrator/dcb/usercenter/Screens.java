package cn.fenrator.dcb.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.rallaria.router.Router;
import com.rallaria.router.UrlFilter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.fenrator.dcb.common.manager.RouteManager;
import cn.fenrator.stub.server.UserEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: open a screen by its route, see the routes it opens, wait for network answers, read a sent code. */
final class Screens {

    /** Screens opened by the running test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** A rule that closes the screens a test opened when it ends, so their timers stop. */
    static TestRule closing() {
        return new ExternalResource() {
            @Override
            protected void after() {
                StandIn.close(opened);
                recording = null;
            }
        };
    }

    /**
     * Opens the screen as a tap on the url does: through the router, which must lead to that screen.
     * A url no route knows (screens reached only from code) gets the Intent the router would build.
     */
    static <T extends Activity> T open(Class<T> screen, String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent;
        if (Router.startActivity(from, url)) {
            intent = shadowOf(from).getNextStartedActivity();
            shadowOf(from).getNextStartedActivityForResult();
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        } else {
            intent = new Intent(from, screen).setData(Uri.parse(url));
            for (String name : Uri.parse(url).getQueryParameterNames()) intent.putExtra(name, Uri.parse(url).getQueryParameter(name));
        }
        if (recording != null) recording.remove(url);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    private static List<String> recording;

    /** From now on, every URL the app hands the router (before its own filter) is added to the list returned. */
    static List<String> recordRoutes() {
        List<String> urls = new ArrayList<>();
        recording = urls;
        UrlFilter appFilter = RouteManager.getInstance().getRouter(RuntimeEnvironment.getApplication());
        Router.setUrlFilter(url -> {
            urls.add(url);
            return appFilter.doFilter(url);
        });
        return urls;
    }

    /** Runs the main looper, its clock 50 ms a step, until the condition holds (network answers come back on it), else fails. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Opens the page in the web container and taps its favourite star, as a user favourites a page. */
    static void favourite(String url) throws Exception {
        X5WebViewActivity page = open(X5WebViewActivity.class, url);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        page.findViewById(cn.fenrator.dcb.common.R.id.collectLay).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code in the last text or call the stand-in server sent to the phone. */
    static String codeSentTo(String phone) throws Exception {
        waitUntil(() -> UserEndpoints.lastMessage(phone) != null);
        Matcher m = Pattern.compile("\\d{4,8}").matcher(UserEndpoints.lastMessage(phone));
        assertNotNull(m.find() ? m.group() : null);
        return m.group();
    }
}
