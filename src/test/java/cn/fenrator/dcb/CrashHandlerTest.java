/*
 * Checks that the default uncaught-exception handler is CrashHandler, and that it records a
 * Countly event with key crash, holding the exception text, before it calls System.exit with
 * status 1. A temporary SecurityManager turns that exit into an exception, so the test process
 * survives to check the event.
 */
package cn.fenrator.dcb;

import java.security.Permission;
import java.util.List;

import cn.fenrator.dcb.common.utils.CrashHandler;

import ly.count.android.sdk.Countly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void theStartInstallsItAndACrashIsRecordedBeforeTheProcessEnds() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // The event count is taken first, so only events added by this crash are searched.
        int before = Countly.sharedInstance().getEvents().size();
        SecurityManager previous = System.getSecurityManager();
        // Every other permission is allowed so the handler runs normally, and checkExit throws
        // with the status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returned without trying to exit.
            fail("the process should end");
        } catch (SecurityException e) {
            // The message proves exit was called with status 1.
            assertEquals("exit 1", e.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails.
            System.setSecurityManager(previous);
        }
        List<Countly.Event> events = Countly.sharedInstance().getEvents();
        // Looks only at new events for one with key crash whose control_value segment holds the
        // exception class and message.
        assertTrue(events.subList(before, events.size()).stream().anyMatch(event -> event.key.equals("crash")
                && event.segmentation.get("control_value").contains("IllegalStateException: boom")));
    }
}
