/*
 * Checks that the router resolves route URLs to screens and that a route's query values end up in
 * fields of the opened screen, including fields declared on its ancestor classes. open() fires a
 * URL from a bare Robolectric Activity and reads back the Intent its shadow recorded, so each call
 * yields the screen the router asked for without running it.
 */
package cn.fenrator.dcb;

import android.app.Activity;
import android.content.Intent;

import cn.fenrator.dcb.activity.LaunchScreenActivity;
import cn.fenrator.dcb.activity.MainActivity;
import cn.fenrator.dcb.common.activity.BaseActivity;

import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Returns the next started Intent; if the router started nothing the shadow answers null, and
     * the caller's getComponent() then fails the test.
     */
    private Intent open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.startActivity(from, url);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void findsBareSchemeAndQueryKeys() {
        assertEquals(LaunchScreenActivity.class.getName(), open("launch").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open("dcb://main").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open("main?from=test").getComponent().getClassName());
        // An unknown page reports false instead of throwing, here from the application context.
        assertFalse(Router.startActivity(RuntimeEnvironment.getApplication(), "dcb://noSuchPage"));
    }

    @Test
    public void injectsFieldsUpTheClassChain() throws Exception {
        // Building MainActivity with the routed Intent runs its creation, which is where the query
        // values get injected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open("main?formActivity=home&slv=7")).setup().get();
        Field formActivity = BaseActivity.class.getDeclaredField("formActivity");
        formActivity.setAccessible(true);
        assertEquals("home", formActivity.get(main));
        // routeFlag is declared three classes above MainActivity; comparing with the boxed 7 shows
        // the query text "7" was stored as an int.
        Field routeFlag = main.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("routeFlag");
        routeFlag.setAccessible(true);
        assertEquals(7, routeFlag.get(main));
    }
}
