/*
 * Chains screens by replaying what each screen queues: every started activity is built and set up
 * in turn, and the last becomes the screen that is printed and drawn. Both real time and
 * main-looper time are advanced before reading, so replies that arrive on other threads can post
 * their results and have them run. Drawing uses a fixed 1080×1920 canvas, whatever display
 * Robolectric emulates.
 */
package cn.fenrator.dcb;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the manifest's launcher through DcbApplication, follows
 * the screens it opens, optionally opens the route given as -Droute=..., prints the texts the screen
 * shows and writes it to target/screen.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.server();
        Activity screen = Robolectric.buildActivity(cn.fenrator.dcb.activity.LaunchScreenActivity.class).setup().get();
        screen = follow(screen);
        // The empty default means no route is opened unless -Droute is given.
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            // Prints what Router.startActivity returns, then follows any screen the route started.
            System.out.println("route " + route + ": " + Router.startActivity(screen, route));
            screen = follow(screen);
        }
        // Ten rounds of 300 ms sleep plus 300 ms of looper time give about 3 s of each for replies
        // to land.
        for (int i = 0; i < 10; i++) { // the screen's answers from the server arrive
            Thread.sleep(300);
            shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        printTexts(root);
        // EXACTLY specs force the decor view to the bitmap's 1080×1920; without measure and layout
        // it has no size to draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must exist in the working
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }

    /**
     * Polls the current screen for started activities, builds each from its intent, and makes it
     * the new screen. Then it runs every service the final screen queued with create and one
     * startCommand.
     */
    private static Activity follow(Activity screen) throws Exception {
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            // An intent with no component names no class in this app, so it is printed and
            // skipped.
            if (next.getComponent() == null) {
                System.out.println("for another app: " + next);
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        while ((next = shadowOf(screen).getNextStartedService()) != null) {
            // Flags 0 and start id 1 stand for a single start request.
            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().startCommand(0, 1);
        }
        return screen;
    }

    /**
     * Depth-first walk that prints each non-empty TextView text; a view that is not VISIBLE is
     * skipped along with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
