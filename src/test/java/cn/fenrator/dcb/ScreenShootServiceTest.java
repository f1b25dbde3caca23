/*
 * Takes a signed-in user through launch into MainActivity and runs the screenshot service that
 * launch asked for. It then signals a media-store change whose only row is a screenshot taken now.
 * It expects a popup window holding a question control; clicking that control opens
 * FeedbackActivity with the screenshot's path.
 */
package cn.fenrator.dcb;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.fenrator.dcb.activity.MainActivity;
import cn.fenrator.dcb.common.services.ScreenShootService;
import cn.fenrator.dcb.usercenter.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenShootServiceTest {

    private static final String SCREENSHOT = "/sdcard/Pictures/Screenshots/Screenshot_1.png";

    @Test
    public void aNewScreenshotOffersFeedbackOnIt() throws Exception {
        StandIn.signIn("13800000555");
        MainActivity main = LaunchScreenActivityTest.launch();
        Intent started;
        // Drains the started services until the ScreenShootService one; if it was never started
        // the shadow answers null and the loop ends in an exception.
        do {
            started = shadowOf(main).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(ScreenShootService.class.getName()));
        // Robolectric does not run started services itself, so the test creates it and delivers
        // one start command (flags 0, start id 1).
        Robolectric.buildService(ScreenShootService.class, started).create().startCommand(0, 1);
        // A fresh foreground MainActivity supplies the window manager the popup is expected in.
        MainActivity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the device's media store, holding one screenshot taken now
        StandIn.provide(MediaStore.AUTHORITY, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN},
                SCREENSHOT, System.currentTimeMillis());

        // Observers on the external images URI are told of a change; their query reaches the
        // provider registered just above, which answers the one screenshot row.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowWindowManagerImpl windows = Shadow.extract(shown.getSystemService(Context.WINDOW_SERVICE));
        // The shadow window manager lists every added view; the popup is the one containing
        // R.id.question.
        assertTrue(StandIn.await(() -> windows.getViews().stream().anyMatch(view -> view.findViewById(R.id.question) != null)));
        View popup = windows.getViews().stream().filter(view -> view.findViewById(R.id.question) != null).findFirst().get();
        popup.findViewById(R.id.question).performClick();

        Intent feedback = shadowOf(shown).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The extra must equal the row's DATA path exactly.
        assertEquals(SCREENSHOT, feedback.getStringExtra("ImageUrl"));
    }
}
