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

import com.rallaria.router.Router;
import com.rallaria.router.UrlFilter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.fenrator.dcb.common.manager.RouteManager;
import cn.fenrator.stub.server.UserEndpoints;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: open a screen with the Intent its route gives, see the routes it opens, wait for network answers, read a sent code. */
final class Screens {

    /** Screens opened by the running test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** A rule that closes the screens a test opened when it ends, so their timers stop. */
    static TestRule closing() {
        return new ExternalResource() {
            @Override
            protected void after() {
                for (ActivityController<?> controller : opened) {
                    try {
                        controller.pause().stop().destroy();
                    } catch (RuntimeException e) {
                        // a screen that already closed itself
                    }
                }
                opened.clear();
            }
        };
    }

    /** What Router.startActivity builds for the url (data = url, each query parameter as a String extra). */
    static <T extends Activity> T open(Class<T> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        for (String name : uri.getQueryParameterNames()) intent.putExtra(name, uri.getQueryParameter(name));
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** From now on, every URL the app hands the router (before its own filter) is added to the list returned. */
    static List<String> recordRoutes() {
        List<String> urls = new ArrayList<>();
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

    /** The code in the last text or call the stand-in server sent to the phone. */
    static String codeSentTo(String phone) throws Exception {
        waitUntil(() -> UserEndpoints.lastMessage(phone) != null);
        Matcher m = Pattern.compile("\\d{4,8}").matcher(UserEndpoints.lastMessage(phone));
        assertNotNull(m.find() ? m.group() : null);
        return m.group();
    }
}
